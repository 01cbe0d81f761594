/*
 * Robolectric tests for the tab hub and its first four pages. The file also holds the static
 * helpers that the personal-centre tests import. openHub opens the hub from the rank board, and
 * click, tab, started, rows and fetch tap views, find page views, read started intents, read list
 * rows and read store rows. Tests seed rows with save, log in, open the hub and tap through it.
 * Every helper that acts calls idle, so queued callbacks and loads finish before the caller
 * asserts.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.ui.fragment.AnliFragment;
import com.ralritra.ztds.ui.fragment.MingjiaFragment;
import com.ralritra.ztds.ui.fragment.SettingFragment;
import com.ralritra.ztds.ui.fragment.ZtqFragment;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.ralritra.ztds.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tab hub as MainActivity opens it: switching tabs, the 案例, 名家学习 and 侦探圈 tabs. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFrameActivityTest {

    /** The rank board with a logged-in user; tv_start opens the hub. */
    static QuestionFrameActivity openHub() {
        // Robolectric does not launch the intent from tv_start on its own, so the hub is built
        // from that intent after checking that it targets QuestionFrameActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.tv_start));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionFrameActivity.class.getName(), intent.getComponent().getClassName());
        QuestionFrameActivity hub = Robolectric.buildActivity(QuestionFrameActivity.class, intent).setup().get();
        idle();
        return hub;
    }

    static void click(View view) {
        // performClick returns true only when a click listener is set, so this also catches taps
        // on views that do nothing.
        assertTrue(view.performClick());
        idle();
    }

    static View tab(QuestionFrameActivity hub, Class<? extends Fragment> type) {
        // Only fragments attached to the hub's support manager are searched, and the first one of
        // the given type wins.
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent started(QuestionFrameActivity hub, Class<?> target) {
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text each row of the list shows in view id. */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with no recycled view, so it shows the
            // adapter's data even for rows off screen.
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** The row as the store holds it. */
    static AVObject fetch(String className, String id) {
        // A one-slot array carries the result out of the callback. The callback runs during idle;
        // if it does not, or if no row matches, null is returned.
        AVObject[] row = new AVObject[1];
        new AVQuery<AVObject>(className).getInBackground(id, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                row[0] = object;
            }
        });
        idle();
        return row[0];
    }

    static int iconColor(QuestionFrameActivity hub, int id) {
        // The icon's colour is the default colour of its GradientDrawable's colour state list; any
        // other drawable type throws ClassCastException.
        return ((GradientDrawable) ((ImageView) hub.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void tabsSwitchPagesAndMarkTheSelectedIcon() {
        login("alice");
        QuestionFrameActivity hub = openHub();
        int[] tabs = {R.id.ll_frame1, R.id.ll_frame2, R.id.ll_frame3, R.id.ll_frame4, R.id.ll_frame5};
        int[] icons = {R.id.iv_frame1, R.id.iv_frame2, R.id.iv_frame3, R.id.iv_frame4, R.id.iv_frame5};
        Class<?>[] pages = {AnliFragment.class, MingjiaFragment.class, MingjiaFragment.class, ZtqFragment.class,
                SettingFragment.class};
        int selected = hub.getResources().getColor(R.color.basic);
        // For each tab tapped, the current page must be of the listed class. Only that tab's icon
        // may have the selected colour; tabs two and three both map to MingjiaFragment.
        for (int t = 0; t < tabs.length; t++) {
            click(hub.findViewById(tabs[t]));
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) hub.vpFrame.getAdapter();
            assertEquals(pages[t], adapter.getItem(hub.vpFrame.getCurrentItem()).getClass());
            for (int i = 0; i < icons.length; i++) {
                assertEquals("tab " + (t + 1) + " icon " + (i + 1), i == t, iconColor(hub, icons[i]) == selected);
            }
        }
        // This taps tab three from the fifth page. It expects a toast, and the page index
        // afterwards is expected to be 3.
        click(hub.findViewById(R.id.ll_frame3));
        assertEquals("开发中,敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(3, hub.vpFrame.getCurrentItem());
        // the first and third tabs keep icons of their own
        assertNotEquals(((GradientDrawable) ((ImageView) hub.findViewById(R.id.iv_frame1)).getDrawable()).getShape(),
                ((GradientDrawable) ((ImageView) hub.findViewById(R.id.iv_frame3)).getDrawable()).getShape());
    }

    @Test
    public void anliTabShowsBannersAndOpensTheTopFiveQualityCases() {
        login("alice");
        String author = save("_User", "username", "bob").getObjectId();
        // One banner has text and no URL and should show a dialog. The other has a URL and no text
        // and should open a browser intent.
        save("Banners", "content", "今晚八点开赛", "url", "");
        save("Banners", "content", "", "url", "file:///sdcard/rules.html");
        String best = null;
        // Six rows with isAddScore true and top 1 to 6. The list shows five in descending top
        // order, so top 1 drops out, and best ends as the top-6 row. The top-99 row has isAddScore
        // false and is left out.
        for (int top = 1; top <= 6; top++) {
            best = save("Recommendeds", "title", "案件" + top, "top", top, "isAddScore", true,
                    "checkNumber", 4, "author", pointer("_User", author)).getObjectId();
        }
        save("Recommendeds", "title", "普通案件", "top", 99, "isAddScore", false);
        QuestionFrameActivity hub = openHub();
        View anli = tab(hub, AnliFragment.class);

        ListView list = anli.findViewById(R.id.listView);
        assertEquals(Arrays.asList("案件6", "案件5", "案件4", "案件3", "案件2"), rows(list, R.id.tv_qTitle));
        assertEquals("发布者：bob", rows(list, R.id.tv_num).get(0));
        shadowOf(list).performItemClick(0);
        idle();
        Intent intent = started(hub, QuestionDetailActivity_RecView.class);
        assertEquals(best, intent.getStringExtra("questionId"));
        assertEquals(Constants.ZHENTI, intent.getStringExtra("questionType"));
        // Opening the first case raises checkNumber from 4 to 5, both in the store and in the
        // row's counter.
        assertEquals(5, fetch("Recommendeds", best).getInt("checkNumber"));
        assertEquals("5", rows(list, R.id.tv_checkNum).get(0));

        Banner banner = anli.findViewById(R.id.banner);
        // The two children match the two Banners rows saved above.
        assertEquals(2, banner.getChildCount());
        click(banner.getChildAt(0));
        assertEquals("今晚八点开赛", dialogText());
        click(banner.getChildAt(1));
        Intent browse = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("file:///sdcard/rules.html", browse.getDataString());
    }

    @Test
    public void anliTabRulesEntriesTheDailyQuizGateAndBack() {
        login("alice");
        QuestionFrameActivity hub = openHub();
        View anli = tab(hub, AnliFragment.class);
        click(anli.findViewById(R.id.tv_right));
        // tv_right shows the rules text from R.string.hint_start in a dialog.
        assertEquals(hub.getString(R.string.hint_start), dialogText());
        click(anli.findViewById(R.id.ll_zhenti));
        started(hub, ZhentiListActivity.class);
        click(anli.findViewById(R.id.ll_remen));
        assertEquals(Constants.REMEN, started(hub, RemenListActivity.class).getStringExtra("questionType"));
        click(anli.findViewById(R.id.ll_tuxing));
        assertEquals(Constants.TUXING, started(hub, RemenListActivity.class).getStringExtra("questionType"));

        click(anli.findViewById(R.id.ll_jishi));
        assertEquals("jiShi", started(hub, PaperActivity.class).getStringExtra("paperType"));
        // handing in the paper stores today's midnight, as PaperActivity and DtkActivity do
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Storing today's midnight under ISDOJISHI marks the daily quiz as done, so the next tap
        // starts nothing and asks instead. Confirming that dialog opens the paper in jiShiJieXi
        // mode.
        SharedPreferencesHelper.getInstance(hub).putStringValue(Constants.ISDOJISHI,
                TimeUtils.date2TimeStamp(today + " 00:00:00"));
        click(anli.findViewById(R.id.ll_jishi));
        assertNull(shadowOf(hub).getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("计时答题模块每天只可以做一次！是否去查看答案？", dialogText());
        click(dialog.findViewById(R.id.confirm_button));
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("jiShiJieXi", started(hub, PaperActivity.class).getStringExtra("paperType"));

        click(anli.findViewById(R.id.tv_back));
        // tv_back finishes the hub itself.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void mingjiaTabShowsStudyBannersAndOpensItsCategories() {
        login("alice");
        save("StudyBanners", "content", "名家讲座", "url", "");
        QuestionFrameActivity hub = openHub();
        click(hub.findViewById(R.id.ll_frame2));
        View mingjia = tab(hub, MingjiaFragment.class);

        // The one StudyBanners row gives exactly one banner child.
        assertEquals(1, ((Banner) mingjia.findViewById(R.id.banner)).getChildCount());

        int[] entries = {R.id.ll_fljs, R.id.ll_xzjq, R.id.ll_ztzs, R.id.ll_ffzzs};
        String[][] extras = {{"Legal", "法律纪实"}, {"Skills", "刑侦技巧"}, {"study", "侦探知识"},
                {"Knowledge", "防犯罪知识"}};
        // Entries and extras pair by index, and each opens MjxxListActivity with the table name
        // and title shown.
        for (int i = 0; i < entries.length; i++) {
            click(mingjia.findViewById(entries[i]));
            Intent intent = started(hub, MjxxListActivity.class);
            assertEquals(extras[i][0], intent.getStringExtra("tableName"));
            assertEquals(extras[i][1], intent.getStringExtra("showTitle"));
        }
        click(mingjia.findViewById(R.id.ll_lxt));
        assertEquals("lianXi", started(hub, PaperActivity.class).getStringExtra("paperType"));
    }

    @Test
    public void ztqTabShowsTheThreeMostViewedHotCasesOfTenDaysAndItsEntries() throws Exception {
        // a hot case of eleven days ago comes as server data, through the stand-in's data file
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        serverData("{'Recommendeds': [{'title': '旧案', 'isHot': true, 'isPass': true, 'checkNumber': 500, "
                + "'createdAt': '" + iso.format(TimeUtils.getDate(11 * 86400000L)) + "'}]}");
        login("alice");
        // Hot rows with checkNumber 1, 5 and 3, plus 热九 at 9, which has no isPass field.
        save("Recommendeds", "title", "热一", "isHot", true, "isPass", true, "checkNumber", 1);
        save("Recommendeds", "title", "热五", "isHot", true, "isPass", true, "checkNumber", 5);
        save("Recommendeds", "title", "热三", "isHot", true, "isPass", true, "checkNumber", 3);
        String nine = save("Recommendeds", "title", "热九", "isHot", true, "checkNumber", 9).getObjectId();
        // These two are excluded by isPass false and by isHot false, despite their high counts.
        save("Recommendeds", "title", "未过审", "isHot", true, "isPass", false, "checkNumber", 50);
        save("Recommendeds", "title", "不热", "isHot", false, "isPass", true, "checkNumber", 70);
        QuestionFrameActivity hub = openHub();
        click(hub.findViewById(R.id.ll_frame4));
        View ztq = tab(hub, ZtqFragment.class);

        ListView list = ztq.findViewById(R.id.listView);
        // The top three by checkNumber. The 500-count old case is left out by its age, and 热九 is
        // kept even without isPass.
        assertEquals(Arrays.asList("热九", "热五", "热三"), rows(list, R.id.tv_qTitle));
        shadowOf(list).performItemClick(0);
        idle();
        Intent intent = started(hub, QuestionDetailActivity_RecView.class);
        assertEquals(nine, intent.getStringExtra("questionId"));
        assertEquals(Constants.ZHENTI, intent.getStringExtra("questionType"));

        click(ztq.findViewById(R.id.ll_hot));
        ZhentiHotListActivity hotList = Robolectric.buildActivity(ZhentiHotListActivity.class, started(hub, ZhentiHotListActivity.class)).setup().get();
        idle();
        // The full hot list drops 热九 but keeps the old case. Its expected order matches
        // newest-created first, with the old case last.
        assertEquals(Arrays.asList("热三", "热五", "热一", "旧案"), rows(hotList.findViewById(R.id.listView), R.id.tv_qTitle));
        click(ztq.findViewById(R.id.ll_power));
        intent = started(hub, MjxxListActivity.class);
        assertEquals("Power", intent.getStringExtra("tableName"));
        assertEquals("正能量", intent.getStringExtra("showTitle"));
        click(ztq.findViewById(R.id.ll_taolun));
        // The discussion entry opens the search screen with funIndex 1.
        assertEquals(1, started(hub, ManageSearchActivity.class).getIntExtra("funIndex", 0));
    }

    @Test
    public void ztqTabTeamListsShowTheirMembers() {
        login("alice");
        // carol and dave belong to isJianCha, erin only to isFaTi, and no one to isYunChou.
        save("_User", "username", "carol", "isJianCha", true, "detail", "擅长推理");
        save("_User", "username", "dave", "isJianCha", true, "detail", "无");
        save("_User", "username", "erin", "isFaTi", true, "isJianCha", false);
        QuestionFrameActivity hub = openHub();
        View ztq = tab(hub, ZtqFragment.class);
        int[] teams = {R.id.jiancha, R.id.ll_fati, R.id.ll_shencha, R.id.ll_xuanchuan, R.id.ll_yunchou, R.id.ll_zhenti};
        // Teams and extras pair by index; each opens ManagerListActivity with the column name to
        // filter on and the title.
        String[][] extras = {{"isJianCha", "监察组成员"}, {"isFaTi", "发题组成员"}, {"isShenCha", "审查组成员"},
                {"isXuanChuan", "宣传组成员"}, {"isYunChou", "运筹组成员"}, {"isZhenTi", "侦题组成员"}};
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < teams.length; i++) {
            click(ztq.findViewById(teams[i]));
            Intent intent = started(hub, ManagerListActivity.class);
            assertEquals(extras[i][0], intent.getStringExtra("columnName"));
            assertEquals(extras[i][1], intent.getStringExtra("showTitle"));
            intents.add(intent);
        }

        ManagerListActivity members = Robolectric.buildActivity(ManagerListActivity.class, intents.get(0)).setup().get();
        idle();
        assertEquals("监察组成员", text(members.getWindow().getDecorView(), R.id.tv_title));
        ListView list = members.findViewById(R.id.listView);
        assertEquals(Arrays.asList("carol", "dave"), rows(list, R.id.tv_uname));
        // dave's detail "无" is shown as the default text instead.
        assertEquals(Arrays.asList("擅长推理", "神秘的他(她)什么也没有留下"), rows(list, R.id.tv_detail));

        // intents.get(4) is the isYunChou team, which has no members, so the no-data view shows
        // and the loading view is hidden.
        ManagerListActivity empty = Robolectric.buildActivity(ManagerListActivity.class, intents.get(4)).setup().get();
        idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.view_load_nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.view_loading).getVisibility());
    }

    @Test
    public void aFailedRefreshOfTheAnliAndZtqListsLeavesNoStaleRows() {
        login("alice");
        // One row that fits both the first tab's list and the hot list, so each starts with
        // exactly one item.
        save("Recommendeds", "title", "好案", "isAddScore", true, "isHot", true, "isPass", true);
        QuestionFrameActivity hub = openHub();
        // With the network off, the drag triggers a refresh that fails.
        online(false);
        for (Class<? extends Fragment> page : Arrays.asList(AnliFragment.class, ZtqFragment.class)) {
            ListView list = tab(hub, page).findViewById(R.id.listView);
            assertEquals(1, list.getCount());
            MjxxListActivityTest.drag(list, 0, 300);
            // After the failed refresh, the ListView's count must equal its adapter's count.
            assertEquals(list.getAdapter().getCount(), list.getCount());
        }
    }
}
