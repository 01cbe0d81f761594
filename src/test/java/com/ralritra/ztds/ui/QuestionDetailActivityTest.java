/*
 * Drives QuestionDetailActivity_RecView, opened by tapping a row of ZhentiListActivity, using the
 * helpers from Cases and TestSupport. The `list` field keeps the list activity, so each openCase
 * call in a test taps the same list. In the detail list, row 0 is the case itself and the comment
 * rows follow, newest first. Tests seed server rows with save or serverData, act with taps and
 * check views, toasts, dialogs and the stored rows.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.weight.EditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.frames;
import static com.ralritra.ztds.TestSupport.pointer;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.serverData;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The case page (jobs 3-9), opened by a tap on 真题讨论's list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    /**
     * Kept across openCase calls in one test. It is set before going offline in the last test, so
     * the list itself loads online.
     */
    private ZhentiListActivity list;

    private QuestionDetailActivity_RecView openCase(int row) {
        list = list == null ? zhentiList() : list;
        tapRow(list, row);
        return next(list, QuestionDetailActivity_RecView.class);
    }

    private String bob, me;

    /** A case with bob's comment and then mine, opened. */
    private QuestionDetailActivity_RecView commentedCase() {
        // bob writes the case and the first comment, and alice is logged in as me. Since the
        // newest comment comes first, row 1 is mine and row 2 is bob's.
        bob = save("_User", "username", "bob").getObjectId();
        me = TestSupport.login("alice").getUserId();
        AVObject theCase = save("Recommendeds", "title", "案", "isPass", true, "author", pointer("_User", bob));
        comment(bob, theCase, "是管家");
        comment(me, theCase, "我的");
        return openCase(0);
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        tap(detail, R.id.btn_send);
    }

    private static String hint(Activity detail) {
        return ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString();
    }

    @Test
    public void theCaseWithCommentsAndMyScoreAndItsAnalysisOnlyADayAfterPublishing() throws Exception {
        // 旧案 is 25 hours old and 新案 is 90.5 minutes old, so the list shows 新案 as row 0 and 旧案 as
        // row 1.
        serverData("{'_User':[{'objectId':'b0b','username':'bob'}],'Recommendeds':[{'objectId':'c1','title':'旧案',"
                + "'analysis':'凶手是管家','isPass':true,'createdAt':'" + hoursAgo(25) + "','img':{'__type':'File','url':'file:///sdcard/a.png'}},"
                + "{'title':'新案','isPass':true,'createdAt':'" + hoursAgo(90.5 / 60) + "'}],'comments':[{'content':'是管家',"
                + "'user':{'__type':'Pointer','className':'_User','objectId':'b0b'},"
                + "'Recommendeds':{'__type':'Pointer','className':'Recommendeds','objectId':'c1'}}]}");
        save("Rank", "userId", TestSupport.login("alice").getUserId(), "rankCount", 20);
        QuestionDetailActivity_RecView fresh = openCase(0);
        tap(detailRow(fresh, 0).findViewById(R.id.tv_answer));
        // The analysis opens 24 hours after publishing. 24h minus 1.5h leaves 22.5h, shown as
        // 22小时30分钟. Nothing is started.
        assertEquals("新发布的案例间隔24小时可查看解析\n还剩22小时30分钟", dialogText());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        QuestionDetailActivity_RecView detail = openCase(1);
        // The title shows the Rank total of 20 seeded for alice.
        assertEquals("总分数 20", text(detail, R.id.tv_title));
        assertEquals("旧案", text(detailRow(detail, 0), R.id.tv_qTitle));
        assertEquals("bob", text(detailRow(detail, 1), R.id.tv_uname));
        assertEquals("是管家", text(detailRow(detail, 1), R.id.tv_comment));
        tap(detailRow(detail, 0).findViewById(R.id.tv_answer));
        assertEquals("凶手是管家", text(next(detail, AnswerDetailActivity.class), R.id.tv_analysis));
        tap(detailRow(detail, 0).findViewById(R.id.iv1));
        assertEquals("file:///sdcard/a.png", next(detail, BigImageActivity.class).getIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndTheFirstTwoCommentsOnACaseGiveFivePointsEach() throws Exception {
        String me = TestSupport.login("alice").getUserId();
        save("Rank", "userId", me, "rankCount", 20);
        save("Recommendeds", "title", "案", "isPass", true);
        QuestionDetailActivity_RecView detail = openCase(0);
        tap(detail, R.id.tv_comment);
        // A comment of only a space is refused with a toast and not saved.
        send(detail, " ");
        assertEquals("评论不能为空", getTextOfLatestToast());
        // All three comments are saved, and the newest is shown first. Rank goes from 20 to 30 and
        // todayRank holds 10, so only the first two earn 5 points each.
        for (String content : new String[]{"一", "二", "三"}) {
            tap(detail, R.id.tv_comment);
            send(detail, content);
        }
        assertEquals("三", text(detailRow(detail, 1), R.id.tv_comment));
        assertEquals(3, find("comments", "user", pointer("_User", me)).size());
        assertEquals(30, one("Rank", "userId", me).getInt("rankCount"));
        assertEquals(10, one("todayRank", "userId", me).getInt("rankCount"));
        assertEquals("总分数 25", text(detail, R.id.tv_title));
    }

    @Test
    public void aReplyNamesTheCommenterAndMyOwnCommentTakesNoReply() throws Exception {
        QuestionDetailActivity_RecView detail = commentedCase();
        // Replying to my own comment closes the input bar. Replying to bob sets the hint to @bob.
        tap(detailRow(detail, 1).findViewById(R.id.tv_reply));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        tap(detailRow(detail, 2).findViewById(R.id.tv_reply));
        assertEquals("@bob", hint(detail));
        send(detail, "不对");
        // The comment is shown as 回复bob：不对 but stored with the <回复bob:> marker in front of the
        // text.
        assertEquals("回复bob：不对", text(detailRow(detail, 1), R.id.tv_comment));
        one("comments", "user", pointer("_User", me), "content", "<回复bob:>不对");
    }

    @Test
    public void aCommentIsLikedOnceAndOnTodaysCaseTheCommenterGetsAPoint() throws Exception {
        QuestionDetailActivity_RecView detail = commentedCase();
        save("Rank", "userId", bob, "rankCount", 3);
        // The first like is counted and bob's Rank goes from 3 to 4. The second tap is refused,
        // and likeCount stays at 1.
        tap(detailRow(detail, 2).findViewById(R.id.ll_zan));
        assertEquals("点赞成功", getTextOfLatestToast());
        assertEquals("1", text(detailRow(detail, 2), R.id.tv_zan));
        tap(detailRow(detail, 2).findViewById(R.id.ll_zan));
        assertEquals("已经点过赞了", getTextOfLatestToast());
        assertEquals(1, one("comments", "content", "是管家").getInt("likeCount"));
        one("likes", "user", pointer("_User", me));
        assertEquals(4, one("Rank", "userId", bob).getInt("rankCount"));
    }

    @Test
    public void theCommentersDrawerFollowsAndMessagesAndMineLeadsToMyFollows() throws Exception {
        QuestionDetailActivity_RecView detail = commentedCase();
        // bob's avatar opens the end drawer on bob. The follow button adds a Focus row, and a
        // second tap removes it.
        tap(detailRow(detail, 2).findViewById(R.id.civ_userhead));
        frames(detail);
        assertTrue(((DrawerLayout) detail.findViewById(R.id.dl_attention)).isDrawerOpen(Gravity.END));
        assertEquals("bob", text(detail, R.id.tv_sliding_uname));
        tap(detail, R.id.btn_guanzhu);
        assertEquals("取消关注", text(detail, R.id.btn_guanzhu));
        one("Focus", "owner", pointer("_User", me), "focus", pointer("_User", bob));
        tap(detail, R.id.btn_guanzhu);
        assertEquals("关注他(她)", text(detail, R.id.btn_guanzhu));
        assertEquals(0, find("Focus").size());
        // The message dialog saves a Message row to bob with my id as sender.
        tap(detail, R.id.btn_sixin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_text)).setText("你好");
        tap(dialog.findViewById(R.id.confirm_button));
        assertEquals(me, one("Message", "userId", bob, "content", "你好").getString("fromUserId"));

        // My own avatar shows my bottom bar instead, which leads to AttentionActivity.
        tap(detailRow(detail, 1).findViewById(R.id.civ_userhead));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_my).getVisibility());
        tap(detail, R.id.btn_myGuanzhu);
        assertEquals(AttentionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAuthorIsEncouragedOnceAndCanBeViewedAddressedAndMessaged() throws Exception {
        QuestionDetailActivity_RecView detail = commentedCase();
        // Two taps leave one likes row with a case field. Reopening the case still shows 已鼓励, so
        // the state is read back from the server.
        tap(detail, R.id.ll_glzz);
        tap(detail, R.id.ll_glzz);
        assertEquals("已鼓励", text(detail, R.id.tv_glzzword));
        assertTrue(one("likes", "user", pointer("_User", me)).has("case"));
        assertEquals("已鼓励", text(openCase(0), R.id.tv_glzzword));

        // The author entries show bob in the drawer, address a reply to @bob and open an
        // EditDialog for a message.
        tap(detail, R.id.ll_ckzz);
        assertEquals("bob", text(detail, R.id.tv_sliding_uname));
        tap(detail, R.id.ll_atzz);
        assertEquals("@bob", hint(detail));
        send(detail, "请问");
        assertEquals("回复bob：请问", text(detailRow(detail, 1), R.id.tv_comment));
        tap(detail, R.id.ll_xxzz);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditDialog);
    }

    @Test
    public void sharingMakesTheCardOpensTheShareSheetAndTheDaysFirstShareGivesHonor() throws Exception {
        String me = TestSupport.login("alice").getUserId();
        save("HonorCode", "user", pointer("_User", me), "rankCount", 5);
        save("Recommendeds", "title", "分享案", "text", "案情", "isPass", true);
        TestSupport.prepareFileProvider();
        QuestionDetailActivity_RecView detail = openCase(0);
        // Each pass makes the share card, which writes the picture file and returns OK. The result
        // then opens a chooser whose send intent carries the case text and the picture. idle()
        // lets the background saves land before the next pass.
        for (int share = 0; share < 2; share++) {
            tap(detail, R.id.tv_right);
            ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals("分享案", request.intent.getStringExtra("shareTitle"));
            ShareActivity card = Robolectric.buildActivity(ShareActivity.class, request.intent).setup().get();
            assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
            assertTrue(card.isFinishing() && new File(ShareActivity.savePath + ShareActivity.picName).length() > 0);
            shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, null);
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
            assertEquals("案情", send.getStringExtra(Intent.EXTRA_TEXT));
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            TestSupport.idle();
        }
        // HonorCode goes from 5 to 15 over the two shares.
        assertEquals(15, one("HonorCode", "user", pointer("_User", me)).getInt("rankCount"));
    }

    @Test
    public void aCommentSentWhenTheCommentsFailedIsSavedAndAnUnclosedReplyMarkerShowsAsText() throws Exception {
        String me = TestSupport.login("alice").getUserId();
        // A reply marker with no closing bracket is stored as it is and must be shown as plain
        // text.
        comment(me, save("Recommendeds", "title", "案", "isPass", true), "<回复bob 没写完");
        list = zhentiList();
        TestSupport.online(false);
        QuestionDetailActivity_RecView detail = openCase(0);
        // Offline, the comments fail to load and the failure view is shown. Back online, a new
        // comment is still saved.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_load_fail).getVisibility());
        TestSupport.online(true);
        tap(detail, R.id.tv_comment);
        send(detail, "新评论");
        one("comments", "content", "新评论");
        // Tapping the failure view reloads the comments: the new one is row 1 and the
        // unclosed-marker one is row 2.
        tap(detail, R.id.view_load_fail);
        assertEquals("新评论", text(detailRow(detail, 1), R.id.tv_comment));
        assertEquals("<回复bob 没写完", text(detailRow(detail, 2), R.id.tv_comment));
    }
}
