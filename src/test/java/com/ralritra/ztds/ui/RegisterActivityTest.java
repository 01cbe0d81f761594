/*
 * Drives the sign-up screen through Robolectric. Each test reaches RegisterActivity the way a user
 * does, from the log-in screen, and fills the three fields with fill(). It then confirms or
 * dismisses the dialogs and checks what is left behind: the _User, Rank and DeviceInfo rows, the
 * signed-in user, and which screens are finishing. The @Before hook seeds the device id, so
 * deviceNo() computes the same key the screen uses for its DeviceInfo row. The tests call
 * TestSupport.idle after every click and launch so that the assertions see the result.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.ralritra.ztds.TestSupport.confirmDialog;
import static com.ralritra.ztds.TestSupport.field;
import static com.ralritra.ztds.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A device answers the app's Settings.System read of android_id from Settings.Secure (a moved key);
     * Robolectric's settings do not forward it, so the test device gets its id where the app reads it.
     */
    @Before
    public void deviceId() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Board → "start" → log-in screen → its sign-up link. */
    private static RegisterActivity openRegister() {
        LoginActivity login = LoginActivityTest.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        TestSupport.idle();
        // Robolectric records the intent rather than launching it, so the next step builds the
        // sign-up activity from that same intent, and whatever the log-in screen put in it reaches
        // the screen under test.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        TestSupport.idle();
        return register;
    }

    /**
     * Every call overwrites all three fields and presses register again, so one screen can be
     * reused for several attempts in a row.
     */
    private static void fill(RegisterActivity register, String email, String name, String password) {
        ((EditText) register.findViewById(R.id.et_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_uname)).setText(name);
        ((EditText) register.findViewById(R.id.et_pwd)).setText(password);
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.idle();
    }

    private static SweetAlertDialog dialog() {
        // Returns the most recent dialog of any screen, or null if none was shown; the cast throws
        // if that dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(SweetAlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    private static String deviceNo() {
        // Asks the app's own helper rather than hard-coding the id, so lookups use the exact
        // deviceNo value the screen stored.
        return CommonUtil.getDeviceNo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signUpMakesUserRankAndDeviceCountAndOpensBoard() {
        RegisterActivity register = openRegister();
        // Kept before signing up so the test can check afterwards that the log-in screen is
        // finished along with the sign-up screen.
        LoginActivity login = LoginActivity.instance;
        fill(register, "amy@example.com", "amy", "pw123");
        // A valid form does not save anything yet: it first shows the agreement dialog, and only
        // its confirm button leads on to the rows checked below.
        assertEquals("协议", ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
        assertEquals(register.getString(R.string.agreement), content(dialog()));
        confirmDialog();

        List<AVObject> users = find("_User", "username", "amy");
        assertEquals(1, users.size());
        assertEquals("amy@example.com", field(users.get(0), "email"));
        String userId = users.get(0).getObjectId();
        List<AVObject> ranks = find("Rank", "userId", userId);
        assertEquals(1, ranks.size());
        assertEquals("amy", field(ranks.get(0), "userName"));
        // A new user's Rank row starts at zero; field gives the value as a string, hence "0".
        assertEquals("0", field(ranks.get(0), "rankCount"));
        // The first sign-up from a device makes its DeviceInfo row with registerCount 1.
        assertEquals("1", field(find("DeviceInfo", "deviceNo", deviceNo()).get(0), "registerCount"));

        User user = UserManager.getUserManager(register).getUser();
        assertEquals(userId, user.getUserId());
        assertEquals("amy", user.getUserName());
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badEmailEmptyNameOrPasswordAreRefused() {
        RegisterActivity register = openRegister();
        // The three checks run in order (email, then name, then password), and each attempt fixes
        // the previous field, so every toast belongs to exactly one rule.
        fill(register, "amy@example", "amy", "pw123");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // A name of only a space is refused like an empty one.
        fill(register, "amy@example.com", " ", "pw123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        fill(register, "amy@example.com", "amy", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the agreement is shown only once all three fields pass.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(find("_User", "username", "amy").isEmpty());
    }

    @Test
    public void deviceAlreadyUsedCountsOneMore() {
        // A device row with count 1 and no max: opening the screen shows no warning, and the
        // sign-up updates this row to 2 instead of adding a second one.
        TestSupport.save("DeviceInfo", "deviceNo", deviceNo(), "registerCount", 1);
        RegisterActivity register = openRegister();
        assertNull(ShadowDialog.getLatestDialog());
        fill(register, "amy@example.com", "amy", "pw123");
        confirmDialog();
        List<AVObject> devices = find("DeviceInfo", "deviceNo", deviceNo());
        assertEquals(1, devices.size());
        assertEquals("2", field(devices.get(0), "registerCount"));
        assertEquals(1, find("_User", "username", "amy").size());
    }

    @Test
    public void deviceAtItsMaxIsRefused() {
        // With registerCount equal to max (3 and 3), the warning appears as soon as the screen
        // opens, and its text carries the max.
        TestSupport.save("DeviceInfo", "deviceNo", deviceNo(), "registerCount", 3, "max", 3);
        RegisterActivity register = openRegister();
        SweetAlertDialog limit = dialog();
        assertEquals("每个手机只可以注册3个账号", content(limit));
        // tapped past the warning, the agreement's "同意" refuses too
        fill(register, "amy@example.com", "amy", "pw123");
        confirmDialog();
        // Even past the warning, confirming the agreement only shows a toast: no user is made and
        // the count stays at 3.
        assertEquals("每个手机只可以注册3个账号", ShadowToast.getTextOfLatestToast());
        assertTrue(find("_User", "username", "amy").isEmpty());
        assertEquals("3", field(find("DeviceInfo", "deviceNo", deviceNo()).get(0), "registerCount"));
        // the warning's only button leaves the screen
        limit.findViewById(R.id.confirm_button).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void takenNameShowsServerMessage() {
        // An existing _User named amy makes the sign-up fail on the store's side; the error text
        // is shown in a dialog, and nothing else changes.
        TestSupport.save("_User", "username", "amy", "email", "old@example.com");
        RegisterActivity register = openRegister();
        fill(register, "amy@example.com", "amy", "pw123");
        confirmDialog();
        assertEquals("用户名已被占用", content(dialog()));
        assertEquals(1, find("_User", "username", "amy").size());
        assertTrue(find("Rank", "userName", "amy").isEmpty());
        assertNull(UserManager.getUserManager(register).getUser());
        // The screen stays open after the error, so the user can pick another name.
        assertFalse(register.isFinishing());
    }
}
