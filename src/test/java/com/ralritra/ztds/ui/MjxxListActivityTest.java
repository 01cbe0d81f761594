/*
 * Robolectric tests for the paged article list of a study category, reached by clicking an entry
 * on QuestionFrameActivity and building MjxxListActivity from the Intent that click starts.
 * Articles are seeded as Legal rows; the tests check that only passed ones appear, newest first
 * and ten to a page. Pulling up appends the next page, pulling down reloads the first, and a
 * failed load shows a retry view. They also check that a row opens either its link or the detail
 * screen, with TestSupport.online switching the network between drags.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The study categories, opened from the tab hub's entries (正能量 on the 侦探圈 tab) as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MjxxListActivityTest {

    static MjxxListActivity openCategory(int entryId) {
        // Each step is followed by idle so the started Intent exists before the list is built from
        // it.
        QuestionFrameActivity frame = Robolectric.buildActivity(QuestionFrameActivity.class).setup().get();
        TestSupport.idle();
        frame.findViewById(entryId).performClick();
        TestSupport.idle();
        MjxxListActivity list = Robolectric.buildActivity(MjxxListActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return list;
    }

    static String rowTitle(ListView listView, int position) {
        return text(listView.getAdapter().getView(position, null, listView), R.id.tv_title);
    }

    /** Drags the list's pull-to-refresh layout: dy > 0 pulls down, dy < 0 pulls up. */
    static void drag(ListView listView, int selection, float dy) {
        // The selection sets which end of the list is shown; idling 100 ms lets that scroll settle
        // before the touches.
        listView.setSelection(selection);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Touches go to the list's parent, the refresh layout, which decides between pull down and
        // pull up.
        View layout = (View) listView.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
        TestSupport.idle();
    }

    static void article(User author, String title, boolean isPass, String textUrl) {
        // checkNumber 3 is the count each row shows; author is a pointer so rows can show the
        // author's name.
        TestSupport.save("Legal", "title", title, "isPass", isPass, "checkNumber", 3, "textUrl", textUrl,
                "author", TestSupport.pointer("_User", author.getUserId()));
    }

    @Test
    public void approvedArticlesTenAPageMoreRefreshRetryAndLinks() {
        User me = TestSupport.login("alice");
        // Twelve passed articles plus the link article make 13 shown; the one not passed never
        // appears.
        for (int i = 0; i < 12; i++) {
            article(me, "文章" + i, true, null);
        }
        article(me, "待审文章", false, null);
        article(me, "外链文章", true, "file:///sdcard/legal.html");

        MjxxListActivity list = openCategory(R.id.ll_fljs);
        View root = list.getWindow().getDecorView();
        assertEquals("法律纪实", text(root, R.id.tv_title));
        assertEquals(View.GONE, root.findViewById(R.id.tv_right2).getVisibility());
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(10, listView.getAdapter().getCount());
        // Newest first: the link article, saved last, is row 0, and 文章11 follows it.
        assertEquals("外链文章", rowTitle(listView, 0));
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("文章11", text(row, R.id.tv_title));
        assertEquals("作者'alice'", text(row, R.id.tv_uname));
        assertEquals("3", text(row, R.id.tv_checkNum));

        // With the last row, 9, shown, pulling up loads the remaining 3 of the 13.
        drag(listView, 9, -200);
        assertEquals(13, listView.getAdapter().getCount());
        assertEquals("文章0", rowTitle(listView, 12));

        article(me, "新文章", true, null);
        // Pulling down reloads page one, so the count falls back to 10 with the new article first.
        drag(listView, 0, 200);
        assertEquals(10, listView.getAdapter().getCount());
        assertEquals("新文章", rowTitle(listView, 0));
        article(me, "再一篇", true, null);
        online(false);
        drag(listView, 0, 200);
        // A refresh made offline shows the failure view, and clicking it retries the load.
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_load_fail).getVisibility());
        online(true);
        root.findViewById(R.id.view_load_fail).performClick();
        TestSupport.idle();
        assertEquals("再一篇", rowTitle(listView, 0));

        // The newest rows now run 再一篇, 新文章, then the link article at 2 and 文章11 at 3; the one with
        // a textUrl opens a view Intent, the one without opens the detail screen.
        shadowOf(listView).performItemClick(2);
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("file:///sdcard/legal.html", browser.getDataString());
        shadowOf(listView).performItemClick(3);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MjxxListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Legal", detail.getStringExtra("tableName"));
    }

    @Test
    public void rulesDialog() {
        TestSupport.login("alice");
        MjxxListActivity list = openCategory(R.id.ll_ztzs);
        list.findViewById(R.id.tv_right).performClick();
        TestSupport.idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.hint_mjxx), text(dialog.getWindow().getDecorView(), R.id.content_text));
        dialog.findViewById(R.id.confirm_button).performClick();
        // settle lets the dialog's dismissal run to the end before isShowing is read.
        TestSupport.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedFirstPageLoadsMoreUnopenableLinkToastsRefreshKeepsCount() {
        User me = TestSupport.login("alice");
        // This link has no scheme, so no activity can open it.
        article(me, "无协议外链", true, "sdcard/legal.html");
        for (int i = 0; i < 10; i++) {
            article(me, "文章" + i, true, null);
        }
        online(false);
        MjxxListActivity list = openCategory(R.id.ll_fljs);
        View root = list.getWindow().getDecorView();
        // The first page fails offline, yet the list still remembers the page it asked for.
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_load_fail).getVisibility());
        online(true);
        ListView listView = list.findViewById(R.id.listView);
        drag(listView, 0, -200);
        // Pulling up requests page two: it skips the ten newest of the 11 passed articles, leaving
        // only the oldest.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("无协议外链", rowTitle(listView, 0));

        // With activity checking on, starting an Intent that nothing resolves throws, which the
        // screen turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(listView).performItemClick(0);
        assertEquals("无法打开此网址", ShadowToast.getTextOfLatestToast());

        online(false);
        drag(listView, 0, 200);
        // An offline pull-down must not leave the ListView's count out of step with its adapter.
        assertEquals(listView.getAdapter().getCount(), listView.getCount());
    }
}
