/*
 * Builds activities straight from the intents and extras their code reads, and checks them against
 * records saved through TestSupport. The QuestionDetailActivity tests share one case seeded by
 * seedCase, whose fields keep the signed-in ann, bob and the case id for later queries, and go
 * through openDetail, row and send. Other groups cover MyPublishListActivity, UserMenuActivity and
 * QuestionBankActivity. Each is opened with setup followed by TestSupport.idle, and clicks go
 * through tap, so queued queries and saves finish before any assertion. The camera tests write a
 * JPEG to the file named by the capture intent's output URI before delivering the result.
 */
package com.ralritra.ztds.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static com.ralritra.ztds.TestSupport.confirmDialog;
import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.field;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens from other versions, each built with the extras its code reads (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class OldVersionScreensTest {

    @Before
    public void forgetFileProviderFolders() {
        // Runs before every test; the camera tests below write into ImageUtil.FILEPATH_TEMP and
        // build file URIs through the provider.
        TestSupport.prepareFileProvider();
    }

    private static void tap(View view) {
        // The click may start queries or saves, and idling afterwards lets them finish before the
        // caller asserts.
        view.performClick();
        TestSupport.idle();
    }

    // ---- QuestionDetailActivity ----

    private User ann;
    /**
     * Set by seedCase and read by tests that look up bob's comments, likes, Rank or Focus rows.
     */
    private AVObject bob;
    /**
     * objectId of the seeded Recommendeds case, passed as questionId to openDetail.
     */
    private String caseId;

    /** ann logged in with 10 points; bob's comment on a case published now (a 真题, dated by its createdAt). */
    private void seedCase() {
        ann = TestSupport.login("ann");
        bob = TestSupport.save("_User", "username", "bob");
        // These starting scores feed the worked numbers below: ann's 10 becomes 15 after a
        // comment, and bob's 7 becomes 8 after one like.
        TestSupport.save("Rank", "userId", ann.getUserId(), "rankCount", 10);
        TestSupport.save("Rank", "userId", bob.getObjectId(), "rankCount", 7);
        caseId = TestSupport.save("Recommendeds", "title", "案件一", "text", "谁是凶手", "analysis", "管家").getObjectId();
        // The single seeded comment starts at zero likes, so one like brings tv_zan to 1.
        TestSupport.save("comments", "content", "是管家", "likeCount", 0, "likes", 0,
                "Recommendeds", TestSupport.pointer("Recommendeds", caseId), "user", TestSupport.pointer("_User", bob.getObjectId()));
    }

    private static QuestionDetailActivity openDetail(String type, String id) {
        // questionType picks the table: in these tests ZHENTI reads Recommendeds and REMEN reads
        // ShortAnswers.
        Intent intent = new Intent().putExtra("questionId", id).putExtra("questionType", type);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        TestSupport.idle();
        return detail;
    }

    /** Comment row i (0 = newest) as the list draws it. */
    private static View row(QuestionDetailActivity detail, int i) {
        ListView list = detail.findViewById(R.id.listView);
        // Adapter positions count header views first, so the header count is added and comment row
        // 0 comes right after the case header.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static void send(QuestionDetailActivity detail, String content) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(content);
        tap(detail.findViewById(R.id.btn_send));
    }

    @Test
    public void questionDetailShowsCaseCommentsAndEmptyAdSlot() {
        seedCase();
        // Six more comments with likeCount 2 to 7 on the same case.
        for (int i = 2; i <= 7; i++) {
            TestSupport.save("comments", "content", "评论" + i, "likeCount", i, "likes", 0,
                    "Recommendeds", TestSupport.pointer("Recommendeds", caseId), "user", TestSupport.pointer("_User", bob.getObjectId()));
        }
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);

        ListView list = detail.findViewById(R.id.listView);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("案件一", text(header, R.id.tv_qTitle));
        assertEquals("谁是凶手", text(header, R.id.tv_question));
        // Seven rows follow the header: rows 0 to 5 hold 评论7 back to 评论2, and row 6 is the ad
        // slot.
        assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("评论7", text(row(detail, 0), R.id.tv_comment));
        assertEquals("bob", text(row(detail, 0), R.id.tv_uname));
        assertEquals("7", text(row(detail, 0), R.id.tv_zan));
        assertEquals("评论2", text(row(detail, 5), R.id.tv_comment));
        View ad = row(detail, 6);
        // Drains work the ad row started when it was drawn, before the banner container is checked
        // for no children.
        TestSupport.idle();
        ViewGroup banner = (ViewGroup) ((ViewGroup) ad.findViewById(R.id.bannerContainer)).getChildAt(0);
        assertEquals(0, banner.getChildCount());
        // The title bar shows ann's Rank of 10.
        assertEquals("总分数 10", text(detail.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void answerOfNewCaseIsLockedForADayOldCaseOpens() {
        seedCase();
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        ListView list = detail.findViewById(R.id.listView);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_answer));
        // A ZHENTI case is dated by its createdAt; saved just now, it is still inside the 24-hour
        // lock, so a countdown dialog shows and no answer screen starts.
        assertTrue(dialogText().startsWith("新发布的案例间隔24小时可查看解析\n还剩2"));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // a 热门 case takes its date from its number: number 1 is long past
        String oldId = TestSupport.save("ShortAnswers", "title", "旧案", "text", "t", "analysis", "厨师", "ID", "1").getObjectId();
        QuestionDetailActivity old = openDetail(Constants.REMEN, oldId);
        list = old.findViewById(R.id.listView);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_answer));
        // Once past the lock, the answer screen starts with the case's analysis as an extra.
        Intent answer = shadowOf(old).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("厨师", answer.getStringExtra("analysis"));
    }

    @Test
    public void commentOnTodaysCaseGivesPointsOldCaseNone() {
        seedCase();
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        tap(detail.findViewById(R.id.tv_comment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
        // Whitespace-only input counts as empty and is rejected before anything is saved.
        send(detail, "  ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        send(detail, "我猜是司机");

        List<AVObject> mine = find("comments", "user", TestSupport.pointer("_User", ann.getUserId()));
        assertEquals(1, mine.size());
        assertEquals("我猜是司机", field(mine.get(0), "content"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        assertEquals("我猜是司机", text(row(detail, 0), R.id.tv_comment));
        // A comment on a case published today adds 5 points: Rank goes from 10 to 15, and
        // todayRank holds 5.
        assertEquals("15", field(find("Rank", "userId", ann.getUserId()).get(0), "rankCount"));
        assertEquals("5", field(find("todayRank", "userId", ann.getUserId()).get(0), "rankCount"));
        assertEquals("总分数 15", text(detail.getWindow().getDecorView(), R.id.tv_title));

        String oldId = TestSupport.save("ShortAnswers", "title", "旧案", "text", "t", "ID", "1").getObjectId();
        QuestionDetailActivity old = openDetail(Constants.REMEN, oldId);
        tap(old.findViewById(R.id.tv_comment));
        // The old REMEN case takes the comment but gives no points, so Rank stays at 15.
        send(old, "看到<回复二字");
        assertEquals(1, find("comments", "ShortAnswers", TestSupport.pointer("ShortAnswers", oldId)).size());
        assertEquals("15", field(find("Rank", "userId", ann.getUserId()).get(0), "rankCount"));
        assertEquals("看到<回复二字", text(row(old, 0), R.id.tv_comment)); // not a reply: shown as written
    }

    @Test
    public void replyToAnotherCommenterButNotToOneself() {
        seedCase();
        // ann's own comment, saved after bob's, is drawn as row 0 above his.
        TestSupport.save("comments", "content", "我的", "Recommendeds", TestSupport.pointer("Recommendeds", caseId),
                "user", TestSupport.pointer("_User", ann.getUserId()));
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        // Replying to one's own comment is ignored, and the comment box stays hidden.
        tap(row(detail, 0).findViewById(R.id.tv_reply));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        tap(row(detail, 1).findViewById(R.id.tv_reply));
        assertEquals("@bob", ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
        send(detail, "不对");

        // A reply is stored as <回复name:> followed by the text, and the row draws it as 回复name：
        // followed by the text.
        assertEquals(1, find("comments", "content", "<回复bob:>不对").size());
        assertEquals("回复bob：不对", text(row(detail, 0), R.id.tv_comment));
    }

    @Test
    public void likeACommentOnceGivesTheCommenterAPoint() {
        seedCase();
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        View row = row(detail, 0);
        // One like saves a likes row, raises likeCount and gives the commenter one point, so bob's
        // 7 becomes 8.
        tap(row.findViewById(R.id.ll_zan));
        assertEquals("1", text(row, R.id.tv_zan));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        String commentId = find("comments", "user", TestSupport.pointer("_User", bob.getObjectId())).get(0).getObjectId();
        assertEquals(1, find("likes", "comments", TestSupport.pointer("comments", commentId)).size());
        assertEquals("8", field(find("Rank", "userId", bob.getObjectId()).get(0), "rankCount"));

        // A second like by the same user is refused, and likeCount stays at 1.
        tap(row.findViewById(R.id.ll_zan));
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, find("comments", "user", TestSupport.pointer("_User", bob.getObjectId())).get(0).getInt("likeCount"));
    }

    @Test
    public void commenterHeadOpensDrawerToFollowAndSeeCases() {
        seedCase();
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        tap(row(detail, 0).findViewById(R.id.civ_userhead));
        // Drives frames of the detail screen before the drawer state is read.
        TestSupport.frames(detail);
        DrawerLayout drawer = detail.findViewById(R.id.dl_attention);
        View window = detail.getWindow().getDecorView();
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals("bob", text(window, R.id.tv_sliding_uname));
        // The drawer shows bob's Rank of 7.
        assertEquals("当前总分数 : 7", text(window, R.id.tv_sliding_totalScore));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_other).getVisibility());
        assertEquals("关注他(她)", text(window, R.id.btn_guanzhu));

        // Following saves a Focus row pointing at bob and switches the label to 取消关注; a second tap
        // deletes the row and restores the label.
        tap(detail.findViewById(R.id.btn_guanzhu));
        assertEquals(1, find("Focus", "focus", TestSupport.pointer("_User", bob.getObjectId())).size());
        assertEquals("取消关注", text(window, R.id.btn_guanzhu));
        tap(detail.findViewById(R.id.btn_guanzhu));
        assertEquals(0, find("Focus", "focus", TestSupport.pointer("_User", bob.getObjectId())).size());
        assertEquals("关注他(她)", text(window, R.id.btn_guanzhu));
        // The other-cases button starts AnliListActivity with bob's userId.
        tap(detail.findViewById(R.id.btn_otherAnli));
        Intent cases = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnliListActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals(bob.getObjectId(), cases.getStringExtra("userId"));
    }

    @Test
    public void shareMakesTheCardThenOffersIt() {
        seedCase();
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        // tv_right starts the card-making screen with the case title; ShareActivity built from
        // that intent finishes by itself.
        tap(detail.findViewById(R.id.tv_right));
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals("案件一", card.getStringExtra("shareTitle"));
        Activity share = Robolectric.buildActivity(ShareActivity.class, card).setup().get();
        assertTrue(share.isFinishing());
        // A RESULT_OK result makes the detail screen start a chooser whose wrapped intent carries
        // the title, the question text and an image type.
        shadowOf(detail).receiveResult(card, Activity.RESULT_OK, null);

        // A chooser intent keeps the intent being shared under Intent.EXTRA_INTENT.
        Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("案件一", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("谁是凶手", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", sent.getType());
    }

    // ---- MyPublishListActivity ----

    @Test
    public void myPublishListsMyCasesAndOpensTheEditor() {
        User ann = TestSupport.login("ann");
        AVObject bob = TestSupport.save("_User", "username", "bob");
        // ann owns 旧案 and 新案, and 新案 is saved last; bob's case must not appear.
        TestSupport.save("Recommendeds", "title", "旧案", "author", TestSupport.pointer("_User", ann.getUserId()));
        TestSupport.save("Recommendeds", "title", "别人的", "author", TestSupport.pointer("_User", bob.getObjectId()));
        String newest = TestSupport.save("Recommendeds", "title", "新案", "author", TestSupport.pointer("_User", ann.getUserId())).getObjectId();
        MyPublishListActivity publish = Robolectric.buildActivity(MyPublishListActivity.class).setup().get();
        TestSupport.idle();

        assertEquals("我的发布", text(publish.getWindow().getDecorView(), R.id.tv_title));
        ListView list = publish.findViewById(R.id.listView);
        // Only ann's two cases are listed, with 新案 first.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新案", text(first, R.id.tv_qTitle));
        assertEquals("发布者：ann", text(first, R.id.tv_num));
        assertEquals("旧案", text(list.getAdapter().getView(1, null, list), R.id.tv_qTitle));

        // Tapping a row starts ZhentiPublishActivity with that row's entity serialized under
        // RemenListEntity.
        list.performItemClick(first, 0, 0);
        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(ZhentiPublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newest, ((RemenListEntity) edit.getSerializableExtra("RemenListEntity")).getObjectId());
        tap(publish.findViewById(R.id.tv_right));
        // tv_right opens a help dialog with the hint_my_publish text.
        assertEquals(publish.getString(R.string.hint_my_publish), dialogText());
    }

    // ---- UserMenuActivity ----

    private static UserMenuActivity openUserMenu() {
        UserMenuActivity menu = Robolectric.buildActivity(UserMenuActivity.class).setup().get();
        TestSupport.idle();
        return menu;
    }

    @Test
    public void userMenuShowsMeAndItsRowsOpenTheirScreens() {
        User ann = TestSupport.login("ann");
        TestSupport.save("Rank", "userId", ann.getUserId(), "rankCount", 12);
        // The btn_myAnli visibility check below runs with this Achievement row present for ann.
        TestSupport.save("Achievement", "userId", ann.getUserId(), "content", "真题贡献者", "count", "1");
        UserMenuActivity menu = openUserMenu();
        View window = menu.getWindow().getDecorView();
        assertEquals("个人信息", text(window, R.id.tv_title));
        assertEquals("ann", text(window, R.id.tv_uname));
        assertEquals("当前总分数 : 12", text(window, R.id.tv_score));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_myAnli).getVisibility());
        tap(menu.findViewById(R.id.rl_uhead));
        TestSupport.frames(menu);
        assertTrue(((DrawerLayout) menu.findViewById(R.id.drawer_ucenter)).isDrawerOpen(Gravity.END));
        assertEquals("ann", text(window, R.id.tv_sliding_uname));
        assertEquals("当前总分数 : 12", text(window, R.id.tv_sliding_totalScore));
        // There is no todayRank row for ann, so today's score reads 0.
        assertEquals("今日总分数 : 0", text(window, R.id.tv_sliding_todayScore));

        // Each entry gives the view to tap, the activity it must start and the expected paperType
        // extra, or null where none is sent.
        Object[][] rows = {{R.id.rl_attention, AttentionActivity.class, null}, {R.id.btn_myGuanzhu, AttentionActivity.class, null},
                {R.id.rl_history, PaperActivity.class, "ZuoGuoDeTi"}, {R.id.rl_wrong, PaperActivity.class, "CuoTi"},
                {R.id.rl_collect, PaperActivity.class, "ShouCang"}, {R.id.rl_publish, MyPublishZtListActivity.class, null},
                {R.id.rl_feedback, FeedbackActivity.class, null}, {R.id.rl_about, AboutActivity.class, null},
                {R.id.rl_agreement, XieyiActivity.class, null}, {R.id.btn_myAnli, AnliListActivity.class, null}};
        for (Object[] row : rows) {
            tap(menu.findViewById((Integer) row[0]));
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // getStringExtra returns null for a missing extra, which matches the null entries.
            assertEquals(row[2], started.getStringExtra("paperType"));
        }
        tap(menu.findViewById(R.id.rl_encourage));
        // The encourage row starts nothing in the test environment and ends in the asserted toast.
        assertEquals("未安装应用宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userMenuChangesAvatarFromCamera() throws Exception {
        User ann = TestSupport.login("ann");
        // Both permissions are granted up front, so the camera path runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserMenuActivity menu = openUserMenu();
        tap(menu.findViewById(R.id.civ_userhead));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // Choosing capture dismisses the popup and starts IMAGE_CAPTURE with an output URI.
        chooser.getContentView().findViewById(R.id.capture_pic_bt).performClick();
        assertFalse(chooser.isShowing());

        Intent camera = shadowOf(menu).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The file name comes from the output URI, so the picture is written where the screen will
        // read it.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(ImageUtil.FILEPATH_TEMP, photo.getLastPathSegment()))) { // the camera's picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK makes the screen upload the picture as usericon and show it as a bitmap.
        shadowOf(menu).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.idle();

        AVObject me = find("_User", "username", "ann").get(0);
        assertTrue(me.getAVFile("usericon").getUrl().endsWith(".jpg"));
        assertTrue(((ImageView) menu.findViewById(R.id.civ_userhead)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void userMenuLogsOut() {
        TestSupport.login("ann");
        UserMenuActivity menu = openUserMenu();
        tap(menu.findViewById(R.id.rl_logout));
        // Logging out clears the stored user, starts LoginActivity and finishes the menu.
        assertEquals(null, UserManager.getUserManager(menu).getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    // ---- QuestionBankActivity ----

    private static QuestionBankActivity openBank() {
        QuestionBankActivity bank = Robolectric.buildActivity(QuestionBankActivity.class).setup().get();
        TestSupport.idle();
        return bank;
    }

    @Test
    public void bankRulesDialogOnFirstVisitOnlyScoringRulesAnyTime() {
        QuestionBankActivity bank = openBank();
        String rules = bank.getString(R.string.hint_start);
        // On the first visit the rules dialog opens by itself; once confirmed, a second open shows
        // no dialog.
        assertEquals(rules, dialogText());
        confirmDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        QuestionBankActivity again = openBank();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("积分规则", text(again.getWindow().getDecorView(), R.id.tv_right));
        // tv_right reopens the same rules at any time.
        tap(again.findViewById(R.id.tv_right));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rules, dialogText());
    }

    @Test
    public void bankEventPictureShowsItsTextBeforeItsUrl() {
        QuestionBankActivity none = openBank();
        // With no Activitys row, the event picture stays hidden.
        assertEquals(View.GONE, none.findViewById(R.id.iv_activitys).getVisibility());

        TestSupport.save("Activitys", "content", "周末推理赛", "url", "file:///sdcard/event.html",
                "img", new AVFile("e.png", new byte[]{1}));
        QuestionBankActivity bank = openBank();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.iv_activitys).getVisibility());
        tap(bank.findViewById(R.id.iv_activitys));
        assertEquals("周末推理赛", dialogText());
        assertEquals(null, shadowOf(bank).getNextStartedActivity());
    }

    @Test
    public void bankEventPictureWithOnlyUrlOpensIt() {
        // With only a url set, a tap opens that url with ACTION_VIEW.
        TestSupport.save("Activitys", "url", "file:///sdcard/event.html");
        QuestionBankActivity bank = openBank();
        tap(bank.findViewById(R.id.iv_activitys));
        Intent view = shadowOf(bank).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///sdcard/event.html", view.getDataString());
    }

    @Test
    public void bankEntriesOpenTheirScreens() {
        QuestionBankActivity bank = openBank();
        // Each entry gives the view, the activity started, the extra key and its expected value;
        // ZhentiListActivity gets no questionType.
        Object[][] entries = {{R.id.ll_zhenti, ZhentiListActivity.class, "questionType", null},
                {R.id.ll_remen, RemenListActivity.class, "questionType", Constants.REMEN},
                {R.id.ll_tuxing, RemenListActivity.class, "questionType", Constants.TUXING},
                {R.id.ll_jishi, PaperActivity.class, "paperType", "jiShi"},
                {R.id.ll_lianxi, PaperActivity.class, "paperType", "lianXi"}};
        for (Object[] entry : entries) {
            tap(bank.findViewById((Integer) entry[0]));
            Intent started = shadowOf(bank).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[3], started.getStringExtra((String) entry[2]));
        }
    }

    @Test
    public void bankTimedQuizOncePerDayThenOffersTheAnswers() {
        String today = TimeUtils.getStrCurrentDate();
        // Stores today's midnight as the last timed-quiz time, so the quiz counts as already done
        // today.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication())
                .putStringValue(Constants.ISDOJISHI, TimeUtils.date2TimeStamp(today + " 00:00:00"));
        QuestionBankActivity bank = openBank();
        // Dismisses the first-visit rules dialog, so the next dialog text read is the timed-quiz
        // one.
        confirmDialog();
        tap(bank.findViewById(R.id.ll_jishi));
        assertEquals("计时答题模块每天只可以做一次！是否去查看答案？", dialogText());
        assertEquals(null, shadowOf(bank).getNextStartedActivity());
        // Confirming opens the timed-quiz answers with paperType jiShiJieXi.
        confirmDialog();
        Intent answers = shadowOf(bank).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals("jiShiJieXi", answers.getStringExtra("paperType"));
    }

    // ---- QuestionDetailActivity (issue 22) ----

    @Test
    public void aDoubleTapLikesOnceAndLikesFromTwoUsersAtOnceBothCount() {
        seedCase();
        View row = row(openDetail(Constants.ZHENTI, caseId), 0);
        // Both clicks happen before idling, so the second arrives while the first like is still
        // pending, yet only one likes row and a likeCount of 1 result.
        row.findViewById(R.id.ll_zan).performClick();
        row.findViewById(R.id.ll_zan).performClick();
        TestSupport.idle();
        assertEquals(1, find("likes").size());
        assertEquals(1, find("comments").get(0).getInt("likeCount"));

        User carl = TestSupport.login("carl");
        View carlsRow = row(openDetail(Constants.ZHENTI, caseId), 0);
        User dan = TestSupport.login("dan");
        View dansRow = row(openDetail(Constants.ZHENTI, caseId), 0);
        // storeUser switches the current user before each click, so carl and dan each like once,
        // bringing the totals to three.
        UserManager.getUserManager(RuntimeEnvironment.getApplication()).storeUser(carl);
        carlsRow.findViewById(R.id.ll_zan).performClick();
        UserManager.getUserManager(RuntimeEnvironment.getApplication()).storeUser(dan);
        dansRow.findViewById(R.id.ll_zan).performClick();
        TestSupport.idle();
        assertEquals(3, find("likes").size());
        assertEquals(3, find("comments").get(0).getInt("likeCount"));
    }

    @Test
    public void aCommentSentAfterTheCommentsFailedToLoadShowsOnceOnRetry() {
        seedCase();
        // Offline, the comment query fails and the fail view shows.
        TestSupport.online(false);
        QuestionDetailActivity detail = openDetail(Constants.ZHENTI, caseId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_load_fail).getVisibility());
        TestSupport.online(true);
        tap(detail.findViewById(R.id.tv_comment));
        // Back online, a comment sent before any list has loaded is saved once and closes the box.
        send(detail, "我猜是司机");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(1, find("comments", "user", TestSupport.pointer("_User", ann.getUserId())).size());

        // Retrying the load lists the new comment once, above the seeded one, for two rows in all.
        tap(detail.findViewById(R.id.view_load_fail));
        ListView list = detail.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("我猜是司机", text(row(detail, 0), R.id.tv_comment));
        assertEquals("是管家", text(row(detail, 1), R.id.tv_comment));
    }

    @Test
    public void userMenuKeepsTheCameraPhotoOverARecreateAndTakesAFilePickWithNoType() throws Exception {
        TestSupport.login("ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.android.controller.ActivityController<UserMenuActivity> screen = Robolectric.buildActivity(UserMenuActivity.class).setup();
        TestSupport.idle();
        tap(screen.get().findViewById(R.id.civ_userhead));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.capture_pic_bt).performClick();
        // The recorded request code is kept so the result can be delivered to the recreated
        // instance.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(ImageUtil.FILEPATH_TEMP, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserMenuActivity menu = screen.recreate().get(); // the system rebuilt the screen while the camera was in front
        TestSupport.idle();
        // The result reaches the new instance with the original request code, and the photo is
        // still uploaded.
        shadowOf(menu).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        TestSupport.idle();
        String icon = find("_User", "username", "ann").get(0).getAVFile("usericon").getUrl();
        assertTrue(icon.endsWith(".jpg"));

        tap(menu.findViewById(R.id.civ_userhead));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_pic_bt).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // The pick result carries only a data URI, with no type set on the intent.
        shadowOf(menu).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(menu.getCacheDir(), "pick.jpg")))); // a file uri, no MIME type
        TestSupport.idle();
        // The test expects usericon to still hold the URL from the camera upload after the pick
        // result.
        assertEquals(icon, find("_User", "username", "ann").get(0).getAVFile("usericon").getUrl());
    }

    @Test
    public void myPublishLoadsMoreAfterAnEmptyFirstPageAndARefreshClearsItsStatusViews() {
        User ann = TestSupport.login("ann");
        MyPublishListActivity publish = Robolectric.buildActivity(MyPublishListActivity.class).setup().get();
        TestSupport.idle();
        // An empty first page shows the no-data view.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.view_load_nodata).getVisibility());
        for (int i = 0; i < 11; i++) {
            TestSupport.save("Recommendeds", "title", "案" + i, "author", TestSupport.pointer("_User", ann.getUserId()));
        }
        // The next page skips the first ten rows, so of the eleven cases only the oldest, 案0,
        // comes back.
        Cases.pull(publish, -300);
        assertEquals(java.util.Arrays.asList("案0"), Cases.titles(publish));
        // A downward pull refreshes from the first page: ten rows come back and the no-data view
        // is hidden.
        Cases.pull(publish, 300);
        assertEquals(10, Cases.titles(publish).size());
        assertEquals(View.GONE, publish.findViewById(R.id.view_load_nodata).getVisibility());
        TestSupport.online(false);
        // A refresh that fails offline must still leave ListView's item count matching the
        // adapter.
        Cases.pull(publish, 300);
        ListView list = publish.findViewById(R.id.listView);
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }
}
