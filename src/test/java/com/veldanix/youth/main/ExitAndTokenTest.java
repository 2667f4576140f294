/*
 * Checks MainActivity's exit by two back presses while audio plays, and the token refresh each
 * start performs. The song plays through StarrySky from the stub server's port, so stopping it is
 * observable. The second test changes the server's client secret between two starts to make the
 * refresh fail, and expects the earlier token to stay.
 */
package com.veldanix.youth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.meten_base.net.Authorization;
import com.veldanix.youth.Host;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/** Job 22 (exit by two back presses) and the token refresh on start. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndTokenTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Host.setUp();
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExitAndStopTheAudio() {
        Host.login();
        // as MainActivity.quickStart builds it after a login
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowStartPage", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SongInfo song = new SongInfo();
        song.setSongId("1");
        song.setSongUrl("http://localhost:" + server.port() + "/media/song.mp3");
        StarrySky.with().playMusic(Collections.singletonList(song), 0);
        // Waits for playback to begin, so the stop checked at the end is meaningful.
        assertTrue(Host.runUntil(() -> StarrySky.with().isPlaying()));

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms outlasts the two-second window, so the next press counts as a first one again;
        // the press 1000 ms after it falls inside the window and exits.
        Host.run(2100);
        main.onBackPressed();  // too late: a first press again
        assertFalse(main.isFinishing());
        Host.run(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Exiting stops playback and empties the play list.
        assertFalse(StarrySky.with().isPlaying());
        assertTrue(StarrySky.with().getPlayList().isEmpty());
    }

    @Test
    public void theStartRefreshesTheToken_aFailedRefreshKeepsTheOldOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(3500);
        String token = Authorization.getToken();
        assertFalse(token.isEmpty());

        // With the changed secret the server refuses the next token request. The token stays as
        // before and, with nobody logged in, the gate still ends on login.
        server.store().getAsJsonObject("settings").addProperty("clientSecret", "changed");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(3500);
        assertEquals(token, Authorization.getToken());
        assertTrue(Host.next(main) instanceof LoginActivity);
    }
}
