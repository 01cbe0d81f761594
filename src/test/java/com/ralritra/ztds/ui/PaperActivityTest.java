/*
 * Drives PaperActivity through the QuestionFrameActivity tab hub and checks what the user sees and
 * what gets stored. Helpers seed server tables through TestSupport and build the hub once per
 * test. They tap a tab entry and build PaperActivity from the intent the hub started. Page helpers
 * find the PaperDetailFragment whose POSITION argument matches the ViewPager's current item, so
 * question text, option colours and analysis are always read from the visible page. Results are
 * checked in the local lists through PaperDBUtil, in server rows through find, in the done-day
 * preference, and in toasts and dialogs. Each test seeds data before it opens the screen it
 * checks.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.qq.e.ads.banner.BannerView;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.PaperDBUtil;
import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.fragment.PaperDetailFragment;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.ralritra.ztds.TestSupport.confirmDialog;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.settle;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily timed quiz, its answer sheet and review, the practice bank and the done / wrong / collected
 * lists, each opened from the tab the user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperActivityTest {

    /**
     * Logged-in user, whose Rank row starts at 100 points. The later totals of 130, 105 and 100
     * are counted from that start.
     */
    private User user;
    /**
     * Built on the first tab() call and reused for the rest of the test, so every
     * getNextStartedActivity lookup reads from this one hub.
     */
    private QuestionFrameActivity host;

    @Before
    public void setUp() {
        TestSupport.prepareFileProvider();
        user = TestSupport.login("amy");
        // The starting score. Point checks compare against this value plus what the code awarded.
        TestSupport.save("Rank", "userId", user.getUserId(), "rankCount", 100);
    }

    /** Six questions released by today and one for a later day; the day's paper is the five highest released IDs, each with answer A. */
    private static void seedTimeQuestions() {
        // This row lies past today, so it must never reach the paper. The assertions below rely on
        // only IDs 1 to 6 being released.
        TestSupport.save("TimeQuestions", "ID", 10000000, "questionID", "later", "name", "以后的题",
                "A", "甲", "result", "A", "jiexi", "解析");
        // The five highest released IDs are 6, 5, 4, 3 and 2, shown in that order. So page 0 is
        // 计时题6, page 3 is 计时题3 and 计时题1 never appears. Every answer is A, so option 0 is always
        // right.
        for (int i = 1; i <= 6; i++) {
            TestSupport.save("TimeQuestions", "ID", i, "questionID", "t" + i, "name", "计时题" + i,
                    "A", "甲" + i, "B", "乙" + i, "C", "丙" + i, "D", "丁" + i, "result", "A", "jiexi", "解析" + i);
        }
    }

    /**
     * Saves an exercise with options A to C and the given right answer. `more` holds key/value
     * pairs and must have even length with String keys: an odd length runs past the end of the
     * array, and a non-String key fails the cast.
     */
    private static void seedExercise(int id, String result, Object... more) {
        AVObject o = TestSupport.save("Exercises", "ID", id, "questionID", "e" + id, "name", "练习题" + id,
                "A", "甲", "B", "乙", "C", "丙", "result", result, "jiexi", "练习解析" + id);
        for (int i = 0; i < more.length; i += 2) {
            o.put((String) more[i], more[i + 1]);
        }
        // The extra fields are put after the first save, so the row is saved again. idle() lets
        // that background save land before any screen reads it.
        o.saveInBackground();
        TestSupport.idle();
    }

    /** The tab hub, switched to the given tab (ll_frame1 案例, ll_frame2 名家学习, ll_frame5 个人中心). */
    private Fragment tab(int tabId, int page) {
        if (host == null) {
            host = Robolectric.buildActivity(QuestionFrameActivity.class).setup().get();
            TestSupport.idle();
        }
        // `page` is an index into the hub's fragment list, so it depends on the order the hub
        // added its fragments. The callers use 0 with ll_frame1, 1 with ll_frame2 and 3 with
        // ll_frame5.
        host.findViewById(tabId).performClick();
        TestSupport.idle();
        return host.getSupportFragmentManager().getFragments().get(page);
    }

    /** Taps an entry of a tab and opens the screen it starts. */
    private PaperActivity enter(int tabId, int page, int entryId) {
        tab(tabId, page).getView().findViewById(entryId).performClick();
        TestSupport.idle();
        // Builds the screen from the intent the hub just started, so the extras are the ones the
        // real entry tap put there.
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static PaperActivity open(Intent intent) {
        // setup() takes the activity to resumed. idle() and settle() then let the first data load
        // and the pager's pages finish before anything is read.
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, intent).setup().get();
        TestSupport.idle();
        settle();
        return paper;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp_paper);
    }

    /** The question list of the page on screen. */
    private static ListView page(PaperActivity paper) {
        // Fragments for neighbouring pages can exist at the same time, so the one shown is picked
        // by matching its POSITION argument to the pager's current item.
        int current = pager(paper).getCurrentItem();
        for (Fragment f : paper.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaperDetailFragment && f.getArguments().getInt(PaperActivity.POSITION) == current) {
                return f.getView().findViewById(R.id.lv_paperDetail);
            }
        }
        throw new AssertionError("no page " + current);
    }

    private static String question(PaperActivity paper) {
        return ((TextView) page(paper).findViewById(R.id.tv_question)).getText().toString();
    }

    /** Option row (0 = A) of the page on screen: the list's header is row 0. */
    private static TextView option(PaperActivity paper, int option) {
        ListView lv = page(paper);
        // Adds one to skip the header row, then subtracts the first visible position to turn the
        // adapter position into a child index. For example, option 1 on an unscrolled list is
        // child 2.
        return lv.getChildAt(option + 1 - lv.getFirstVisiblePosition()).findViewById(R.id.tv_option);
    }

    private static void choose(PaperActivity paper, int option) {
        ListView lv = page(paper);
        // Clicks through the list's item listener with the same header-shifted position, so it
        // takes the same path as a real tap.
        lv.performItemClick(lv.getChildAt(option + 1 - lv.getFirstVisiblePosition()), option + 1, option + 1);
        settle();
    }

    private static int color(int colorId) {
        return RuntimeEnvironment.getApplication().getResources().getColor(colorId);
    }

    private static String analysis(PaperActivity paper) {
        ListView lv = page(paper);
        // Returns null while the list has no footer, meaning the analysis is not shown yet. The
        // practice test relies on this before the first answer.
        return lv.getFooterViewsCount() == 0 ? null : ((TextView) lv.findViewById(R.id.tv_analysis)).getText().toString();
    }

    private static PaperListEntity row(String table, String name) {
        // Reads every row of the local table and returns the first one with the given name, or
        // null if none matches.
        for (PaperListEntity e : PaperDBUtil.getDataList(new DBHelper(RuntimeEnvironment.getApplication()).getDatabase(),
                table, new String[]{}, new String[]{})) {
            if (name.equals(e.getName())) return e;
        }
        return null;
    }

    private static int cellBackground(GridView grid, int i) {
        // Gives the drawable resource the cell background was inflated from, so it can be compared
        // with R.drawable.round_* ids.
        return shadowOf(grid.getChildAt(i).findViewById(R.id.tv_option).getBackground()).getCreatedFromResId();
    }

    private static String todayMidnight() {
        // Today's date at 00:00:00, turned into a timestamp by TimeUtils. It is compared with the
        // stored done day.
        return TimeUtils.date2TimeStamp(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00");
    }

    private static String doneDay() {
        // Returns "" when no day has been stored, which the empty-paper test expects.
        return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getString(Constants.ISDOJISHI, "");
    }

    /** Opens the day's paper from the 案例 tab, answers the first questions with the given options. */
    private PaperActivity takeQuiz(int... options) {
        // Each chosen option also moves the pager on one page, so the options fill pages 0, 1, 2
        // and so on in turn.
        PaperActivity paper = enter(R.id.ll_frame1, 0, R.id.ll_jishi);
        for (int option : options) {
            choose(paper, option);
        }
        return paper;
    }

    private DtkActivity openSheet(PaperActivity paper) {
        paper.findViewById(R.id.tv_done).performClick();
        TestSupport.idle();
        // The answer sheet is built from the intent the paper started when 完成 was tapped.
        DtkActivity sheet = Robolectric.buildActivity(DtkActivity.class, shadowOf(paper).getNextStartedActivity()).setup().get();
        settle();
        return sheet;
    }

    @Test
    public void timedQuizShowsTheDaysFiveCountsDownAndMovesOnAfterAnAnswer() {
        seedTimeQuestions();
        PaperActivity paper = enter(R.id.ll_frame1, 0, R.id.ll_jishi);

        assertEquals(5, pager(paper).getAdapter().getCount());
        assertEquals("计时题6", question(paper));
        assertEquals("完成", text(paper, R.id.tv_done));
        // Reads the seconds left from "倒计时 N". Ten seconds of main-looper time later the title
        // must read N-10.
        int left = Integer.parseInt(text(paper, R.id.tv_title).replace("倒计时 ", ""));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("倒计时 " + (left - 10), text(paper, R.id.tv_title));

        // Choosing B on page 0 moves the pager to page 1, which shows 计时题5.
        choose(paper, 1);
        assertEquals(1, pager(paper).getCurrentItem());
        assertEquals("计时题5", question(paper));
        // Back on page 0, the chosen option is blue and the others stay gray_tab. No right or
        // wrong mark is shown during the quiz.
        pager(paper).setCurrentItem(0);
        settle();
        assertEquals(color(R.color.blue), option(paper, 1).getCurrentTextColor());
        assertEquals(color(R.color.gray_tab), option(paper, 0).getCurrentTextColor());
    }

    @Test
    public void answerSheetMarksTheAnsweredAndSubmitGivesPointsForFourRight() {
        seedTimeQuestions();
        // Four of the five pages are answered with A, the right answer, so four are right.
        PaperActivity paper = takeQuiz(0, 0, 0, 0);
        DtkActivity sheet = openSheet(paper);
        GridView grid = sheet.findViewById(R.id.gv_option);
        assertEquals(5, grid.getChildCount());
        // Cell 3 was answered and is blue. Cell 4, which is 计时题2, was left blank and has the gray
        // outline.
        assertEquals(R.drawable.round_blue, cellBackground(grid, 3));
        assertEquals(R.drawable.round_gray_line, cellBackground(grid, 4));
        assertEquals("提交", text(sheet, R.id.btn_submit));

        sheet.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
        // Four right answers give 30 points: Rank goes from 100 to 130, and the new todayRank row
        // holds 30.
        assertEquals("增加30积分", ShadowToast.getTextOfLatestToast());
        assertEquals(130, find("Rank").get(0).getInt("rankCount"));
        assertEquals(30, find("todayRank").get(0).getInt("rankCount"));
        // Page 3 is 计时题3 (answered A) and page 4 is 计时题2 (unanswered), so only the first has a
        // stored answer.
        assertEquals("A", row("jishi_list", "计时题3").getUserAnswer());
        assertNull(row("jishi_list", "计时题2").getUserAnswer());
        assertEquals(todayMidnight(), doneDay());
        assertTrue(sheet.isFinishing() && paper.isFinishing());
    }

    @Test
    public void givingUpHandsThePaperInWithoutPoints() {
        seedTimeQuestions();
        PaperActivity paper = takeQuiz(2);
        // The back key asks for confirmation before giving up. confirmDialog() accepts it.
        paper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定放弃这次答题吗?", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        confirmDialog();

        assertTrue(paper.isFinishing());
        // Giving up still stores the answer chosen so far, all five questions, and today as the
        // done day. Rank stays at 100.
        assertEquals("C", row("jishi_list", "计时题6").getUserAnswer());
        assertEquals(5, PaperDBUtil.getDataList(new DBHelper(paper).getDatabase(), "jishi_list",
                new String[]{}, new String[]{}).size());
        assertEquals(todayMidnight(), doneDay());
        assertEquals(100, find("Rank").get(0).getInt("rankCount"));
    }

    @Test
    public void theTimerRunningOutHandsThePaperIn() {
        seedTimeQuestions();
        PaperActivity paper = takeQuiz(0);
        // At 499 seconds the paper is still open. Two more seconds, 501 in all, end the countdown
        // with a toast, hand the paper in and store the answer and the done day.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(499));
        assertTrue(!paper.isFinishing());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("时间到了", ShadowToast.getTextOfLatestToast());
        assertEquals("倒计时 0", text(paper, R.id.tv_title));
        assertTrue(paper.isFinishing());
        assertEquals("A", row("jishi_list", "计时题6").getUserAnswer());
        assertEquals(todayMidnight(), doneDay());
    }

    @Test
    public void reviewOfTodaysQuizShowsTheRightOptionTheAnalysisAndTheScore() {
        seedTimeQuestions();
        // One right answer (A on 计时题6) and one wrong (B on 计时题5) are submitted first, so today's
        // quiz is already done.
        openSheet(takeQuiz(0, 1)).findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();

        // A second tap on the entry does not start a new quiz. It asks whether to view the
        // answers. Confirming starts the review with paperType jiShiJieXi.
        tab(R.id.ll_frame1, 0).getView().findViewById(R.id.ll_jishi).performClick();
        settle();
        assertEquals("计时答题模块每天只可以做一次！是否去查看答案？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        confirmDialog();
        Intent review = shadowOf(host).getNextStartedActivity();
        assertEquals("jiShiJieXi", review.getStringExtra("paperType"));
        PaperActivity paper = open(review);

        assertEquals("试题解析", text(paper, R.id.tv_title));
        assertEquals("计时题6", question(paper));
        assertEquals("解析6", analysis(paper));
        // In review the right option turns green and the untouched wrong ones stay gray. The
        // analysis footer is shown.
        assertEquals(color(R.color.green), option(paper, 0).getCurrentTextColor());
        assertEquals(color(R.color.gray_tab), option(paper, 1).getCurrentTextColor());

        DtkActivity sheet = openSheet(paper);
        // One right out of five gives "1" and 20%. Cells are green for right, red for wrong and
        // gray for blank.
        assertEquals("1", text(sheet, R.id.tv_rightNum));
        assertEquals("20%", text(sheet, R.id.tv_zql));
        GridView grid = sheet.findViewById(R.id.gv_option);
        assertEquals(R.drawable.round_green, cellBackground(grid, 0));
        assertEquals(R.drawable.round_red, cellBackground(grid, 1));
        assertEquals(R.drawable.round_gray_line, cellBackground(grid, 2));
        // In review, submit only closes the sheet. The 105 is read after both submits, counted
        // from the starting 100.
        sheet.findViewById(R.id.btn_submit).performClick();
        assertTrue(sheet.isFinishing());
        TestSupport.idle();
        assertEquals(105, find("Rank").get(0).getInt("rankCount"));
    }

    @Test
    public void practiceBankShowsRightOrWrongMarksItDoneAndFetchesOnlyNewOnes() {
        // Right answers are A, C and B, so the test can pick one wrong and one right answer.
        seedExercise(1, "A");
        seedExercise(2, "C");
        seedExercise(3, "B");
        PaperActivity paper = enter(R.id.ll_frame2, 1, R.id.ll_lxt);
        assertEquals("练习题库", text(paper, R.id.tv_title));
        assertEquals(3, pager(paper).getAdapter().getCount());
        assertNull(analysis(paper));

        // B on 练习题1 is wrong: B turns red, the right A turns green, the analysis appears, and the
        // local row is marked done with answer B.
        choose(paper, 1);
        assertEquals(color(R.color.red), option(paper, 1).getCurrentTextColor());
        assertEquals(color(R.color.green), option(paper, 0).getCurrentTextColor());
        assertEquals("练习解析1", analysis(paper));
        assertEquals("1", row("exercise_list", "练习题1").getIsDone());
        assertEquals("B", row("exercise_list", "练习题1").getUserAnswer());

        // 完成 moves on to the next question. C on 练习题2 is right, so only C turns green.
        paper.findViewById(R.id.tv_done).performClick();
        settle();
        assertEquals("练习题2", question(paper));
        choose(paper, 2);
        assertEquals(color(R.color.green), option(paper, 2).getCurrentTextColor());
        assertEquals(color(R.color.gray_tab), option(paper, 0).getCurrentTextColor());

        // After reopening, only the unanswered 练习题3 and the new 练习题4 are pages. The local table
        // holds all four rows, so rows already stored are not counted twice.
        seedExercise(4, "A");
        paper = enter(R.id.ll_frame2, 1, R.id.ll_lxt);
        assertEquals(2, pager(paper).getAdapter().getCount());
        assertEquals("练习题3", question(paper));
        assertEquals(4, PaperDBUtil.getDataList(new DBHelper(paper).getDatabase(), "exercise_list",
                new String[]{}, new String[]{}).size());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleStaysClearOfTheButtonsOnANarrowScreen() {
        seedExercise(1, "A");
        TestSupport.assertTitleClear(enter(R.id.ll_frame2, 1, R.id.ll_lxt));
        seedTimeQuestions();
        TestSupport.assertTitleClear(enter(R.id.ll_frame1, 0, R.id.ll_jishi));
    }

    @Test
    public void collectAndUnCollectAQuestionTheLabelFollows() {
        seedExercise(1, "A");
        seedExercise(2, "A");
        PaperActivity paper = enter(R.id.ll_frame2, 1, R.id.ll_lxt);
        assertEquals("收藏", text(paper, R.id.tv_right2));

        // The label follows the page shown. It reads 已收藏 on page 0 after collecting, 收藏 on page 1,
        // and 已收藏 again back on page 0. A second tap sets isCollect to "0".
        paper.findViewById(R.id.tv_right2).performClick();
        assertEquals("已收藏", text(paper, R.id.tv_right2));
        assertEquals("1", row("exercise_list", "练习题1").getIsCollect());
        paper.findViewById(R.id.tv_done).performClick();
        assertEquals("收藏", text(paper, R.id.tv_right2));
        pager(paper).setCurrentItem(0);
        assertEquals("已收藏", text(paper, R.id.tv_right2));

        paper.findViewById(R.id.tv_right2).performClick();
        assertEquals("收藏", text(paper, R.id.tv_right2));
        assertEquals("0", row("exercise_list", "练习题1").getIsCollect());
    }

    @Test
    public void doneWrongAndCollectedListsShowThoseQuestions() {
        seedExercise(1, "A");
        seedExercise(2, "C");
        seedExercise(3, "B");
        PaperActivity practice = enter(R.id.ll_frame2, 1, R.id.ll_lxt);
        // 练习题1 is answered wrong and 练习题2 right. 练习题3, reached with 完成, is collected without being
        // answered.
        choose(practice, 1);
        practice.findViewById(R.id.tv_done).performClick();
        settle();
        choose(practice, 2);
        practice.findViewById(R.id.tv_done).performClick();
        practice.findViewById(R.id.tv_right2).performClick();

        // The done list has the two answered questions and hides 完成. The wrong list holds only
        // 练习题1, with its red and green marks. The collected list holds only 练习题3.
        PaperActivity done = enter(R.id.ll_frame5, 3, R.id.rl_history);
        assertEquals("做过的题", text(done, R.id.tv_title));
        assertEquals(View.GONE, done.findViewById(R.id.tv_done).getVisibility());
        assertEquals(2, pager(done).getAdapter().getCount());
        assertEquals("练习解析1", analysis(done));
        assertEquals(color(R.color.green), option(done, 0).getCurrentTextColor());

        PaperActivity wrong = enter(R.id.ll_frame5, 3, R.id.rl_wrong);
        assertEquals("错题本", text(wrong, R.id.tv_title));
        assertEquals(1, pager(wrong).getAdapter().getCount());
        assertEquals("练习题1", question(wrong));
        assertEquals(color(R.color.red), option(wrong, 1).getCurrentTextColor());
        assertEquals(color(R.color.green), option(wrong, 0).getCurrentTextColor());

        PaperActivity collected = enter(R.id.ll_frame5, 3, R.id.rl_collect);
        assertEquals("收藏本", text(collected, R.id.tv_title));
        assertEquals(1, pager(collected).getAdapter().getCount());
        assertEquals("练习题3", question(collected));
        assertEquals("已收藏", text(collected, R.id.tv_right2));
    }

    @Test
    public void aQuestionsPictureOpensFullScreen() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is attached to the exercise as an AVFile under "img", so the question has a
        // picture to show.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        seedExercise(1, "A", "img", new AVFile("q.png", png.toByteArray()));
        // Opens the practice paper directly with paperType lianXi, without going through the tabs.
        PaperActivity paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "lianXi"));
        View picture = page(paper).findViewById(R.id.iv);
        assertEquals(View.VISIBLE, picture.getVisibility());

        picture.performClick();
        Intent big = shadowOf(paper).getNextStartedActivity();
        String url = find("Exercises").get(0).getAVFile("img").getUrl();
        // The full-screen intent carries the URL of the file stored on the server.
        assertEquals(url, big.getStringExtra("imgUrl"));
        BigImageActivity screen = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        assertNotNull(screen.findViewById(R.id.iv_big));
    }

    @Test
    public void shareAQuestionMakesTheCardAndOpensTheShareSheet() {
        seedExercise(1, "A");
        PaperActivity paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "lianXi"));
        // Sharing first starts ShareActivity with the title 练习 and the question text. The OK
        // result is then fed back to the paper.
        paper.findViewById(R.id.tv_right).performClick();
        Intent card = shadowOf(paper).getNextStartedActivity();
        assertEquals("练习", card.getStringExtra("shareTitle"));
        assertEquals("练习题1", card.getStringExtra("shareQuestion"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, card).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        shadowOf(paper).receiveResult(card, Activity.RESULT_OK, null);
        // The result makes the paper open a chooser around a send intent that carries the question
        // as text plus an attached stream.
        Intent sheet = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("练习题1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theBannerSlotShowsNoAdAndAnEmptyPaperClosesOnBack() {
        // With nothing seeded, the jiShi paper has no pages.
        PaperActivity paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "jiShi"));
        ViewGroup slot = paper.findViewById(R.id.bannerContainer);
        // The banner slot holds one BannerView with no children of its own.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof BannerView);
        assertEquals(0, ((ViewGroup) slot.getChildAt(0)).getChildCount());
        assertEquals(0, pager(paper).getAdapter().getCount());

        // Closing an empty paper stores no done day.
        paper.findViewById(R.id.iv_back).performClick();
        assertTrue(paper.isFinishing());
        assertEquals("", doneDay());
    }

    @Test
    public void offlinePracticeShowsTheStoredUndoneOnesAndATapOnTheAnalysisKeepsTheAnswer() {
        seedExercise(1, "A");
        seedExercise(2, "B");
        PaperActivity paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "lianXi"));
        choose(paper, 1);
        ListView lv = page(paper);
        // The analysis footer is the list's last row. Tapping it keeps the wrong answer's red mark
        // and the shown analysis.
        int footer = lv.getCount() - 1;
        lv.performItemClick(lv.getChildAt(footer - lv.getFirstVisiblePosition()), footer, footer);
        settle();
        assertEquals("练习解析1", analysis(paper));
        assertEquals(color(R.color.red), option(paper, 1).getCurrentTextColor());

        // Offline, the paper is built from stored rows that are not done, so only 练习题2 is left.
        TestSupport.online(false);
        paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class).putExtra("paperType", "lianXi"));
        assertEquals(1, pager(paper).getAdapter().getCount());
        assertEquals("练习题2", question(paper));
    }

    @Test
    public void anEmptyPaperOpensNoShareCardAndItsCollectTapDoesNothing() {
        PaperActivity paper = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "jiShi"));
        // With no question, share starts nothing, and collect on the empty ShouCang list keeps the
        // label at 收藏.
        paper.findViewById(R.id.tv_right).performClick();
        assertNull(shadowOf(paper).getNextStartedActivity());

        PaperActivity collected = open(new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("paperType", "ShouCang"));
        collected.findViewById(R.id.tv_right2).performClick();
        assertEquals("收藏", text(collected, R.id.tv_right2));
        assertEquals(0, pager(collected).getAdapter().getCount());
    }
}
