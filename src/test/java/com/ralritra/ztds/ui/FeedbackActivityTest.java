/*
 * Checks the feedback screen against the store. A blank entry is refused with a toast and saves
 * nothing. Real text is saved as a single APPFeedback row, and its suggest, phoneNumber, version
 * and user pointer are read back from that row's serverData JSON.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.widget.EditText;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.json.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Feedback, as the personal centre's feedback row opens it, on the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackNeedsItsTextAndIsSavedWithTheVersionAndTheUser() {
        // Logs in first so that the saved row can carry this user's pointer.
        User me = TestSupport.login("me");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        // The content is three spaces, so this click checks that whitespace-only text is refused
        // just like empty text.
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.find("APPFeedback").size());

        ((EditText) screen.findViewById(R.id.et_content)).setText("希望加夜间模式");
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<AVObject> rows = TestSupport.find("APPFeedback");
        assertEquals(1, rows.size());
        // The saved object's toString is JSON, and serverData inside it holds the stored fields.
        // The user field is itself JSON, so its objectId is read in a second step.
        String data = JSONUtils.getString(rows.get(0).toString(), "serverData", "");
        assertEquals("希望加夜间模式", JSONUtils.getString(data, "suggest", ""));
        // The default "?" separates a missing phoneNumber from an empty one: the field must be
        // present and empty.
        assertEquals("", JSONUtils.getString(data, "phoneNumber", "?"));
        assertEquals("Android 1.0", JSONUtils.getString(data, "version", ""));
        assertEquals(me.getUserId(), JSONUtils.getString(JSONUtils.getString(data, "user", ""), "objectId", ""));
    }
}
