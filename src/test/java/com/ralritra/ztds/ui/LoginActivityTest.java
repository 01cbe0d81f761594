/*
 * Tests the log-in screen as a user reaches it, through the rank board's start button with nobody
 * logged in. A user is first signed up with a manager flag and an avatar file, then the form is
 * filled in and submitted. A correct log-in must store the user's fields in UserManager, finish
 * the screen and reopen the board, whose start button then leads to the tab hub. Empty fields get
 * toasts, and a wrong password gets an alert dialog while no user is stored and the screen stays
 * open.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The log-in screen as the user reaches it: the rank board's "start" tapped with nobody logged in. */
    static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.tv_start).performClick();
        // LoginActivity is built from the intent the board fired, so any extras the board set
        // reach the screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static AVFile signUp(String name, String password) {
        // The file's content does not matter here; the file is returned so a test can compare its
        // URL with the header image URL stored at log-in.
        AVFile head = new AVFile("head.png", new byte[]{1});
        AVUser avUser = new AVUser();
        avUser.setUsername(name);
        avUser.setPassword(password);
        avUser.setEmail(name + "@example.com");
        // isManager is stored as the string "1", and the log-in test expects that exact value
        // back.
        avUser.put("isManager", "1");
        avUser.put("usericon", head);
        // The callback does nothing; whether sign-up worked is only seen through the log-in that
        // follows.
        avUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        TestSupport.idle();
        return head;
    }

    private static void logIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_uname)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.idle();
    }

    @Test
    public void logInWithRightPasswordStoresUserAndOpensBoard() {
        AVFile head = signUp("bob", "pw123");
        LoginActivity login = openLogin();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        logIn(login, "bob", "pw123");

        User user = UserManager.getUserManager(login).getUser();
        assertEquals("bob", user.getUserName());
        assertEquals("bob@example.com", user.getEmail());
        assertEquals("1", user.getIsManager());
        assertEquals(head.getUrl(), user.getHeaderImgUrl());
        assertEquals(24, user.getUserId().length());
        // A correct log-in must both finish this screen and launch the board.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the board now knows the user: "start" opens the tab hub instead of the log-in screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.tv_start).performClick();
        assertEquals(QuestionFrameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        signUp("bob", "pw123");
        LoginActivity login = openLogin();
        logIn(login, "", "pw123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        logIn(login, "bob", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither empty-field case may open a dialog; only a refused password does.
        assertNull(ShadowDialog.getLatestDialog());

        logIn(login, "bob", "wrong");
        // The refusal comes as a SweetAlertDialog, and its message sits in content_text.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // A refused log-in must store no user, keep the screen open and launch nothing.
        assertNull(UserManager.getUserManager(login).getUser());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
