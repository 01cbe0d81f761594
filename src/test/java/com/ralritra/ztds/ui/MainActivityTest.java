/*
 * Runs the rank board, the app's first screen, through each of its jobs as a user would. These
 * cover the total, today and honour boards and their popup menu, pull-to-refresh and the retry
 * view, the user's own rank and score, and daily check-in rewards. They also cover the banned-user
 * dialog, device registration, the unread badge, the side drawer for a tapped row with follow,
 * private message and report, and exit on a second back press. Each test seeds rows with save,
 * login or serverData, builds the board with start, and reads results from the adapter or with
 * find and field. Adapter position 0 is the header, so board rows start at 1.
 */
package com.ralritra.ztds.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.field;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.frames;
import static com.ralritra.ztds.TestSupport.login;
import static com.ralritra.ztds.TestSupport.pointer;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.serverData;
import static com.ralritra.ztds.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rank board, the launcher: every job of it, as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // ---- job 1: the total board
    @Test
    public void totalBoardListsRecentRanksWithMedalsAndMyRank() throws Exception {
        // a row last updated six days ago, given as server data, stays off the board
        serverData("{\"Rank\":[{\"userId\":\"u9\",\"userName\":\"old\",\"rankCount\":999,\"updatedAt\":\"" + iso(6) + "\"}]}");
        // The user's own Rank row is saved last yet is shown third, so the board sorts by
        // rankCount, highest first, and not in save order.
        User me = login("alice");
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        save("Rank", "userId", "u2", "userName", "carol", "rankCount", 70);
        save("Rank", "userId", "u3", "userName", "dave", "rankCount", 50);
        save("Rank", "userId", me.getUserId(), "userName", "alice", "rankCount", 60);
        MainActivity a = start();
        assertEquals("总积分榜 100", header(a, R.id.tv_rankName));
        assertEquals("当前排名 3", header(a, R.id.tv_myRank));
        // Four rows, not five: the row seeded as server data with a six-day-old updatedAt is not
        // counted.
        assertEquals(5, list(a).getAdapter().getCount()); // header + 4 rows
        // The first three places show a colour read from the tv_top background; the fourth place
        // shows its number as text.
        assertEquals(Arrays.asList("bob 分数：90 #FFC107", "carol 分数：70 #C0C0C0", "alice 分数：60 #CD7F32", "dave 分数：50 4"),
                Arrays.asList(row(a, 1), row(a, 2), row(a, 3), row(a, 4)));
    }

    @Test
    public void headerSaysLoggedOutOrUnrankedAndEmptyBoardShowsNoData() {
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        // With nobody logged in, the header shows the logged-out text in place of a rank.
        assertEquals("未登录", header(a, R.id.tv_myRank));
        View noData = a.findViewById(R.id.view_load_nodata);
        menu(a, R.id.tv_jinri); // no rows today
        // The no-data view appears for an empty board and is hidden again once a board that has
        // rows loads.
        assertEquals(View.VISIBLE, noData.getVisibility());
        menu(a, R.id.tv_zongbang);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("bob 分数：90 #FFC107", row(a, 1));
        login("zed");
        // A logged-in user with no Rank row gets the unranked text. A new board is started because
        // the earlier one was built before this log-in.
        assertEquals("当前排名 未上榜", header(start(), R.id.tv_myRank));
    }

    // ---- job 2: the menu switches boards
    @Test
    public void menuSwitchesTodayHonorAndTotalBoards() {
        User carol = login("carol");
        // The second log-in leaves this user as the current one; the first user exists only so an
        // honour row can point at them.
        User me = login("alice");
        save("Rank", "userId", me.getUserId(), "userName", "alice", "rankCount", 60);
        save("todayRank", "userId", "u1", "name", "bob", "rankCount", 12, "dateStr", day(0));
        save("todayRank", "userId", me.getUserId(), "name", "alice", "rankCount", 7, "dateStr", day(0));
        // This row is dated yesterday and must stay off today's board, which is why the adapter
        // holds three entries: the header and two rows.
        save("todayRank", "userId", "u2", "name", "yesterday", "rankCount", 99, "dateStr", day(1));
        save("HonorCode", "user", pointer("_User", carol.getUserId()), "rankCount", 30);
        save("HonorCode", "user", pointer("_User", me.getUserId()), "rankCount", 5);
        MainActivity a = start();

        PopupWindow menu = menu(a, R.id.tv_jinri);
        // Choosing an entry closes the popup.
        assertFalse(menu.isShowing());
        assertEquals("今日积分榜 100", header(a, R.id.tv_rankName));
        assertEquals(Arrays.asList("bob 分数：12 #FFC107", "alice 分数：7 #C0C0C0"), Arrays.asList(row(a, 1), row(a, 2)));
        assertEquals(3, list(a).getAdapter().getCount());
        // On today's board this user is second with 7 points, under the 12-point row.
        assertEquals("当前排名 2", header(a, R.id.tv_myRank));
        assertEquals("  当前分数 7", header(a, R.id.tv_myScore));

        menu(a, R.id.tv_rongyu);
        assertEquals("荣誉榜 100", header(a, R.id.tv_rankName));
        // 5 and the point of today's check-in
        assertEquals(Arrays.asList("carol 分数：30 #FFC107", "alice 分数：6 #C0C0C0"), Arrays.asList(row(a, 1), row(a, 2)));
        assertEquals("  当前分数 6", header(a, R.id.tv_myScore));

        menu(a, R.id.tv_zongbang);
        assertEquals("总积分榜 100", header(a, R.id.tv_rankName));
        // Only this user has a Rank row, so on the total board they are first.
        assertEquals("alice 分数：60 #FFC107", row(a, 1));
        assertEquals("  当前分数 60", header(a, R.id.tv_myScore));
    }

    // ---- job 3: pull down reloads the current board; the fail view's tap reloads
    @Test
    public void pullDownReloadsCurrentBoardAndFailViewTapReloads() {
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        save("todayRank", "userId", "u1", "name", "bob", "rankCount", 3, "dateStr", day(0));
        MainActivity a = start();
        // The test switches to today first so the pull must reload that board and not fall back to
        // the total board.
        menu(a, R.id.tv_jinri);
        // This row is saved after the board loaded, so it appears only if the pull really reloads;
        // with 8 points it outranks the 3-point row.
        save("todayRank", "userId", "u2", "name", "carol", "rankCount", 8, "dateStr", day(0));
        pullDown(a.findViewById(R.id.refresh_layout));
        assertEquals("今日积分榜 100", header(a, R.id.tv_rankName));
        assertEquals(Arrays.asList("carol 分数：8 #FFC107", "bob 分数：3 #C0C0C0"), Arrays.asList(row(a, 1), row(a, 2)));

        save("todayRank", "userId", "u3", "name", "dave", "rankCount", 20, "dateStr", day(0));
        // With the network off, the pull fails and shows the fail view. The 20-point row saved
        // just before is loaded only by the retry tap once the network is back.
        online(false);
        pullDown(a.findViewById(R.id.refresh_layout));
        View fail = a.findViewById(R.id.view_load_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        online(true);
        fail.performClick();
        settle();
        // A successful retry hides the fail view again and shows the new top row.
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals("dave 分数：20 #FFC107", row(a, 1));
    }

    // ---- job 4: my score on every return
    @Test
    public void myScoreForCurrentBoardShowsOnEveryReturn() {
        User me = login("alice");
        AVObject total = save("Rank", "userId", me.getUserId(), "userName", "alice", "rankCount", 60);
        AVObject today = save("todayRank", "userId", me.getUserId(), "name", "alice", "rankCount", 7, "dateStr", day(0));
        // The controller is kept so the same activity can be paused and resumed; the score must be
        // read again on each return, not only on create.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity a = c.get();
        assertEquals("  当前分数 60", header(a, R.id.tv_myScore));
        update(total, "rankCount", 80);
        // A full stop, restart and resume cycle; the changed total of 80 must show afterwards.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("  当前分数 80", header(a, R.id.tv_myScore));
        menu(a, R.id.tv_jinri);
        update(today, "rankCount", 9);
        // On today's board, a pause and resume alone reads today's score, 9, and not the total.
        c.pause().resume();
        settle();
        assertEquals("  当前分数 9", header(a, R.id.tv_myScore));
    }

    // ---- job 5: daily check-in
    @Test
    public void checkInGivesOnePointOnceADayThenExtendsStreak() {
        User me = login("alice");
        // The first start of the day checks in: day one of a streak gives one point.
        start();
        assertEquals("连续签到1天,增加1荣誉分", ShadowToast.getTextOfLatestToast());
        assertEquals("1", honor(me));
        int toasts = ShadowToast.shownToastCount();
        start(); // second start on the same day
        // No new toast and no new points: the second start on the same day must not check in
        // again.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("1", honor(me));
        update(lastSignIn(me), "date", day(1)); // the next day: that check-in is yesterday's
        start();
        // Day two of a streak gives 2 points, so the honour total goes from 1 to 1 + 2 = 3 and the
        // stored count becomes 2.
        assertEquals("连续签到2天,增加2荣誉分", ShadowToast.getTextOfLatestToast());
        assertEquals("3", honor(me));
        assertEquals("2", field(lastSignIn(me), "count"));
    }

    @Test
    public void checkInDayTenGivesFiftyAndStartsAgainAndMissedDayStartsAtOne() {
        User me = login("alice");
        // A check-in yesterday with count 9 makes today day ten.
        save("SignIn", "userId", me.getUserId(), "count", 9, "date", day(1));
        start();
        // Day ten pays 50 and stores a count of 0, so the following day counts as day one again.
        assertEquals("连续签到10天,增加50荣誉分", ShadowToast.getTextOfLatestToast());
        assertEquals("50", honor(me));
        assertEquals("0", field(lastSignIn(me), "count"));
        int toasts = ShadowToast.shownToastCount();
        start(); // again on day 10
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("50", honor(me));

        update(lastSignIn(me), "date", day(1));
        start(); // the day after day 10
        assertEquals("连续签到1天,增加1荣誉分", ShadowToast.getTextOfLatestToast());
        // One point for the new day one, so 50 + 1 = 51.
        assertEquals("51", honor(me));
        assertEquals("1", field(lastSignIn(me), "count"));

        AVObject last = lastSignIn(me);
        update(last, "count", 5);
        // The last check-in is two days ago with count 5, so the streak starts again at one
        // instead of reaching day six.
        update(last, "date", day(2)); // yesterday missed
        start();
        // Exactly two toasts since the count was taken: the check-in on the day after day ten and
        // this one.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("连续签到1天,增加1荣誉分", ShadowToast.getTextOfLatestToast());
        assertEquals("52", honor(me));
        assertEquals("1", field(lastSignIn(me), "count"));
    }

    // ---- job 6: a banned user
    @Test
    public void bannedUserSeesDaysAndButtonExitsApp() {
        User me = login("alice");
        // A BannedUsers row pointing at the user, with 7 days, makes start show the ban dialog.
        save("BannedUsers", "user", pointer("_User", me.getUserId()), "days", 7);
        MainActivity a = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the back key does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("该账号已被封7天，如有疑问，请到QQ群123456789咨询监察组", text(dialog, R.id.content_text));
        assertEquals("退出", text(dialog, R.id.confirm_button));
        dialog.findViewById(R.id.confirm_button).performClick();
        settle();
        // The exit button must finish the activity and also kill the app's process.
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- job 7: the device is registered for the logged-in user
    @Test
    public void loggedInStartRegistersDeviceWithUserAsOwner() {
        User me = login("alice");
        start();
        // Exactly one installation row must be owned by this user after start.
        List<AVObject> rows = find("_Installation", "owner", pointer("_User", me.getUserId()));
        assertEquals(1, rows.size());
        String id = AVInstallation.getCurrentInstallation().getInstallationId();
        assertEquals(id, field(rows.get(0), "installationId"));
        // The same installation id is also kept in shared preferences under push_id.
        assertEquals(id, SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getString("push_id", ""));
    }

    // ---- job 8: the unread count on the message icon
    @Test
    public void messageIconShowsUnreadCount() {
        login("alice");
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        List<MsgListEntity> msgs = new ArrayList<>();
        // Three messages, two of them with isRead "0", so the badge must show 2.
        for (String read : new String[]{"0", "1", "0"}) {
            MsgListEntity m = new MsgListEntity();
            m.setContent("你好");
            m.setIsRead(read);
            msgs.add(m);
        }
        // The messages are written into the local database table msg_list, not the cloud store.
        MsgDBUtil.insertData(new DBHelper(RuntimeEnvironment.getApplication()).getDatabase(), msgs, "msg_list");
        MainActivity a = start();
        TextView badge = headerView(a).findViewById(R.id.tv_newMsgNum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    // ---- job 9: the drawer of a ranked user
    @Test
    public void tapOnOtherUserOpensDrawerWithScoresAndTags() {
        login("alice");
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        save("todayRank", "userId", "u1", "name", "bob", "rankCount", 5, "dateStr", day(0));
        save("Achievement", "userId", "u1", "content", "真题贡献者", "count", 2);
        save("Achievement", "userId", "u1", "content", "优质真题贡献者", "count", 1);
        MainActivity a = start();
        // Row 1 is the top of the board, since position 0 is the header.
        tapRow(a, 1);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_ucenter)).isDrawerOpen(a.findViewById(R.id.rl_sliding)));
        assertEquals("bob", text(a, R.id.tv_sliding_uname));
        assertEquals("当前总分数 : 90", text(a, R.id.tv_sliding_totalScore));
        assertEquals("今日总分数 : 5", text(a, R.id.tv_sliding_todayScore));
        ViewGroup tags = a.findViewById(R.id.fl_achievement);
        // Three tags: a fixed first tag, then one for each Achievement row with its count added
        // after an asterisk.
        assertEquals(3, tags.getChildCount());
        assertEquals("侦探大师 真题贡献者 * 2 优质真题贡献者 * 1", ((TextView) tags.getChildAt(0)).getText() + " "
                + ((TextView) tags.getChildAt(1)).getText() + " " + ((TextView) tags.getChildAt(2)).getText());
        // For another user's row, the other-user bar, the report link and the other-user case
        // button show, while the own bar and the handle button stay hidden.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE),
                visibility(a, R.id.ll_bottom_other, R.id.ll_bottom_my, R.id.tv_toReport, R.id.btn_otherAnli, R.id.tv_toHandle));
        // Tapping the fixed tag opens a dialog that shows that tag's description.
        tags.getChildAt(0).performClick();
        settle();
        assertEquals("注册用户自动生成", text(ShadowDialog.getLatestDialog(), R.id.content_text));
    }

    @Test
    public void drawerShowsMyButtonsOnMyRowHandleForManagersAndLoginWhenLoggedOut() {
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        tapRow(a, 1);
        // Logged out, tapping a row opens log-in and leaves the drawer closed.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_ucenter)).isDrawerOpen(a.findViewById(R.id.rl_sliding)));

        // This log-in sets isManager to "1", which makes the handle button show.
        User me = login("alice", "isManager", "1");
        save("Rank", "userId", me.getUserId(), "userName", "alice", "rankCount", 60);
        a = start();
        // Row 2 is this user's own row, since its 60 points rank below the 90-point row.
        tapRow(a, 2);
        assertEquals("alice", text(a, R.id.tv_sliding_uname));
        // On the user's own row, the own bar and the handle button show, while the other-user bar,
        // the report link and the own case button stay hidden.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
                visibility(a, R.id.ll_bottom_other, R.id.ll_bottom_my, R.id.tv_toReport, R.id.btn_myAnli, R.id.tv_toHandle));
    }

    // ---- job 10: follow and unfollow
    @Test
    public void followAndUnfollowFromDrawer() {
        User bob = login("bob");
        User me = login("alice");
        save("Rank", "userId", bob.getUserId(), "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        tapRow(a, 1);
        TextView follow = a.findViewById(R.id.btn_guanzhu);
        assertEquals("关注他(她)", follow.getText().toString());
        follow.performClick();
        settle();
        assertEquals("取消关注", follow.getText().toString());
        // Following saves one Focus row owned by the current user whose focus field contains the
        // followed user's id.
        List<AVObject> rows = find("Focus", "owner", pointer("_User", me.getUserId()));
        assertEquals(1, rows.size());
        assertTrue(field(rows.get(0), "focus").contains(bob.getUserId()));
        follow.performClick();
        settle();
        assertEquals("关注他(她)", follow.getText().toString());
        // Unfollowing deletes that row and leaves no Focus rows at all.
        assertEquals(0, find("Focus").size());
    }

    // ---- job 11: a private message, and the daily quota
    @Test
    public void privateMessageRefusesEmptySavesAndKeepsDailyQuota() {
        User bob = login("bob");
        User me = login("alice");
        save("Rank", "userId", bob.getUserId(), "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        tapRow(a, 1);
        a.findViewById(R.id.btn_sixin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick(); // nothing typed
        settle();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, find("Message").size());
        // An empty message saves nothing and keeps the dialog open.
        assertTrue(dialog.isShowing());

        sendMessage(dialog, "你好");
        assertFalse(dialog.isShowing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<AVObject> rows = find("Message");
        assertEquals(1, rows.size());
        // The saved message carries the sender's id and name, the recipient's id as userId, and
        // isSystem as false.
        assertEquals(Arrays.asList("你好", me.getUserId(), "alice", bob.getUserId(), "false"),
                Arrays.asList(field(rows.get(0), "content"), field(rows.get(0), "fromUserId"),
                        field(rows.get(0), "fromUserName"), field(rows.get(0), "userId"), field(rows.get(0), "isSystem")));

        a.findViewById(R.id.btn_sixin).performClick();
        sendMessage(ShadowDialog.getLatestDialog(), "再见");
        Dialog second = ShadowDialog.getLatestDialog();
        // Two messages are allowed each day. The third tap only shows the quota toast and opens no
        // dialog, so the latest dialog is still the second one.
        a.findViewById(R.id.btn_sixin).performClick(); // the third of the day
        assertEquals("今日可发送私信次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(second, ShadowDialog.getLatestDialog());
        assertEquals(2, find("Message").size());
    }

    // ---- job 12: report a user
    @Test
    public void reportSavesFeedbackWithTheUser() {
        User bob = login("bob");
        login("alice");
        save("Rank", "userId", bob.getUserId(), "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        tapRow(a, 1);
        a.findViewById(R.id.tv_toReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入举报的原因", text(dialog, R.id.title_text));
        // sendMessage also serves the report dialog: the reason goes into its content_text field.
        sendMessage(dialog, "恶意刷分");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report is looked up through its taeget pointer to the reported user.
        List<AVObject> rows = find("userFeedBack", "taeget", pointer("_User", bob.getUserId()));
        assertEquals(1, rows.size());
        assertEquals("恶意刷分", field(rows.get(0), "content"));
    }

    // ---- job 13: back twice exits
    @Test
    public void backOnceShowsToastTwiceExits() {
        MainActivity a = start();
        // The first back press is consumed, shows a toast and leaves the activity running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出侦探大师", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // The second press finishes the activity and kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- the buttons that open later screens
    @Test
    public void buttonsOpenLaterScreensOrLogin() {
        save("Rank", "userId", "u1", "userName", "bob", "rankCount", 90);
        MainActivity a = start();
        // Logged out, both the message icon and the start button open log-in.
        assertEquals(LoginActivity.class, opened(a, headerView(a).findViewById(R.id.tv_msg)));
        assertEquals(LoginActivity.class, opened(a, a.findViewById(R.id.tv_start)));

        User me = login("alice");
        save("Rank", "userId", me.getUserId(), "userName", "alice", "rankCount", 60);
        a = start();
        assertEquals(MsgListActivity.class, opened(a, headerView(a).findViewById(R.id.tv_msg)));
        assertEquals(QuestionFrameActivity.class, opened(a, a.findViewById(R.id.tv_start)));
        // The user's own row is 2 and shows the own buttons; row 1 belongs to the other user and
        // shows the other-user case button.
        tapRow(a, 2);
        assertEquals(AttentionActivity.class, opened(a, a.findViewById(R.id.btn_myGuanzhu)));
        assertEquals(AnliListActivity.class, opened(a, a.findViewById(R.id.btn_myAnli)));
        tapRow(a, 1);
        assertEquals(AnliListActivity.class, opened(a, a.findViewById(R.id.btn_otherAnli)));
        // The today row is saved before switching boards, so the menu's reload picks it up.
        save("todayRank", "userId", "u1", "name", "bob", "rankCount", 5, "dateStr", day(0));
        menu(a, R.id.tv_jinri);
        tapRow(a, 1);
        a.findViewById(R.id.btn_otherAnli).performClick(); // the cases of bob, named as the today board names him
        // On today's board, the other-user case button passes the name taken from that board's row
        // as the userName extra.
        assertEquals("bob", shadowOf(a).getNextStartedActivity().getStringExtra("userName"));
    }

    // ---- helpers

    private static MainActivity start() {
        // Each call builds a new board, so tests call it again after changing data or logging in,
        // and settle runs before the board is handed back.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    private static ListView list(MainActivity a) {
        return a.findViewById(R.id.listView);
    }

    private static View headerView(MainActivity a) {
        // Asking the adapter for a new view at position 0 binds the header with current data, so
        // the header text reflects the latest load.
        return list(a).getAdapter().getView(0, null, list(a));
    }

    private static String header(MainActivity a, int id) {
        return ((TextView) headerView(a).findViewById(id)).getText().toString();
    }

    /** A board row as seen: name, score and its medal colour or number. */
    private static String row(MainActivity a, int position) {
        // A new row view built from the adapter's current data for that position.
        View row = list(a).getAdapter().getView(position, null, list(a));
        TextView top = row.findViewById(R.id.tv_top);
        // Top places get a GradientDrawable background, printed as six hex digits with the alpha
        // masked off, so 0xFFFFC107 becomes #FFC107; other rows fall back to tv_top's text.
        String medal = top.getBackground() instanceof GradientDrawable
                ? String.format("#%06X", ((GradientDrawable) top.getBackground()).getColor().getDefaultColor() & 0xFFFFFF)
                : top.getText().toString();
        return text(row, R.id.tv_uname) + " " + text(row, R.id.tv_rank) + " " + medal;
    }

    private static void tapRow(MainActivity a, int position) {
        // The click goes through performItemClick with a newly built view, so the row does not
        // need to be on screen.
        list(a).performItemClick(list(a).getAdapter().getView(position, null, list(a)), position, position);
        frames(a); // the drawer slides in as frames are drawn; the host draws none on its own
    }

    private static PopupWindow menu(MainActivity a, int entry) {
        headerView(a).findViewById(R.id.tv_menu).performClick();
        // The popup is found through the application's shadow, because it is not part of the
        // activity's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(entry).performClick();
        settle();
        return menu;
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 50 to y 300 over 100 ms, with x fixed at 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        settle();
    }

    private static void sendMessage(Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.content_text)).setText(text);
        dialog.findViewById(R.id.confirm_button).performClick();
        settle();
    }

    private static Class<?> opened(MainActivity a, View button) {
        button.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        try {
            // The started intent's class name is turned back into a class so tests can compare
            // classes. A missing class becomes an assertion failure, and if nothing was started
            // the null intent throws.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object holder, int id) {
        // Accepts a View, a Dialog or a MainActivity; any other holder fails the cast to
        // MainActivity.
        View view = holder instanceof View ? ((View) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((MainActivity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static List<Integer> visibility(MainActivity a, int... ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) list.add(a.findViewById(id).getVisibility());
        return list;
    }

    /** yyyy-MM-dd of the day that many days ago, as the app writes dates. */
    private static String day(int daysAgo) {
        // Formatted in the default time zone, so day(0) matches the day the app considers today.
        return new SimpleDateFormat("yyyy-MM-dd").format(TimeUtils.getDateBefore(new Date(), daysAgo));
    }

    private static String iso(int daysAgo) {
        // UTC with a literal Z, the format of updatedAt values; it dates rows seeded as raw server
        // data.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(TimeUtils.getDateBefore(new Date(), daysAgo));
    }

    private static void update(AVObject object, String key, Object value) {
        // A bare object with the same class and id is built so that only the given key is saved.
        // The class name is read from the original object's JSON string.
        AVObject row = AVObject.createWithoutData(JSONUtils.getString(object.toString(), "className", ""), object.getObjectId());
        row.put(key, value);
        row.saveInBackground();
        settle();
    }

    /** The newest check-in, as the board reads it (by createdAt). */
    private static AVObject lastSignIn(User me) {
        // Picks the check-in with the greatest createdAt string; timestamps in this one fixed
        // format sort in time order.
        return Collections.max(find("SignIn", "userId", me.getUserId()),
                Comparator.comparing(row -> JSONUtils.getString(row.toString(), "createdAt", "")));
    }

    private static String honor(User me) {
        List<AVObject> rows = find("HonorCode", "user", pointer("_User", me.getUserId()));
        // Exactly one HonorCode row per user is expected, and its rankCount is returned as a
        // string.
        assertEquals(1, rows.size());
        return field(rows.get(0), "rankCount");
    }
}
