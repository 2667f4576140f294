/*
 * Robolectric tests of PersonDetailsActivity against the Host stub server: renaming the English
 * name, uploading an avatar, opening the password change, logging out, and the error and
 * permission paths. open builds the activity and runs the looper so the profile loads. student
 * reads the first stored user, so a test can compare what the server saved with what the screen
 * and AccountManger hold. pickAvatar drives the pick dialog, writes PNG to a file and returns its
 * Uri as the gallery result. It needs the dialog to be open already and the permissions granted.
 */
package com.veldanix.youth.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.mine.person.PersonDetailsActivity;
import com.veldanix.youth.ui.mine.person.ProfilePickDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;

/** Job 19: PersonDetailsActivity (avatar, English name, change password, log out). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The permissions the avatar click checks for. Tests grant all of them, or pass them to
     * onRequestPermissionsResult with one result per entry, so that results array must keep the
     * same length.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** A 1x1 PNG, as a gallery would hand back. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void setUp() {
        Host.setUp();
        Host.login();
    }

    /**
     * setup() runs create, start and resume; the 300 ms lets the profile request answer.
     */
    private static PersonDetailsActivity open() {
        PersonDetailsActivity activity = Robolectric.buildActivity(PersonDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonDetailsActivity.class)).setup().get();
        Host.run(300);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject student() {
        // get(0) throws on an empty array, so this is called only while the users array still
        // holds the student.
        return Host.server().store().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Picks "从相册选择" in the open ProfilePickDialog and answers the gallery with a small PNG file. */
    private static void pickAvatar(FragmentActivity activity) throws IOException {
        // Found by the tag "pick"; a null here means the click showed no dialog, as happens when
        // the permissions are missing.
        DialogFragment pick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pick");
        ((AlertDialog) pick.getDialog()).getListView().performItemClick(null, 0, 0);
        // Lets the item click start the gallery intent before it is taken off the queue.
        Host.run(100);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Written under the app's files directory so that Uri.fromFile gives a Uri the activity
        // can read.
        File png = new File(activity.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(PNG);
        }
        // receiveResult matches the intent the activity started, so onActivityResult gets that
        // request's code; the 1500 ms covers the upload and the profile update that follows it.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Host.run(1500);
    }

    @Test
    public void profileJob() throws IOException {
        PersonDetailsActivity activity = open();
        assertEquals("个人信息", text(activity, R.id.tv_title));
        assertEquals("张小明", text(activity, R.id.tv_c_name));
        assertEquals("男", text(activity, R.id.tv_sex));

        // English name
        activity.findViewById(R.id.layout_modify_e_name).performClick();
        Host.run(100);
        assertEquals("修改英文名字", text(activity, R.id.tv_title));
        ((EditText) activity.findViewById(R.id.et_e_name)).setText("Jerry");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Waits until the edit field has left the view tree, which marks the return to the details
        // page, instead of guessing a delay.
        Host.runUntil(() -> activity.findViewById(R.id.et_e_name) == null);
        // Checks the server's copy first, then the label on the returned page.
        assertEquals("Jerry", student().get("enName").getAsString());
        assertEquals("Jerry", text(activity, R.id.tv_e_name));
        assertEquals("个人信息", text(activity, R.id.tv_title));

        // Avatar: ProfilePickDialog -> gallery -> POST /api/File -> PUT /api/Student
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        activity.findViewById(R.id.layout_profile).performClick();
        Host.run(100);
        pickAvatar(activity);
        JsonArray files = Host.server().store().getAsJsonArray("files");
        // The newest entry is the upload just made. Its stored size must be PNG.length, and its
        // fileName must become profilePhoto both on the server and in the local account.
        JsonObject file = files.get(files.size() - 1).getAsJsonObject();
        assertEquals(PNG.length, file.get("size").getAsInt());
        assertEquals(file.get("fileName").getAsString(), student().get("profilePhoto").getAsString());
        assertEquals(file.get("fileName").getAsString(), AccountManger.getUserInfo().getProfilePhoto());
        assertEquals("头像修改成功！", ShadowToast.getTextOfLatestToast());

        // Change password opens the login screen in modify mode (job 4 tests the change itself)
        activity.findViewById(R.id.layout_modify_password).performClick();
        // The password row starts LoginActivity with modifyPassword set to true; the default of
        // false makes a missing extra fail.
        Intent modify = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), modify.getComponent().getClassName());
        assertTrue(modify.getBooleanExtra("modifyPassword", false));

        // Log out: the audio stops, the account is gone, the login screen opens
        SongInfo song = new SongInfo();
        // A real song on the stub server, so that stopping it on logout can be observed.
        song.setSongId("1");
        song.setSongUrl("http://localhost:" + Host.server().port() + "/media/song.wav");
        StarrySky.with().playMusic(Collections.singletonList(song), 0);
        // runUntil returns whether the condition was met, so the test fails if playback never
        // starts.
        assertTrue(Host.runUntil(() -> StarrySky.with().isPlaying()));
        activity.findViewById(R.id.btn_exit_login).performClick();
        // Checked right after the click with no looper run, so stopping and signing out must
        // happen inside the click itself.
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(AccountManger.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The save button needs a name; a student without one sees 未设置; a refused rename keeps the old name. */
    @Test
    public void englishNameRules() {
        // An empty English name is stored locally before the page opens, giving the 未设置 label in
        // its disabled state.
        AccountManger.saveEname("");
        PersonDetailsActivity activity = open();
        assertEquals("未设置", text(activity, R.id.tv_e_name));
        assertFalse(activity.findViewById(R.id.tv_e_name).isEnabled());

        activity.findViewById(R.id.layout_modify_e_name).performClick();
        Host.run(100);
        // Confirm starts disabled on an empty field and is enabled once text is set.
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        EditText name = activity.findViewById(R.id.et_e_name);
        name.setText("Jerry");
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());

        // With no users stored, the server cannot find the student, so the rename is refused and
        // the server's message is shown as a toast.
        Host.server().store().add("users", new JsonArray());   // PUT /api/Student now fails
        activity.findViewById(R.id.btn_confirm).performClick();
        Host.run(1000);
        assertEquals("找不到该学生", ShadowToast.getTextOfLatestToast());
        // After the refusal the edit page stays open and the local account keeps its empty name.
        assertNotNull(activity.findViewById(R.id.et_e_name));
        assertEquals("", AccountManger.getUserInfo().getEnName());
        assertEquals("未设置", text(activity, R.id.tv_e_name));
    }

    /** A cancelled pick uploads nothing; when the profile update fails the account keeps its photo. */
    @Test
    public void avatarErrorPaths() throws IOException {
        // Taken before any update, so the final check can prove the failed update changed nothing.
        String before = AccountManger.getUserInfo().getProfilePhoto();
        PersonDetailsActivity activity = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        activity.findViewById(R.id.layout_profile).performClick();
        Host.run(100);
        DialogFragment pick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pick");
        ((AlertDialog) pick.getDialog()).getListView().performItemClick(null, 0, 0);
        Host.run(100);
        // A cancelled result with no data; the files count of 0 shows nothing was uploaded.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Host.run(500);
        assertEquals(0, Host.server().store().getAsJsonArray("files").size());

        Host.server().store().add("users", new JsonArray());   // the upload works, PUT /api/Student fails
        activity.findViewById(R.id.layout_profile).performClick();
        Host.run(100);
        pickAvatar(activity);
        // Exactly one file: the cancelled pick added none, and this upload succeeded even though
        // the profile update then failed.
        assertEquals(1, Host.server().store().getAsJsonArray("files").size());
        assertEquals("找不到该学生", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AccountManger.getUserInfo().getProfilePhoto());
    }

    /** Without the permissions the click asks for them; once granted, one picker shows. */
    @Test
    public void avatarAsksForPermissionsFirst() {
        PersonDetailsActivity activity = open();
        // Without the permissions the click must show no picker.
        activity.findViewById(R.id.layout_profile).performClick();
        Host.run(100);
        assertEquals(0, pickers(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The test delivers the grant itself, using the activity's own request code and three
        // GRANTED results to match PERMS.
        activity.onRequestPermissionsResult(PersonDetailsActivity.REQUEST_CODE_PERMISSION, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.run(100);
        // Exactly one picker, so the grant path must not add a second dialog.
        assertEquals(1, pickers(activity));
    }

    private static int pickers(FragmentActivity activity) {
        // Counts every ProfilePickDialog in the support fragment manager, whatever its tag.
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfilePickDialog) n++;
        }
        return n;
    }
}
