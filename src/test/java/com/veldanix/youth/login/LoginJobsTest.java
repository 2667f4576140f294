/*
 * Exercises logging in, the SMS password reset and the password change through the real activities
 * and fragments against the stub server. Checks read the server's store for the saved password and
 * the sent SMS code. openLogin reaches the login page the way a cold start does, through
 * MainActivity's start page. shown returns whichever fragment fills the content view, which tells
 * the find-password and reset steps apart. The offline test swaps GetRetrofit's static instance
 * and restores it in finally, so later tests keep the stub server.
 */
package com.veldanix.youth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldanix.meten_base.net.Authorization;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.network.taskimp.LoginTaskImp2;
import com.veldanix.youth.ui.BrowserActivity;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.login.findpassword.FindPasswrodFragment;
import com.veldanix.youth.ui.login.resetpassword.ResetPasswordFragment;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.ui.mine.person.PersonDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Jobs 2, 3 and 4: log in, reset a forgotten password by SMS code, change the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Host.setUp returns the stub server, kept to read SMS codes and stored passwords.
        server = Host.setUp();
    }

    /** The app's start without a login: the start page (which fetches the token), then login. */
    private static LoginActivity openLogin() {
        // Built without extras, so the start page runs; the 3500 wait lets it finish and hand over
        // to LoginActivity, or the cast below fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(3500);
        return (LoginActivity) Host.next(main);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.run(100);
    }

    /**
     * Each step of these flows is a fragment in android.R.id.content, so this returns the current
     * step. The cast fails for an activity that is not a LoginActivity.
     */
    private static Fragment shown(Activity a) {
        return ((LoginActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The first stored account is the one Host.PHONE logs into; the reset and change tests read
     * its password here to confirm the server took the new one.
     */
    private String password() {
        return server.store().getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void logInWithPhoneAndPassword_andOpenTheAgreement() {
        LoginActivity login = openLogin();
        TextView agreement = login.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        // The first clickable span in the agreement text opens BrowserActivity on the agreement
        // page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Activity browser = Host.next(login);
        assertTrue(browser instanceof BrowserActivity);
        assertNotNull(Host.withText(browser.getWindow().getDecorView(), "用户协议"));

        type(login, R.id.et_phone, Host.PHONE);
        type(login, R.id.et_password, Host.PASSWORD);
        click(login, R.id.btn_login);
        // runUntil returns whether the condition came true, so the assertion fails if the login
        // page never finishes.
        assertTrue(Host.runUntil(login::isFinishing));
        assertEquals(1001, AccountManger.getUserInfo().getId());
        assertEquals("12", AccountManger.getLevelDescription());  // only the current level
        Activity main = Host.next(login);
        assertTrue(main instanceof MainActivity);
        assertNotNull(Host.withText(main.getWindow().getDecorView(), "我的"));
    }

    /** The requests' log holds no token or password; offline, a login is refused even with an account kept. */
    @Test
    public void loginLogsNoSecrets_andOfflineItIsNotTakenOnTrust() throws Exception {
        Host.login();
        // Every line logged under the http tag must contain neither the current token nor the
        // password field name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("http")) {
            assertFalse(item.msg, item.msg.contains(Authorization.getToken()) || item.msg.contains("passWord"));
        }
        Field retrofit = GetRetrofit.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        Object online = retrofit.get(null);
        // Clearing the cached instance makes getRetrofit build a new one for port 1, where nothing
        // listens.
        retrofit.set(null, null);
        GetRetrofit.getRetrofit("http://localhost:1/");  // nothing listens there: offline
        // A one-slot array lets the anonymous listener hand back whichever callback runs.
        String[] result = {null};
        try {
            new LoginTaskImp2().login(Host.PHONE, "654321", new OnResultListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    result[0] = "success";
                }

                @Override
                public void onFailure(NetworkError networkError) {
                    result[0] = networkError.getMessage();
                }
            });
            assertTrue(Host.runUntil(() -> result[0] != null));
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests offline.
            retrofit.set(null, online);
        }
        assertEquals("连接失败", result[0]);
    }

    @Test
    public void loginChecksInputBeforeAnyRequest_andShowsTheServersRefusal() {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_phone, "12345678901");
        type(login, R.id.et_password, "123456");
        // Host.PASSWORD is not yet typed: "12345678901" with "123456" keeps the button off, as
        // does the right phone with the five-character "12345"; "654321" with Host.PHONE turns it
        // on.
        assertFalse(button.isEnabled());
        type(login, R.id.et_phone, Host.PHONE);
        type(login, R.id.et_password, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "654321");
        assertTrue(button.isEnabled());

        // The server refuses "654321" for this account, so the error text shows while the page
        // stays open and no account is kept.
        click(login, R.id.btn_login);
        TextView error = login.findViewById(R.id.tv_error_msg);
        assertTrue(Host.runUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("手机号或密码错误", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountManger.isLogin());
        // Any edit of the password hides the error again.
        type(login, R.id.et_password, "6543210");
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void resetAForgottenPasswordBySmsCode() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, Host.PHONE);
        // The phone typed on the login page carries over into the find-password fragment.
        click(login, R.id.btn_forget_password);
        assertTrue(shown(login) instanceof FindPasswrodFragment);
        assertEquals(Host.PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());

        click(login, R.id.btn_code);
        // The stub server records the code it would text, and the test types that code in.
        assertTrue(Host.runUntil(() -> server.smsCode(Host.PHONE) != null));
        type(login, R.id.et_code, server.smsCode(Host.PHONE));
        click(login, R.id.btn_next);
        assertTrue(Host.runUntil(() -> shown(login) instanceof ResetPasswordFragment));

        type(login, R.id.et_password, "654321");
        type(login, R.id.et_password2, "654321");
        click(login, R.id.btn_confirm);
        // back on the login page, which logs in with the new password
        assertTrue(Host.runUntil(login::isFinishing));
        assertEquals("654321", password());
        assertTrue(Host.next(login) instanceof MainActivity);
    }

    @Test
    public void smsCodeErrors() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_forget_password);
        // For an unregistered number the server's refusal shows as a toast and the countdown never
        // appears.
        type(login, R.id.et_phone, "13900000000");  // not registered
        click(login, R.id.btn_code);
        Host.run(1000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.tv_count_down).getVisibility());

        type(login, R.id.et_phone, Host.PHONE);
        // Next without a code is refused on the device, before any request.
        click(login, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_code);
        assertTrue(Host.runUntil(() -> server.smsCode(Host.PHONE) != null));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_count_down).getVisibility());
        // Picks a code sure to differ from the one sent: 222222 when the server sent 111111,
        // otherwise 111111.
        type(login, R.id.et_code, "111111".equals(server.smsCode(Host.PHONE)) ? "222222" : "111111");
        click(login, R.id.btn_next);
        Host.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login) instanceof FindPasswrodFragment);

        // left by back during the countdown, the same fragment attached again: it asks for a code
        Fragment find = shown(login);
        // Popping the fragment and attaching the same instance again must not carry over the
        // earlier countdown; a new request shows the countdown again.
        login.getSupportFragmentManager().popBackStackImmediate();
        login.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, find).commitNow();
        type(login, R.id.et_phone, Host.PHONE);
        click(login, R.id.btn_code);
        assertTrue(Host.runUntil(() -> login.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE));
    }

    @Test
    public void changeThePasswordWhenLoggedIn() {
        Host.login();
        PersonDetailsActivity person = Robolectric.buildActivity(PersonDetailsActivity.class).setup().get();
        click(person, R.id.layout_modify_password);
        Activity modify = Host.next(person);
        // The change-password page opens straight on the reset fragment, with no SMS step.
        assertTrue(shown(modify) instanceof ResetPasswordFragment);

        type(modify, R.id.et_password, "abcdef");
        type(modify, R.id.et_password2, "abcdef");
        click(modify, R.id.btn_confirm);
        assertTrue(Host.runUntil(modify::isFinishing));
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", password());
    }

    @Test
    public void newPasswordFormChecksBeforeAnyRequest() {
        Host.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("modifyPassword", true);
        LoginActivity modify = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Each case gives new password, repeat and expected toast. The page never finishes, and
        // the stored password stays Host.PASSWORD, so none of them changed it on the server.
        String[][] cases = {{"", "", "请输入新密码"}, {"12345", "12345", "新密码长度不够"},
                {"123456", "", "请再次输入密码"}, {"123456", "1234567", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(modify, R.id.et_password, c[0]);
            type(modify, R.id.et_password2, c[1]);
            click(modify, R.id.btn_confirm);
            Host.run(300);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(modify.isFinishing());
        assertEquals(Host.PASSWORD, password());
    }
}
