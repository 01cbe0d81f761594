/*
 * Exercises the moderator tools: the 管理员 link in the personal centre, the function list it opens,
 * and the report, knowledge review, case review and log screens reached from that list by
 * position. Tests log in with a role flag, seed rows through TestSupport, and open screens through
 * the shared helpers imported from ManageSearchActivityTest. They then press buttons in built list
 * rows and check both the labels shown and the rows, messages, scores and log entries written to
 * the store. Review lists are read newest first, so the last row seeded sits at position 0.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.ui.fragment.SettingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.ManageSearchActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModeratorReviewTest {

    /**
     * This is the timestamp shape shown in list rows: a four-digit year, then two-digit month,
     * day, hour, minute and second, separated by dashes, a space and colons.
     */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    /** The logged-in user's personal centre (the hub's fifth tab): its 管理员 link. */
    private static TextView adminLink() {
        // Opens the hub with no intent and switches to its fifth tab, whose fragment holds the
        // link in its header's tv_right.
        QuestionFrameActivity hub = open(QuestionFrameActivity.class, null);
        click(hub, R.id.ll_frame5);
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) return f.getView().findViewById(R.id.tv_right);
        }
        // Fails the test if switching tabs never attached a SettingFragment.
        throw new AssertionError("no personal centre");
    }

    @Test
    public void adminLinkShowsOnlyForRoleHoldersAndListsTheFunctions() {
        TestSupport.login("player");
        // A plain user sees no link. The same lookup after logging in with only isShenCha set
        // shows it.
        assertEquals(View.GONE, adminLink().getVisibility());
        TestSupport.login("checker", "isShenCha", "true");
        TextView link = adminLink();
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("管理员", link.getText().toString());
        link.performClick();
        TestSupport.idle();
        // The link's context is the hub activity, which recorded the start of the function list.
        ListView list = open(ManageFunListActivity.class, next((Activity) link.getContext(), ManageFunListActivity.class)).findViewById(R.id.lvFun);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(row(list, i, R.id.tvFunName));
        // openFun(n) in the later tests matches this order counted from zero: 3 is 举报列表, 4 is
        // 知识点审核, 5 is 案例审核 and 6 is 管理日志.
        assertEquals(Arrays.asList("查询用户", "发送官方警告", "管理用户评论", "举报列表", "知识点审核",
                "案例审核", "管理日志", "查询并扣分", "增加荣誉分", "设置侦探等级"), names);
    }

    @Test
    public void reportsListOpensTheReportedUsersDrawer() {
        TestSupport.login("mod", "isManager", "1");
        String alice = TestSupport.save("_User", "username", "alice").getObjectId();
        // Reports point at their target through the taeget field. The two against alice are listed
        // newest first, so 刷分 is row 0.
        TestSupport.save("userFeedBack", "content", "骂人", "taeget", user(alice));
        TestSupport.save("userFeedBack", "content", "刷分", "taeget", user(alice));
        ReportListActivity reports = open(ReportListActivity.class, openFun(3));
        ListView list = reports.findViewById(R.id.lvResult);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("刷分", row(list, 0, R.id.tvComment));
        assertEquals("骂人", row(list, 1, R.id.tvComment));
        assertTrue(row(list, 0, R.id.tvTime).matches(TIME));

        // Tapping the older report opens the sliding drawer on the reported user instead of a new
        // screen.
        tap(list, 1);
        assertTrue(drawerOpened(reports));
        assertEquals("alice", text(reports, R.id.tv_sliding_uname));
        click(reports, R.id.tv_toReport);
        // Confirming a report from the drawer with 还在骂人 stores a third report against the same
        // user.
        confirm("还在骂人", null);
        assertEquals(3, rows("userFeedBack", "taeget", user(alice)).size());
        click(reports, R.id.btn_sixin);
        assertEquals("请输入您要私信他(她)的内容", dialogText(R.id.title_text));
        click(reports, R.id.tv_toHandle);
        // The handle link passes the reported user's object id on to ManageHandleActivity.
        assertEquals(alice, next(reports, ManageHandleActivity.class).getStringExtra("userId"));
    }

    /** An author with 100 points and 5 honor points. */
    private static Object seedAuthor() {
        String writer = TestSupport.save("_User", "username", "writer").getObjectId();
        // Rank is keyed by the user id string while HonorCode holds a user pointer, so the
        // assertions look each one up differently.
        TestSupport.save("Rank", "userId", writer, "rankCount", 100);
        TestSupport.save("HonorCode", "user", user(writer), "rankCount", 5);
        // Returns the pointer so tests can seed rows with it and compare against it.
        return user(writer);
    }

    private static String id(Object pointer) {
        // The pointers user() builds are AVObjects, so the id is read straight off them.
        return ((AVObject) pointer).getObjectId();
    }

    private static void press(ListView list, int button) {
        // Always acts on row 0 through a freshly built view. After a row leaves the list, the next
        // one moves into position 0.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void knowledgePassAndRejectLeaveTheList() {
        TestSupport.login("mod", "isManager", "1");
        Object author = seedAuthor();
        TestSupport.save("study", "title", "指纹学", "text", "指纹的分类", "isPass", false, "author", author);
        TestSupport.save("study", "title", "足迹学", "text", "足迹的测量", "isPass", false, "author", author);
        ListView list = open(KnowledgeReviewListActivity.class, openFun(4)).findViewById(R.id.listView);
        // Seeded last, 足迹学 is row 0. Row 1's author line quotes the username.
        assertEquals("足迹学", row(list, 0, R.id.tv_qTitle));
        assertEquals("作者'writer'", row(list, 1, R.id.tv_qAuthor));

        // Rejecting marks the post audited but unpassed, messages the author and drops the post
        // from the list, taking it from 2 rows to 1.
        press(list, R.id.btnUnPass);
        JSONObject rejected = first("study", "title", "足迹学");
        assertTrue(rejected.optBoolean("isAudit"));
        assertFalse(rejected.optBoolean("isPass"));
        assertTrue(first("Message", "userId", id(author)).optString("content").contains("《足迹学》没有通过审核"));
        assertEquals(1, list.getAdapter().getCount());

        // 指纹学 is now row 0. Passing it adds 10 honor points (5 to 15) and 20 rank points (100 to
        // 120), and records the 资料贡献者 achievement and a second message.
        press(list, R.id.btnPass);
        JSONObject passed = first("study", "title", "指纹学");
        assertTrue(passed.optBoolean("isPass") && passed.optBoolean("isAudit"));
        assertEquals(15, first("HonorCode", "user", author).optInt("rankCount"));
        assertEquals(120, first("Rank", "userId", id(author)).optInt("rankCount"));
        assertEquals(1, first("Achievement", "content", "资料贡献者").optInt("count"));
        assertTrue(rows("Message", "userId", id(author)).get(1).optString("content").contains("《指纹学》已经通过审核"));
        // One log entry is written per review action, both against the author.
        assertEquals(2, rows("MangerLog", "type", "知识点审核", "target", author).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void caseReviewButtonsWriteTheStoreAndFlipTheirLabels() {
        TestSupport.login("mod", "isManager", "1");
        Object author = seedAuthor();
        TestSupport.save("Recommendeds", "title", "密室", "text", "门反锁了", "isPass", false, "isAddScore", false, "author", author);
        AnliReviewListActivity review = open(AnliReviewListActivity.class, openFun(5));
        // The delete-today button stays hidden for this moderator.
        assertEquals(View.GONE, review.findViewById(R.id.btnDeleteToday).getVisibility());
        ListView list = review.findViewById(R.id.listView);
        assertEquals("密室", row(list, 0, R.id.tv_qTitle));

        // Each case button toggles a flag and flips its label. Passing also raises honor from 5 to
        // 15 and records the 真题贡献者 achievement.
        press(list, R.id.btnPass);
        assertTrue(first("Recommendeds").optBoolean("isPass"));
        assertEquals("取消通过", row(list, 0, R.id.btnPass));
        assertEquals(15, first("HonorCode", "user", author).optInt("rankCount"));
        assertEquals(1, rows("Achievement", "content", "真题贡献者").size());
        press(list, R.id.btnPass);
        assertFalse(first("Recommendeds").optBoolean("isPass"));
        assertEquals("通过审核", row(list, 0, R.id.btnPass));

        // 评优 adds 10 rank points, taking 100 to 110. Pressing it again clears isAddScore and
        // restores the label.
        press(list, R.id.btnPingyou);
        assertTrue(first("Recommendeds").optBoolean("isAddScore"));
        assertEquals("取消评优", row(list, 0, R.id.btnPingyou));
        assertEquals(110, first("Rank", "userId", id(author)).optInt("rankCount"));
        press(list, R.id.btnPingyou);
        assertFalse(first("Recommendeds").optBoolean("isAddScore"));
        assertEquals("评优", row(list, 0, R.id.btnPingyou));

        // 优选 sets isAddScore and sends a push logged with the case title. Honor ends at 25, ten
        // above its value after the first pass.
        press(list, R.id.btnYouXuan);
        assertTrue(first("Recommendeds").optBoolean("isAddScore"));
        assertEquals("推送成功", toast());
        assertTrue(first("MangerLog", "type", "发送推送").optString("content").contains("密室"));
        assertEquals(25, first("HonorCode", "user", author).optInt("rankCount"));

        // 置顶 stores top as 1, and pressing again sets it back to 0. Cancelling logs an entry whose
        // content wraps the title in angle brackets.
        press(list, R.id.btnTop);
        assertEquals(1, first("Recommendeds").optInt("top"));
        assertEquals("取消置顶", row(list, 0, R.id.btnTop));
        press(list, R.id.btnTop);
        assertEquals(0, first("Recommendeds").optInt("top"));
        assertEquals("置顶", row(list, 0, R.id.btnTop));
        assertEquals(1, rows("MangerLog", "content", "取消<密室>置顶").size());
    }

    @Test
    public void logListShowsEachEntry() {
        String mod = TestSupport.login("mod", "isManager", "1").getUserId();
        String bob = TestSupport.save("_User", "username", "bob").getObjectId();
        // The log row holds both the operator and the target as user pointers.
        TestSupport.save("MangerLog", "type", "封号", "user", user(mod), "target", user(bob), "content", "封号3天");
        ListView list = open(LogListActivity.class, openFun(6)).findViewById(R.id.lvLog);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("封号", row(list, 0, R.id.tvType));
        // The name line joins both usernames with the exact run of spaces the row shows.
        assertEquals("操作者 : mod           被操作者 : bob", row(list, 0, R.id.tvName));
        assertEquals("封号3天", row(list, 0, R.id.tvContent));
        assertTrue(row(list, 0, R.id.tvTime).matches(TIME));
    }

    @Test
    public void knowledgeReviewEmptyFirstPageLoadsMoreRefreshHidesNoDataAndKeepsCount() {
        TestSupport.login("mod", "isManager", "1");
        // The screen opens before any study rows exist, so the first page is empty and shows the
        // no-data view.
        KnowledgeReviewListActivity review = open(KnowledgeReviewListActivity.class, openFun(4));
        View noData = review.findViewById(R.id.view_load_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        Object author = seedAuthor();
        // 21 rows are seeded after the first load, one more than the 20-row page the refresh below
        // returns.
        for (int i = 0; i < 21; i++) {
            TestSupport.save("study", "title", "知识" + i, "isPass", false, "author", author);
        }
        ListView list = review.findViewById(R.id.listView);
        // Loading more after the empty first page asks for the second page. With 21 rows newest
        // first, that page holds only the oldest, 知识0.
        MjxxListActivityTest.drag(list, 0, -200);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("知识0", row(list, 0, R.id.tv_qTitle));

        // Pulling down refreshes to the first page of 20 and hides the no-data view.
        MjxxListActivityTest.drag(list, 0, 200);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(View.GONE, noData.getVisibility());
        // A refresh while offline must leave the adapter and the ListView agreeing on the count.
        TestSupport.online(false);
        MjxxListActivityTest.drag(list, 0, 200);
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void caseReviewRowShowsOnlyItsOwnPictureAndUnratingAFreshAuthorTakesTen() {
        TestSupport.login("mod", "isManager", "1");
        String writer = TestSupport.save("_User", "username", "writer").getObjectId();
        // Only 密室 has an img1 picture.
        TestSupport.save("Recommendeds", "title", "密室", "isPass", false, "author", user(writer),
                "img1", new AVFile("a.jpg", QuestionFrameActivitySettingTest.photo()));
        TestSupport.save("Recommendeds", "title", "雪夜", "isPass", false, "isAddScore", true, "author", user(writer));
        ListView list = open(AnliReviewListActivity.class, openFun(5)).findViewById(R.id.listView);
        // Position 1 is the older case, 密室, whose picture view is shown.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("密室", text(row, R.id.tv_qTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv1).getVisibility());
        row = list.getAdapter().getView(0, row, list); // the same row reused for a case with no picture
        assertEquals("雪夜", text(row, R.id.tv_qTitle));
        // The recycled row hides the picture view again rather than keeping the previous case's
        // image.
        assertEquals(View.GONE, row.findViewById(R.id.iv1).getVisibility());

        press(list, R.id.btnPingyou); // 取消评优 for an author with no honor points yet
        // With no HonorCode row for the author, removing the rating starts from 0 and leaves 0
        // minus 10.
        assertEquals(-10, first("HonorCode", "user", user(writer)).optInt("rankCount"));
    }
}
