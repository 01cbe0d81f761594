/*
 * Checks that ZtdsApplication.onCreate fills its static fields: tf in both cases, and
 * ServerCurrentDate only when a network is available.
 */
package com.ralritra.ztds;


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

@RunWith(RobolectricTestRunner.class)
public class ZtdsApplicationTest {

    private ZtdsApplication app;

    @Before
    public void setUp() {
        app = (ZtdsApplication) RuntimeEnvironment.getApplication();
        TestSupport.idle(); // the start Robolectric ran has answered
        // The statics are cleared after the launch-time start has answered, so each test sees only
        // what its own onCreate sets.
        ZtdsApplication.ServerCurrentDate = null;
        ZtdsApplication.tf = null;
    }

    @Test
    public void startRunsToTheEndAndTakesTheServerTime() throws Exception {
        // Truncated to whole seconds because the server time is parsed from a format without
        // milliseconds. For example, 1234 ms becomes 1000, which keeps the lower bound from
        // failing.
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
        // With no active network the server time should stay null while tf is still set.
        TestSupport.online(false);
        app.onCreate();
        TestSupport.idle();
        assertNotNull(ZtdsApplication.tf);
        assertNull(ZtdsApplication.ServerCurrentDate);
    }
}
