package com.veldanix.youth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.network.taskimp.LoginTaskImp2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part under Robolectric, shared by the start class and the tests: the stub backend on
 * the port the app is pointed at (youth.port), the main looper run for as long as the app's own
 * timers and background requests need, and the activities the app starts launched as Android would.
 */
public final class Host {
    /**
     * The phone and password that login() sends.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    private static StubServer sServer;

    private Host() {
    }

    /**
     * Started once and shared by all tests in the JVM. The port comes from youth.port, or 8091
     * when unset.
     */
    public static synchronized StubServer server() {
        if (sServer == null) {
            sServer = StubServer.start(Integer.parseInt(System.getProperty("youth.port", "8091")));
        }
        return sServer;
    }

    /**
     * What each test and the start class call first: the backend is up, and Robolectric's
     * MediaPlayer knows every data source as a two-second sound that prepares at once (it plays
     * nothing it has not been told about). The backend's data is the seed again, and no account
     * is kept from an earlier test (the app holds it in a static).
     */
    public static StubServer setUp() {
        // MediaInfo(2000, 0) is a 2000 ms duration with a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The account lives in a static, so it would otherwise leak from one test into the next.
        if (AccountManger.isLogin()) {
            AccountManger.logout();
        }
        server().reset();
        return server();
    }

    /** Runs the main looper for {@code millis} of app time, letting background threads post to it. */
    public static void run(long millis) {
        // Each 50 ms step of looper time costs 5 ms of real sleep, which lets background threads
        // post. run(1000) is 20 steps, about 100 ms of wall time. run(120) rounds up to 3 steps,
        // or 150 ms. Zero or a negative value runs nothing.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds (at most ten seconds of app time). */
    public static boolean runUntil(java.util.function.BooleanSupplier done) {
        // 200 rounds of run(50) give the ten-second cap. When the condition never holds this
        // returns false rather than throwing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(50);
        }
        return done.getAsBoolean();
    }

    /** Logs in through the app's own login task, which stores the token and the account. */
    public static UserInfo login() {
        server();
        // A one-element array lets the anonymous listener hand the result out.
        final UserInfo[] user = {null};
        new LoginTaskImp2().login(PHONE, PASSWORD, new OnResultListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void onFailure(NetworkError networkError) {
                // Thrown on the main looper, so the failure surfaces inside run().
                throw new AssertionError("login failed: " + networkError);
            }
        });
        // Returns null if no answer arrives within ten seconds.
        runUntil(() -> user[0] != null);
        return user[0];
    }

    /** Launches the activity that {@code from} started last, if any, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only intents with a component name a class to launch; the others are skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();  // e.g. the system's permission dialog
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume; run(500) then lets its
            // first work settle.
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            run(500);
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews (buttons included) under {@code view}, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so the subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Finds the first visible view showing exactly this text. */
    public static View withText(View root, String text) {
        // Groups need no check of their own: isShown on a child is false when any ancestor is
        // hidden.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches.
        return null;
    }
}
