/*
 * Tests the update flow against the server's "appVersion" record. It covers the check MainActivity
 * runs on start, 我的 → 检查更新, the version check task, and the download that ends in an ACTION_VIEW
 * intent for the installer. setUp clears FileProvider's static root cache so install URIs resolve
 * under this test's data dir. Downloads run off the main thread, so awaitInstall polls for the
 * installer intent in up to four rounds. downloadProgressAndFailure serves its package from its
 * own JDK HttpServer, which pauses halfway through.
 */
package com.veldanix.youth.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.mine.MineTabTest;
import com.veldanix.youth.model.entity.CheckAppVersionResult;
import com.veldanix.youth.network.taskimp.CheckVersionTaskImp;
import com.veldanix.youth.ui.dialog.UpdateDialog;
import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Job 21: the update check (MainActivity.checkUpdata and 我的 → 检查更新). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        Host.setUp();
        Host.login();
        // Runs after login, ahead of any download that would need a provider URI.
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it resolved in a static map; under Robolectric each test has
     * another data dir, so an earlier test's roots would refuse this test's files.
     */
    private static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is private and static, so reflection is the only way to reach it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // The map itself is locked while it is cleared.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    private static JsonObject latest() {
        // This returns the store's own object, so changing it changes what the server reports as
        // the latest version.
        return Host.server().store().getAsJsonObject("appVersion");
    }

    /** The update dialog on show, or null. */
    private static UpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were closed, so only one still showing
            // counts.
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    /** The next activity the app started with ACTION_VIEW (the installer), or null. */
    private static Intent installIntent() {
        Intent intent;
        // Each call takes one intent off the queue, so started activities that are not ACTION_VIEW
        // are dropped, and a found intent is not returned again.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static Intent awaitInstall() {
        Intent[] found = {null};
        // runUntil gives background threads about a second of real time; the slow package needs more.
        for (int i = 0; i < 4 && found[0] == null; i++) {
            // The condition checks and assigns in one step: it ends the wait once an install
            // intent turns up, and stores it in found.
            Host.runUntil(() -> found[0] != null || (found[0] = installIntent()) != null);
        }
        return found[0];
    }

    private static File downloaded() {
        // The file name carries version 1.1.0, the latest version on the server.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/update_1.1.0.apk");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws IOException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowStartPage", false);
        // With the start page skipped, MainActivity runs its update check on start.
        Robolectric.buildActivity(MainActivity.class, start).setup();
        assertTrue(Host.runUntil(() -> updateDialog() != null));
        UpdateDialog dialog = updateDialog();
        assertEquals("新增绘本阅读\n修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.btn_update).performClick();
        // Pressing update closes the dialog before the download begins.
        assertFalse(dialog.isShowing());
        Intent install = awaitInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package URI comes from the app's own FileProvider authority.
        assertEquals("com.veldanix.youth.updatefileprovider", install.getData().getAuthority());
        // ISO_8859_1 maps each byte to one char. "PK" opens a zip archive, which an APK is.
        assertTrue(new String(Files.readAllBytes(downloaded().toPath()), StandardCharsets.ISO_8859_1).startsWith("PK"));
    }

    /** 检查更新 on the 我的 tab: the same version is the latest, a newer one is offered until ignored. */
    @Test
    public void versionCompareAndIgnore() {
        // versionCode 1 is the same version as the one installed.
        latest().addProperty("versionCode", 1);
        Activity main = MineTabTest.mineTab();
        assertNull(updateDialog());
        // Clearing old toasts, so the wait below only matches a toast from this click.
        ShadowToast.reset();
        main.findViewById(R.id.layout_update).performClick();
        assertTrue(Host.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // 3 is newer than the installed version.
        latest().addProperty("versionCode", 3);
        main.findViewById(R.id.layout_update).performClick();
        assertTrue(Host.runUntil(() -> updateDialog() != null));
        updateDialog().findViewById(R.id.btn_ignore).performClick();
        assertNull(updateDialog());
        ShadowToast.reset();
        main.findViewById(R.id.layout_update).performClick();
        Host.run(1500);
        assertNull(updateDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        // After ignoring, the same version brings no dialog, no toast and no installer.
        assertNull(installIntent());
    }

    /** The version check task asks the server for the latest version against the installed 1.0. */
    @Test
    public void versionCheckTaskGetsTheLatestVersion() {
        CheckAppVersionResult[] result = {null};
        new CheckVersionTaskImp().check(new OnResultListener<CheckAppVersionResult>() {
            @Override
            public void onSuccess(CheckAppVersionResult data) {
                result[0] = data;
            }

            @Override
            public void onFailure(NetworkError networkError) {
                throw new AssertionError(networkError.getMessage());
            }
        });
        assertTrue(Host.runUntil(() -> result[0] != null));
        // The installed version is older than 1.1.0, so the result is not the latest.
        assertFalse(result[0].isLatest());
        assertEquals("1.1.0", result[0].getLatestVersion().getVersion());
    }

    /** A slow package shows its progress; a package the server refuses ends in a toast, not the installer. */
    @Test
    public void downloadProgressAndFailure() throws IOException {
        // 20000 bytes that start with 'P'; the rest stay zero.
        byte[] apk = new byte[20000];
        apk[0] = 'P';
        // Port 0 lets the system choose a free port.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/slow.apk", ex -> {
            // The full length is sent up front, so the client can work out a percent from it.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk, 0, 10000);
            // Flushing pushes the first half out before the pause, so the worker can report
            // progress partway through.
            ex.getResponseBody().flush();
            try {
                Thread.sleep(1300);   // the worker reports progress after its first second
            } catch (InterruptedException ignored) {
            }
            ex.getResponseBody().write(apk, 10000, 10000);
            ex.close();
        });
        slow.start();
        try {
            latest().addProperty("packageUrl", "http://localhost:" + slow.getAddress().getPort() + "/slow.apk");
            Activity main = MineTabTest.mineTab();
            // mineTab leaves the update dialog showing, because the version on the server is
            // newer.
            updateDialog().findViewById(R.id.btn_update).performClick();
            // Pressing update shows the progress dialog as the latest dialog.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertNotNull(awaitInstall());
            assertEquals(100, progress.getProgress());
            // Once the download is done, the progress dialog reads 100 and is closed.
            assertFalse(progress.isShowing());
            assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));

            // A path the server refuses, so this download fails.
            latest().addProperty("packageUrl", "http://localhost:" + Host.server().port() + "/files/none.apk");
            main.findViewById(R.id.layout_update).performClick();
            assertTrue(Host.runUntil(() -> updateDialog() != null));
            updateDialog().findViewById(R.id.btn_update).performClick();
            assertTrue(Host.runUntil(() -> "下载更新失败".equals(ShadowToast.getTextOfLatestToast())));
            // The package from the first download is not left in place either.
            assertFalse(downloaded().exists());
            assertNull(installIntent());
        } finally {
            // Stops at once, with no wait for open exchanges.
            slow.stop(0);
        }
    }
}
