/*
 * Checks that AccountManger's saved account survives a simulated restart, and that a logout keeps
 * only the phone number for the login page. restart clears two static fields by reflection and
 * calls init again. That way every value read afterwards must come back from stored preferences,
 * not from memory.
 */
package com.veldanix.youth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The account kept in AccountManger's preferences across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class AccountKeptTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /** A fresh process: AccountManger's statics start empty and App.onCreate calls init. */
    private static void restart() throws Exception {
        // The names must match AccountManger's private statics exactly; a renamed field makes
        // getDeclaredField throw NoSuchFieldException. Passing null as the target works because
        // both fields are static.
        for (String name : new String[]{"mUserIno", "sLevelDescription"}) {
            Field field = AccountManger.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        AccountManger.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theAccountSurvivesARestart_andLogoutKeepsOnlyThePhone() throws Exception {
        Host.login();
        // Id, English name and level are all read back after the statics were emptied, so each
        // came from the kept preferences.
        restart();
        assertTrue(AccountManger.isLogin());
        assertEquals(1001, AccountManger.getUserInfo().getId());
        assertEquals("Tom", AccountManger.getUserInfo().getEnName());
        assertEquals("12", AccountManger.getLevelDescription());

        // After logout and a restart there is no login and no level. The login page built next
        // still prefills the phone of the last account.
        AccountManger.logout();
        restart();
        assertFalse(AccountManger.isLogin());
        assertNull(AccountManger.getLevelDescription());
        // the login page offers the phone of the last account
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(Host.PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }
}
