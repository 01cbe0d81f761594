package com.ralritra.ztds;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZtdsApplicationTest {

    private ZtdsApplication app;

    @Before
    public void setUp() {
        app = (ZtdsApplication) RuntimeEnvironment.getApplication();
        TestSupport.idle(); // the start Robolectric ran has answered
        ZtdsApplication.ServerCurrentDate = null;
        ZtdsApplication.tf = null;
    }

    @Test
    public void startRunsToTheEndAndTakesTheServerTime() throws Exception {
        long before = System.currentTimeMillis() / 1000 * 1000;
        app.onCreate();
        TestSupport.idle();
        assertNotNull(ZtdsApplication.tf);
        assertEquals("com.ralritra.ztds", ZtdsApplication.packageName);
        long server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ZtdsApplication.ServerCurrentDate).getTime();
        assertTrue(server >= before && server <= System.currentTimeMillis());
    }

    @Test
    public void startWithoutNetworkLeavesServerTimeUnset() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.onCreate();
        TestSupport.idle();
        assertNotNull(ZtdsApplication.tf);
        assertNull(ZtdsApplication.ServerCurrentDate);
    }
}
