/*
 * Robolectric tests for the study article page: its header, comments, point awards, likes, author
 * actions, commenter drawer and sharing. seed logs in bob and then alice, so alice is the current
 * user, and saves both Rank rows, bob's article and bob's first comment. openArticle reaches the
 * page through MjxxListActivityTest.openCategory and a click on the first row, as the app does.
 * Rows of the RecyclerView are read through item, and server effects are checked with
 * TestSupport.rows and the rank helper.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.weight.EditDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page, opened from the 侦探知识 list as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MjxxListDetailActivityTest {

    /**
     * These are set by seed, which every test calls first.
     */
    private User bob, me;
    private AVObject article;

    /**
     * Takes the first row's rankCount, or 0 when the user has no row in that table, as in
     * todayRank before any award.
     */
    private int rank(String className, User user) {
        List<JSONObject> found = rows(className, "userId", user.getUserId());
        return found.isEmpty() ? 0 : found.get(0).optInt("rankCount");
    }

    static AVObject user(User user) {
        return TestSupport.pointer("_User", user.getUserId());
    }

    static AVObject ref(AVObject article) {
        return TestSupport.pointer("study", article.getObjectId());
    }

    /** bob wrote the article and its first comment; alice, logged in, has 30 points, bob 10. */
    private void seed(AVFile picture) {
        // The login order matters: the last login, alice, stays the current user.
        bob = TestSupport.login("bob");
        me = TestSupport.login("alice");
        TestSupport.save("Rank", "userId", me.getUserId(), "rankCount", 30);
        TestSupport.save("Rank", "userId", bob.getUserId(), "rankCount", 10);
        // picture may be null; only the first test gives the article an image.
        article = TestSupport.save("study", "title", "指纹", "text", "指纹的知识", "isPass", true, "img", picture,
                "author", user(bob));
        comment(bob, "好文");
    }

    private void comment(User user, String content) {
        // likeCount 2 is the number a row shows, and the like tests expect it to become 3.
        TestSupport.save("comments", "content", content, "likeCount", 2, "likes", 0,
                "study", ref(article), "user", user(user));
    }

    static MjxxListDetailActivity openArticle() {
        MjxxListActivity list = MjxxListActivityTest.openCategory(R.id.ll_ztzs);
        // Row 0 of the category list is the single study article seeded.
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        MjxxListDetailActivity detail = Robolectric.buildActivity(MjxxListDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return detail;
    }

    /** The row at an adapter position: 0 is the article, then the comments. */
    static View item(Activity detail, int position) {
        RecyclerView rv = detail.findViewById(R.id.rv_qdetail);
        // Measuring and laying out at 480 by 4000 px binds the rows, so findViewByPosition can
        // find them; the tall height keeps the header and all seeded comments in view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        TestSupport.idle();
    }

    static void send(Activity detail, String content) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(content);
        click(root(detail), R.id.btn_send);
    }

    static String hint(Activity detail) {
        return ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString();
    }

    @Test
    public void articlePageShowsTextPictureCommentsAndMyTotal() {
        seed(new AVFile("a.png", new byte[]{1}));
        MjxxListDetailActivity detail = openArticle();
        // The title shows alice's Rank total, 30 from seed.
        assertEquals("总分数 30", text(root(detail), R.id.tv_title));
        View head = item(detail, 0);
        assertEquals("指纹", text(head, R.id.tv_qTitle));
        assertEquals("指纹的知识", text(head, R.id.tv_question));
        click(head, R.id.iv1);
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The full-size image screen gets the picture's URL, which ends in the file name saved.
        assertTrue(big.getStringExtra("imgUrl").endsWith("a.png"));
        assertEquals("bob", text(item(detail, 1), R.id.tv_uname));
        assertEquals("好文", text(item(detail, 1), R.id.tv_comment));
        assertEquals("2", text(item(detail, 1), R.id.tv_zan));
    }

    @Test
    public void commentAndReplyGiveFivePointsTwiceEmptyRefused() {
        seed(null);
        MjxxListDetailActivity detail = openArticle();
        click(root(detail), R.id.tv_comment);
        // Text of only spaces counts as empty and is refused.
        send(detail, "  ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // The new comment is shown first, at position 1 under the header, and it earns 5 points:
        // Rank goes from 30 to 35 and todayRank from 0 to 5.
        send(detail, "学到了");
        assertEquals(1, rows("comments", "content", "学到了", "study", ref(article)).size());
        assertEquals("学到了", text(item(detail, 1), R.id.tv_comment));
        assertEquals("总分数 35", text(root(detail), R.id.tv_title));
        assertEquals(35, rank("Rank", me));
        assertEquals(5, rank("todayRank", me));

        // bob's comment is now at position 2; replying sets the hint to his name, and the reply is
        // stored with a mark in front but shown as plain reply text.
        click(item(detail, 2), R.id.tv_reply);
        assertEquals("@bob", hint(detail));
        send(detail, "谢谢");
        assertEquals(1, rows("comments", "content", "<回复bob:>谢谢").size());
        assertEquals("回复bob：谢谢", text(item(detail, 1), R.id.tv_comment));
        assertEquals(40, rank("Rank", me));

        click(root(detail), R.id.tv_comment);
        // Awards stop after two: Rank goes 30, 35, 40 and todayRank 5, 10, and the third comment
        // changes neither.
        send(detail, "第三条");
        assertEquals(40, rank("Rank", me));
        assertEquals(10, rank("todayRank", me));
    }

    @Test
    public void commentLikedOnceTitleShowsNewTotal() {
        seed(null);
        comment(me, "我的看法");
        MjxxListDetailActivity detail = openArticle();
        // Liking alice's own comment takes the count from 2 to 3 and her Rank from 30 to 31.
        click(item(detail, 1), R.id.ll_zan);
        assertTrue(ShadowToast.showedToast("点赞成功"));
        assertEquals("3", text(item(detail, 1), R.id.tv_zan));
        assertEquals("总分数 31", text(root(detail), R.id.tv_title));
        assertEquals(31, rank("Rank", me));

        // A second like is refused, and neither the stored count nor the Rank moves.
        click(item(detail, 1), R.id.ll_zan);
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows("comments", "content", "我的看法").get(0).optInt("likeCount"));
        assertEquals(31, rank("Rank", me));
    }

    @Test
    public void olderArticleGivesNoPoints() throws Exception {
        seed(null);
        comment(me, "我的看法");
        JSONObject store = TestSupport.serverData();
        // The article's createdAt is moved to a fixed past moment by editing the server data
        // directly.
        store.getJSONArray("study").getJSONObject(0).put("createdAt", "2025-01-01T08:00:00.000Z");
        TestSupport.serverData(store.toString());

        MjxxListDetailActivity detail = openArticle();
        // On the older article the like is still counted, 2 to 3, and the comment is saved, but no
        // points are given: Rank stays 30 and todayRank 0.
        click(item(detail, 1), R.id.ll_zan);
        assertEquals("3", text(item(detail, 1), R.id.tv_zan));
        click(root(detail), R.id.tv_comment);
        send(detail, "旧文新评");
        assertEquals(1, rows("comments", "content", "旧文新评").size());
        assertEquals("总分数 30", text(root(detail), R.id.tv_title));
        assertEquals(30, rank("Rank", me));
        assertEquals(0, rank("todayRank", me));
    }

    @Test
    public void authorBarEncouragesAtsAndMessages() {
        seed(null);
        MjxxListDetailActivity detail = openArticle();
        click(root(detail), R.id.ll_glzz);
        assertEquals("已鼓励", text(root(detail), R.id.tv_glzzword));
        // The second encourage click adds no second likes row.
        click(root(detail), R.id.ll_glzz);
        assertEquals(1, rows("likes", "study", ref(article)).size());

        click(root(detail), R.id.ll_atzz);
        // Mentioning the author stores the comment with the same reply mark as replying to his
        // comment.
        assertEquals("@bob", hint(detail));
        send(detail, "说得对");
        assertEquals(1, rows("comments", "content", "<回复bob:>说得对").size());

        click(root(detail), R.id.ll_xxzz);
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_text)).setText("写得好");
        dialog.findViewById(R.id.confirm_button).performClick();
        TestSupport.idle();
        JSONObject message = rows("Message", "userId", bob.getUserId()).get(0);
        assertEquals("写得好", message.optString("content"));
        // The message goes to bob with alice as the sender.
        assertEquals(me.getUserId(), message.optString("fromUserId"));
    }

    @Test
    public void commenterDrawerFollowsMessagesAndCases() {
        seed(null);
        TestSupport.save("Achievement", "userId", bob.getUserId(), "content", "真题贡献者", "count", "1");
        MjxxListDetailActivity detail = openArticle();
        // Clicking the commenter's head opens bob's drawer, showing his Rank total of 10.
        click(item(detail, 1), R.id.civ_userhead);
        View root = root(detail);
        assertEquals("bob", text(root, R.id.tv_sliding_uname));
        assertEquals("当前总分数 : 10", text(root, R.id.tv_sliding_totalScore));

        assertEquals("关注他(她)", text(root, R.id.btn_guanzhu));
        // Follow toggles: the first click writes a Focus row, the second removes it, leaving none.
        click(root, R.id.btn_guanzhu);
        assertEquals("取消关注", text(root, R.id.btn_guanzhu));
        assertEquals(1, rows("Focus", "owner", user(me), "focus", user(bob)).size());
        click(root, R.id.btn_guanzhu);
        assertEquals("关注他(她)", text(root, R.id.btn_guanzhu));
        assertEquals(0, rows("Focus").size());

        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_otherAnli).getVisibility());
        click(root, R.id.btn_otherAnli);
        Intent cases = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnliListActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals(bob.getUserId(), cases.getStringExtra("userId"));
        click(root, R.id.btn_sixin);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditDialog);
    }

    @Test
    public void shareOffersTheRenderedCard() {
        // The file provider is prepared before the page opens, since sharing writes a rendered
        // card to a file.
        TestSupport.prepareFileProvider();
        seed(null);
        MjxxListDetailActivity detail = openArticle();
        click(root(detail), R.id.tv_right);
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("指纹", forResult.intent.getStringExtra("shareTitle"));
        // ShareActivity finishes during setup; its result code is fed back to the page by hand.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, forResult.intent).setup().get();
        assertTrue(share.isFinishing());
        shadowOf(detail).receiveResult(forResult.intent, shadowOf(share).getResultCode(), null);
        TestSupport.idle();
        // The started Intent carries the send Intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("指纹", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/*", send.getType());
        // Sharing writes one HonorCode row for alice.
        assertEquals(1, rows("HonorCode", "user", user(me)).size());
    }

    @Test
    public void commentWithTheReplyMarkInsideShowsAsWritten() {
        seed(null);
        comment(me, "看到<回复二字");
        MjxxListDetailActivity detail = openArticle();
        // Text that only contains the start of the reply mark is shown exactly as written.
        assertEquals("看到<回复二字", text(item(detail, 1), R.id.tv_comment));
    }
}
