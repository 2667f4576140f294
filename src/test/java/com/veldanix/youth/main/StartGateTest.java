/*
 * Starts MainActivity twice. Logged out, the start page hands over to LoginActivity. After
 * Host.login the same start ends on the three tabs, with the push alias set to the user id 1001
 * and no move to login.
 */
package com.veldanix.youth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veldanix.youth.Host;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Job 1: MainActivity's start page and login gate. */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void withoutLoginTheGateEndsOnLogin_withLoginOnTheThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 3500 wait lets the start page finish before the next activity is read.
        Host.run(3500);
        Activity next = Host.next(main);
        assertTrue(next instanceof LoginActivity);
        assertNotNull(Host.withText(next.getWindow().getDecorView(), "登录"));

        Host.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(3500);
        List<String> texts = Host.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("课程", "练习", "我的")));
        assertEquals("1001", JPushInterface.getAlias());
        assertFalse(Host.next(main) instanceof LoginActivity);
    }
}
