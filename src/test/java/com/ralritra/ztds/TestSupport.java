package com.ralritra.ztds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SignUpCallback;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: running the posted callbacks and frames, reading what screens and dialogs show, seeding
 * and reading the stand-in store through the cloud API the app uses (or its data file), and a logged-in user kept
 * as LoginActivity keeps it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs what is posted to the main thread (every cloud callback is posted there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes this device off the network or back on; while it is off, the stand-in's calls to the server fail. */
    public static void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection. Otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the posted callbacks and the frames and animations of the next 200 ms. */
    public static void settle() {
        // idleFor moves the clock forward 200 ms, so delayed posts falling due in that time run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps the latest dialog's confirm button and lets its close animation and the callbacks run. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle();
    }

    /** Draws the screen frame by frame for a second, as the display does, so animations (a drawer) run. */
    public static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms come to about 960 ms. Drawing each frame lets animations driven by
        // drawing advance.
        for (int i = 0; i < 60; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The title bar's title stands whole between the back control and the right-hand buttons. */
    public static void assertTitleClear(Activity activity) {
        settle();
        TextView title = activity.findViewById(R.id.tv_title);
        // The parent of tv_right2 is taken as the whole right-hand button group.
        View buttons = (View) activity.findViewById(R.id.tv_right2).getParent();
        assertTrue(title.getLeft() >= activity.findViewById(R.id.iv_back).getRight());
        assertTrue(title.getRight() + " > " + buttons.getLeft(), title.getRight() <= buttons.getLeft());
        assertEquals(0, title.getLayout().getEllipsisCount(0));
    }

    /** The text of a TextView under {@code root}. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a TextView of the latest dialog. */
    public static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** The message (content_text) of the latest dialog. */
    public static String dialogText() {
        return dialogText(R.id.content_text);
    }

    /** Saves a row of the given class with the given keys and values; returns it with its objectId. */
    public static AVObject save(String className, Object... keysAndValues) {
        // Rows of "_User" are built as AVUser, the library's class for that table.
        AVObject object = className.equals("_User") ? new AVUser() : new AVObject(className);
        // Arguments alternate key and value. Keys must be Strings, and an odd count throws on the
        // missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The save completes through a posted callback. idle() runs it, so the objectId is set
        // when this returns.
        object.saveInBackground();
        idle();
        return object;
    }

    /** The stored rows of the given class whose keys equal the given values, in stored order. */
    public static List<AVObject> find(String className, Object... keysAndValues) {
        AVQuery<AVObject> query = new AVQuery<>(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            query.whereEqualTo((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        List<AVObject> found = new ArrayList<>();
        // found is filled only by this callback. Without the idle() below it would come back
        // empty.
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                found.addAll(list);
            }
        });
        idle();
        return found;
    }

    /** The fields (serverData) of the rows {@link #find} gives. */
    public static List<JSONObject> rows(String className, Object... keysAndValues) {
        List<JSONObject> rows = new ArrayList<>();
        for (AVObject row : find(className, keysAndValues)) {
            try {
                // toString() wraps the fields under "serverData", so only that part is kept.
                rows.add(new JSONObject(row.toString()).getJSONObject("serverData"));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return rows;
    }

    /** One field of a row, as text (as the app reads fields: from serverData). */
    public static String field(AVObject row, String key) {
        // If serverData or the key is absent, "" is passed as the fallback.
        return JSONUtils.getString(JSONUtils.getString(row.toString(), "serverData", ""), key, "");
    }

    /** The stand-in's data file, {@code <files dir>/avoscloud/data.json}: the whole store. */
    private static File dataFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "avoscloud/data.json");
    }

    /** The store as the stand-in last wrote its data file. */
    public static JSONObject serverData() throws IOException, JSONException {
        // This reads the file exactly as it stands and throws if the store has not written it yet.
        return new JSONObject(Files.readString(dataFile().toPath()));
    }

    /** Writes the stand-in's data file (' for ") and reloads the store, as the app does when it starts. */
    public static void serverData(String json) throws IOException {
        File file = dataFile();
        // The avoscloud folder must exist before the first write.
        file.getParentFile().mkdirs();
        // Every single quote becomes a double quote, including any inside values.
        Files.writeString(file.toPath(), json.replace('\'', '"'));
        AVOSCloud.initialize(RuntimeEnvironment.getApplication(), "", "");
    }

    /** A pointer to a row, as the app writes pointers. */
    public static AVObject pointer(String className, String objectId) {
        return AVObject.createWithoutData(className, objectId);
    }

    /** Signs up a user (password "secret") with the given extra fields, and logs it in as LoginActivity does. */
    public static User login(String userName, Object... keysAndValues) {
        AVUser avUser = new AVUser();
        avUser.setUsername(userName);
        avUser.setPassword("secret");
        avUser.setEmail(userName + "@example.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            avUser.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        avUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        // This runs the posted sign-up so the objectId read below is set.
        idle();
        String serverData = JSONUtils.getString(avUser.toString(), "serverData", "");
        // The objectId, name and email are set on top of the parsed fields.
        User user = JsonPaser.getObjectDatas(User.class, serverData);
        user.setUserId(avUser.getObjectId());
        user.setUserName(userName);
        user.setEmail(userName + "@example.com");
        // The user is stored where the app's screens read the logged-in user.
        UserManager.getUserManager(RuntimeEnvironment.getApplication()).storeUser(user);
        return user;
    }

    /**
     * FileProvider keeps the folders of its paths file in a static cache, and ImageUtil.FILEPATH_TEMP (the
     * camera's folder) is fixed when first read, while each Robolectric test has other folders. A test that
     * hands a file through the FileProvider calls this first: external storage is mounted where FILEPATH_TEMP
     * lies, and the cache is cleared.
     */
    public static void prepareFileProvider() {
        // FILEPATH_TEMP's grandparent becomes the storage root. For example, /s/a/temp gives /s.
        ShadowEnvironment.setExternalStorageDirectory(new File(ImageUtil.FILEPATH_TEMP).getParentFile().getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // sCache is a private static field, so a renamed field makes this throw an
            // AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
