package com.ralritra.ztds;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: running the posted callbacks, seeding the stand-in store through the cloud API the
 * app uses, and a logged-in user kept as LoginActivity keeps it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs what is posted to the main thread (every cloud callback is posted there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a row of the given class with the given keys and values; returns it with its objectId. */
    public static AVObject save(String className, Object... keysAndValues) {
        AVObject object = className.equals("_User") ? new AVUser() : new AVObject(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        object.saveInBackground();
        idle();
        return object;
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
        idle();
        String serverData = JSONUtils.getString(avUser.toString(), "serverData", "");
        User user = JsonPaser.getObjectDatas(User.class, serverData);
        user.setUserId(avUser.getObjectId());
        user.setUserName(userName);
        user.setEmail(userName + "@example.com");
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
        ShadowEnvironment.setExternalStorageDirectory(new File(ImageUtil.FILEPATH_TEMP).getParentFile().getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
