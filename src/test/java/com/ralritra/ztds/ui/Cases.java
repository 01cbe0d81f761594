package com.ralritra.ztds.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the case-screen tests share: moving between screens, list rows and the store. */
final class Cases {

    /** Builds the screen the last tap on {@code from} started, after checking it is {@code screen}. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    static QuestionFrameActivity hub() {
        QuestionFrameActivity hub = Robolectric.buildActivity(QuestionFrameActivity.class).setup().get();
        TestSupport.idle();
        return hub;
    }

    static ZhentiListActivity zhentiList() {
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
        ListView list = activity.findViewById(R.id.listView);
        list.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        TestSupport.idle();
    }

    static List<String> titles(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.tv_qTitle));
        }
        return titles;
    }

    /** A drag on the refresh layout: down (dy > 0) at the top refreshes, up at the end loads more. */
    static void pull(Activity activity, float dy) {
        ListView list = activity.findViewById(R.id.listView);
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = activity.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 200 : 200 + dy, 0));
        }
        TestSupport.idle();
    }

    /** Row {@code position} of the case page (0 is the case, then the comments). */
    static View detailRow(Activity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.rv_qdetail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws the screen frame by frame for a second, as the display does, so animations (a drawer) run. */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text);
    }

    static AVObject comment(String userId, AVObject onCase, String content) {
        return TestSupport.save("comments", "content", content, "likeCount", 0, "user", TestSupport.pointer("_User", userId),
                "Recommendeds", TestSupport.pointer("Recommendeds", onCase.getObjectId()));
    }

    static List<AVObject> find(String className, Object... keysAndValues) {
        AVQuery<AVObject> query = new AVQuery<>(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            query.whereEqualTo((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        List<AVObject> found = new ArrayList<>();
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                found.addAll(list);
            }
        });
        TestSupport.idle();
        return found;
    }

    /** The fields (serverData) of the one stored row with the given keys and values. */
    static JSONObject one(String className, Object... keysAndValues) throws Exception {
        List<AVObject> found = find(className, keysAndValues);
        assertEquals(className + " rows", 1, found.size());
        return new JSONObject(found.get(0).toString()).getJSONObject("serverData");
    }

    static String hoursAgo(double hours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - (long) (hours * 3600 * 1000)));
    }

    /** Writes the stand-in's data file (' for ") and reloads the store, as the app does when it starts. */
    static void serverData(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "avoscloud/data.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(UTF_8));
        AVOSCloud.initialize(app, "", "");
    }
}
