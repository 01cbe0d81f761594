/*
 * Static helpers for the case-screen tests running under Robolectric. They start screens, or check
 * which screen a tap launched and build it. They click views and list rows, drag the refresh
 * layout, and lay out the case page so its rows can be reached. They also write comment rows, read
 * stored rows back and format past times as UTC strings. Each helper that starts a screen, clicks
 * or drags calls TestSupport.idle before returning, so callers make their checks only after that
 * call.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the case-screen tests share: moving between screens, list rows and the store. */
final class Cases {

    /** Builds the screen the last tap on {@code from} started, after checking it is {@code screen}. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity hands back the oldest launch not yet taken, so each call uses up
        // one launch. If nothing was started it returns null, and the next line then fails with a
        // NullPointerException instead of an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent so the extras the first screen put there
        // reach onCreate; setup takes it through create, start, post-create, resume and visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    static QuestionFrameActivity hub() {
        // Started with no intent extras, as a launcher-style entry into the tab hub.
        QuestionFrameActivity hub = Robolectric.buildActivity(QuestionFrameActivity.class).setup().get();
        TestSupport.idle();
        return hub;
    }

    static ZhentiListActivity zhentiList() {
        // Like hub, but for the list screen, with no extras.
        ZhentiListActivity list = Robolectric.buildActivity(ZhentiListActivity.class).setup().get();
        TestSupport.idle();
        return list;
    }

    /** Taps a view, then lets ButterKnife's debounce reset and the cloud callbacks run. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }

    static void tapRow(Activity activity, int position) {
        // A ListView only has child views for rows on screen, so the row is scrolled into view
        // first and the 100 ms idle lets that scroll and layout run.
        ListView list = activity.findViewById(R.id.listView);
        list.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts from the first visible row: position 12 with the first visible row at
        // 10 clicks child 2. The position is passed again as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        TestSupport.idle();
    }

    static List<String> titles(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // Each row comes from a fresh adapter view (convertView null), not from the on-screen
        // children, so rows scrolled out of view are included; a list with no adapter gives an
        // empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(TestSupport.text(list.getAdapter().getView(i, null, list), R.id.tv_qTitle));
        }
        return titles;
    }

    /** A drag on the refresh layout: down (dy > 0) at the top refreshes, up at the end loads more. */
    static void pull(Activity activity, float dy) {
        ListView list = activity.findViewById(R.id.listView);
        // A downward drag needs the list at its first row and an upward one needs it at its last,
        // so the list is moved to that edge before the gesture.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = activity.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one timestamp and x of 100. DOWN is at y 200 and MOVE and UP
            // at 200 + dy, so dy 300 drags from 200 to 500 and dy -300 from 200 to -100.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 200 : 200 + dy, 0));
        }
        TestSupport.idle();
    }

    /** Row {@code position} of the case page (0 is the case, then the comments). */
    static View detailRow(Activity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.rv_qdetail);
        // The list is measured and laid out by hand at 1080 by 20000 pixels, so that a list this
        // tall binds holders for many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static AVObject comment(String userId, AVObject onCase, String content) {
        // The comment starts with zero likes and points at its user and at the case through the
        // case's objectId, so the case must be saved before this is called.
        return TestSupport.save("comments", "content", content, "likeCount", 0, "user", TestSupport.pointer("_User", userId),
                "Recommendeds", TestSupport.pointer("Recommendeds", onCase.getObjectId()));
    }

    /** The fields (serverData) of the one stored row with the given keys and values. */
    static JSONObject one(String className, Object... keysAndValues) {
        List<JSONObject> found = TestSupport.rows(className, keysAndValues);
        // Exactly one match is required, so a duplicate save fails here instead of letting the
        // test read whichever row comes first.
        assertEquals(className + " rows", 1, found.size());
        return found.get(0);
    }

    static String hoursAgo(double hours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Fractional hours work: 1.5 subtracts 5,400,000 ms. The cast to long drops any part of a
        // millisecond, and the string ends in a literal Z because the time zone is set to UTC.
        return format.format(new Date(System.currentTimeMillis() - (long) (hours * 3600 * 1000)));
    }
}
