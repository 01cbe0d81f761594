/*
 * Drives AttentionActivity over Focus, _User, Rank and Achievement rows seeded in the store. It
 * checks the two follow tabs, paging by ten, pull-to-refresh, the user drawer, and following or
 * unfollowing from that drawer. Small helpers build users and follow rows, open the screen, tap,
 * drag on the refresh layout, and read the names the list adapter holds. The action helpers drain
 * the main looper afterwards, so the store's posted callbacks have reached the screen before any
 * assertion.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My follows, as the drawer's 我的关注 and the personal centre open them, on the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

    /**
     * The logged-in user of the current test, set by TestSupport.login before the screen opens.
     */
    private User me;

    private AttentionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class);
        // setup takes the screen to resumed, and the idle after it lets the first load's answer
        // arrive.
        AttentionActivity screen = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        TestSupport.idle();
        return screen;
    }

    private static String user(String name) {
        // A bare user row with only a username; its objectId is what the Focus pointers refer to.
        return TestSupport.save("_User", "username", name).getObjectId();
    }

    private static void follow(String owner, String focus) {
        // A Focus row means owner follows focus, with both sides stored as user pointers.
        TestSupport.save("Focus", "owner", TestSupport.pointer("_User", owner), "focus", TestSupport.pointer("_User", focus));
    }

    private static void click(AttentionActivity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static String names(AttentionActivity screen) {
        ListView lv = screen.findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, not read from the screen, so the result lists every
            // item the adapter holds, joined by |.
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_userName)).getText());
        }
        return sb.toString();
    }

    private static void tapRow(AttentionActivity screen, int position) {
        ListView lv = screen.findViewById(R.id.listView);
        // A fresh row view from the adapter is passed, and the position doubles as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        TestSupport.idle();
        TestSupport.frames(screen); // the drawer slides in over the frames that follow
    }

    /** A finger drag over the list: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    private static void drag(AttentionActivity screen, float dy) {
        View layout = screen.findViewById(R.id.refresh_layout);
        // All four events share one down time and are spaced 10 ms apart. The move is split into
        // two halves so the layout sees a drag in progress; for example, dy -200 goes from y 200
        // to 100 and then to 0.
        long t = SystemClock.uptimeMillis();
        float y = 200;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
        TestSupport.idle();
    }

    private static int focusRows(String owner, String focus) {
        // Counts the Focus rows that match both pointers, to check the store after a follow or
        // unfollow.
        return TestSupport.find("Focus", "owner", TestSupport.pointer("_User", owner), "focus", TestSupport.pointer("_User", focus)).size();
    }

    @Test
    public void followTabsPageByTenAndATapOpensTheUserDrawer() {
        String carol = user("carol");
        TestSupport.save("Rank", "userId", carol, "rankCount", 7);
        // The count is stored as the string 2, and the drawer still shows it as * 2.
        TestSupport.save("Achievement", "userId", carol, "content", "真题贡献者", "count", "2");
        me = TestSupport.login("me");
        follow(carol, me.getUserId());
        // Eleven follows, u0 to u10, one more than a page of ten.
        for (int i = 0; i <= 10; i++) {
            follow(me.getUserId(), user("u" + i));
        }
        AttentionActivity screen = open();
        // The first page shows ten names, newest follow first, so u0 is left for the next page.
        assertEquals("u10|u9|u8|u7|u6|u5|u4|u3|u2|u1", names(screen));
        ListView lv = screen.findViewById(R.id.listView);
        // Selecting the last loaded row puts the list at its end, so the upward drag loads more;
        // the 100 ms idle lets the list settle there first.
        lv.setSelection(9);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(screen, -200);
        // Loading more adds only the one remaining follow.
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("u10|u9|u8|u7|u6|u5|u4|u3|u2|u1|u0", names(screen));

        // The second tab lists the users whose Focus rows point at me.
        click(screen, R.id.ll_attentionMe);
        assertEquals("carol", names(screen));
        follow(user("dave"), me.getUserId());
        // A follower added after the tab loaded appears only once a downward pull refreshes the
        // list, again newest first.
        drag(screen, 300);
        assertEquals("dave|carol", names(screen));

        tapRow(screen, 1);
        assertTrue(((DrawerLayout) screen.findViewById(R.id.dl_attention)).isDrawerOpen(GravityCompat.END));
        assertEquals("carol", text(screen, R.id.tv_sliding_uname));
        // The total comes from the seeded Rank row; today's score is 0 because none was seeded.
        assertEquals("当前总分数 : 7", text(screen, R.id.tv_sliding_totalScore));
        assertEquals("今日总分数 : 0", text(screen, R.id.tv_sliding_todayScore));
        ViewGroup badges = screen.findViewById(R.id.fl_achievement);
        // In this case the 侦探大师 badge comes first, followed by each Achievement with its count.
        assertEquals("侦探大师", ((TextView) badges.getChildAt(0)).getText().toString());
        assertEquals("真题贡献者 * 2", ((TextView) badges.getChildAt(1)).getText().toString());
        assertEquals("关注他(她)", text(screen, R.id.btn_guanzhu));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_otherAnli).getVisibility());

        click(screen, R.id.btn_otherAnli);
        Intent cases = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnliListActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals(carol, cases.getStringExtra("userId"));
        assertEquals("carol", cases.getStringExtra("userName"));
        // The private-message button opens a dialog.
        click(screen, R.id.btn_sixin);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unfollowRemovesMyOwnFollowInBothTabsAndFollowAddsIt() {
        String bob = user("bob");
        String carol = user("carol");
        me = TestSupport.login("me");
        follow(me.getUserId(), bob);
        follow(carol, me.getUserId());
        follow(me.getUserId(), carol);
        AttentionActivity screen = open();
        assertEquals("carol|bob", names(screen));

        // Row 1 is the earlier follow, since the list shows the newest follow first.
        tapRow(screen, 1);
        assertEquals("取消关注", text(screen, R.id.btn_guanzhu));
        click(screen, R.id.btn_guanzhu);
        assertEquals(0, focusRows(me.getUserId(), bob));
        assertEquals("关注他(她)", text(screen, R.id.btn_guanzhu));
        // Unfollowing from the drawer also drops the user from the follows tab straight away.
        assertEquals("carol", names(screen));

        click(screen, R.id.ll_attentionMe);
        tapRow(screen, 0);
        assertEquals("取消关注", text(screen, R.id.btn_guanzhu));
        click(screen, R.id.btn_guanzhu);
        assertEquals(0, focusRows(me.getUserId(), carol));
        // Only my own Focus row is removed; the row pointing at me stays, so the follower is still
        // listed.
        assertEquals(1, focusRows(carol, me.getUserId()));
        assertEquals("关注他(她)", text(screen, R.id.btn_guanzhu));
        assertEquals("carol", names(screen));

        // Tapping again adds my Focus row back and flips the button text.
        click(screen, R.id.btn_guanzhu);
        assertEquals(1, focusRows(me.getUserId(), carol));
        assertEquals("取消关注", text(screen, R.id.btn_guanzhu));
    }

    @Test
    public void pullingUpAnEmptyListThenRefreshingOfflineKeepTheListInStep() {
        me = TestSupport.login("me");
        AttentionActivity screen = open(); // I follow nobody yet
        ListView lv = screen.findViewById(R.id.listView);
        // With no follows the empty-state view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_load_nodata).getVisibility());
        drag(screen, -200);
        // Pulling up on an empty list must not add rows.
        assertEquals(0, lv.getCount());

        follow(me.getUserId(), user("bob"));
        drag(screen, 300);
        assertEquals(1, lv.getCount());
        TestSupport.online(false);
        drag(screen, 300);
        // After a refresh fails offline, the list view and its adapter still agree on the item
        // count, and the failure view is shown.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_load_fail).getVisibility());
    }
}
