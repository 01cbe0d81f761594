/*
 * Opens AboutActivity and XieyiActivity with the explicit intents the personal centre uses. It
 * checks the title and text each shows and that the back control finishes the screen.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;

import com.ralritra.ztds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal centre's "关于我们" and "使用协议" rows: new Intent(getActivity(), AboutActivity/XieyiActivity.class). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsAppNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("关于", text(about, R.id.tv_title));
        assertEquals("侦探大师", text(about, R.id.tv_appName));
        // The version line is compared whole, so any change to its wording or number must be
        // mirrored here.
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.iv_back).performClick();
        // isFinishing is true once the back control's click has called finish.
        assertTrue(about.isFinishing());
    }

    @Test
    public void agreementShowsItsText() {
        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XieyiActivity.class)).setup().get();
        assertEquals("使用协议", text(xieyi, R.id.tv_title));
        // Only the opening of the agreement is compared, so the rest of its text can change
        // without breaking this check.
        assertTrue(text(xieyi, R.id.tv_xieyi).startsWith("欢迎使用侦探大师。注册即表示您同意以下约定"));
        xieyi.findViewById(R.id.iv_back).performClick();
        assertTrue(xieyi.isFinishing());
    }
}
