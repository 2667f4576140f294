/*
 * Robolectric tests of picture books: the book list task for one level and for all levels, the
 * level-pick screen and its level popup filter, a download that ends in page-by-page reading, the
 * Room records of download progress, and the on-disk check of each book's pictures and audio.
 * Before each test, setUp reopens the PictureBookDb singleton and drops the PictureBookCheck
 * singleton by reflection. Screen tests open LevelPickActivity through openBooks and read rows by
 * adapter position. Check tests build books with book() and mark files as downloaded by creating
 * empty files with touch().
 */
package com.veldanix.youth.picturebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.BookPage;
import com.veldanix.youth.network.taskimp.picturebook.GetPictureBookTaskImp;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.ui.common.LevelPickActivity;
import com.veldanix.youth.ui.picturebook.download.PictureBookCheck;
import com.veldanix.youth.ui.picturebook.download.PictureBookDb;
import com.veldanix.youth.ui.picturebook.download.PictureBookUtils;
import com.veldanix.youth.ui.picturebook.download.persist.PictureBookD;
import com.veldanix.youth.ui.picturebook.reading.PictureBookReadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 13: picture books, from the level pick through the download to reading page by page. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {
    /**
     * The Robolectric application, set in setUp and passed as the context to PictureBookDb and
     * PictureBookUtils.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // both singletons outlive a test in this JVM: this test's database and external storage
        reopenDb();
        // Writing null into the static field drops the instance an earlier test left behind.
        setStatic(PictureBookCheck.class, "pictureBookCheck", null);
    }

    /** The list task asked for level 12's books and then for every level's gets them all the second time. */
    @Test
    public void bookListOfOneLevelThenOfAll() {
        Host.login();
        GetPictureBookTaskImp task = new GetPictureBookTaskImp(30);
        // Starting at -1 lets runUntil tell a reply, even one with an empty list (size 0), from no
        // reply yet.
        int[] counts = {-1, -1};
        for (int k = 0; k < 2; k++) {
            // An effectively final copy of k, so the anonymous listener can capture which call it
            // belongs to.
            int call = k;
            // The second argument is 12 on the first call and -1 on the second; the test expects
            // -1 to return the books of every level.
            task.get(1, call == 0 ? 12 : -1, true, new OnResultListener<ViewBookPage>() {
                @Override
                public void onSuccess(ViewBookPage page) {
                    counts[call] = page.getItems().size();
                }

                @Override
                public void onFailure(NetworkError networkError) {
                    // A failed request fails the test at once, with the network error's message.
                    throw new AssertionError(networkError.getMessage());
                }
            });
            // Each reply is awaited before the next request is sent, so counts[0] holds level 12's
            // reply and counts[1] holds the reply for all levels.
            assertTrue(Host.runUntil(() -> counts[call] >= 0));
        }
        // The test server holds one book at level 12 and three in all.
        assertArrayEquals(new int[]{1, 3}, counts);
    }

    @Test
    public void downloadAndReadBookPageByPage() {
        Host.login();
        Activity pick = openBooks();
        // With no filter chosen, the level label counts all three books.
        assertEquals("全部（3本）", text(pick, R.id.cb_level));
        // Row 0 is book 1101, the id the rest of this test follows.
        row(pick, 0).findViewById(R.id.btn_begin_download).performClick();
        PictureBook book = new PictureBook();
        book.setId(1101);
        // Both conditions are needed: the stored percent can reach 100 before the row hides its
        // pause/start control.
        assertTrue(Host.runUntil(() -> PictureBookUtils.getBookDownloadPercent(app, book) == 100
                && row(pick, 0).findViewById(R.id.btn_pause_star).getVisibility() != View.VISIBLE));
        File dir = PictureBookCheck.getInstance().getSaveBookDir(1101);
        // Saved files take their names from the server's URLs: page 1's audio and page 3's
        // picture.
        assertTrue(new File(dir, "book-1101-p1.wav").exists() && new File(dir, "book-1101-p3.png").exists());

        row(pick, 0).performClick();
        Activity reading = Host.next(pick);
        assertTrue(reading instanceof PictureBookReadingActivity);
        // The label reads current page / page count.
        assertEquals("1/3", text(reading, R.id.tv_page));
        // 00:02 is page 1's audio length, so the audio is ready to play.
        assertTrue(Host.texts(reading.getWindow().getDecorView()).contains("00:02"));  // page audio prepared
        Host.run(2500);  // the page's audio ends: next page
        assertEquals("2/3", text(reading, R.id.tv_page));
        Host.run(2500);
        assertEquals("3/3", text(reading, R.id.tv_page));  // a page without audio turns after 3 s
        reading.findViewById(R.id.btn_play_pause).performClick();  // no audio here to play
        Host.run(1500);
        assertEquals("00:00", text(reading, R.id.tv_progress));
        // After 3.5 s on the last page in all, no fourth page follows; the end-of-book toast
        // appears instead.
        Host.run(2000);
        assertEquals("读完啦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelPopupCountsAndFilters() {
        Host.login();
        // Removing the levels from the server's store makes the level request fail; the removed
        // array is kept so it can be put back.
        JsonArray levels = Host.server().store().remove("levels").getAsJsonArray();
        Activity pick = openBooks();
        assertEquals("获取级别失败，将不能进行级别筛选", snackbarText(pick));
        Host.server().store().add("levels", levels);
        // The snackbar's retry sends the level request again, now against the restored levels.
        Host.withText(pick.getWindow().getDecorView(), "重试").performClick();
        Host.run(1000);

        pick.findViewById(R.id.btn_level_select).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        List<String> items = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        // Each level shows its book count, and 全部 shows their sum: 2 + 1 = 3.
        assertEquals("[Level 1（2）, Level 2（1）, 全部（3）]", items.toString());

        list.performItemClick(null, 1, 1);  // Level 2
        Host.run(1000);
        assertFalse(popup.isShowing());
        assertEquals("Level 2（1本）", text(pick, R.id.cb_level));
        // The adapter holds one row besides the books, so one row is subtracted from its count.
        assertEquals(1, books(pick).getAdapter().getItemCount() - 1);
        list.performItemClick(null, 2, 2);  // 全部
        Host.run(1000);
        assertEquals("全部（3本）", text(pick, R.id.cb_level));
        assertEquals(3, books(pick).getAdapter().getItemCount() - 1);
    }

    @Test
    public void downloadRecordsKeptInRoom() throws Exception {
        PictureBook book = book(1102, true, true);
        PictureBookDb db = PictureBookDb.getInstance(app);
        // -1 means the book has no record yet.
        assertEquals(-1, db.getBookProgress(book));
        db.saveOrUpdate(book, 0, 4);                 // a new download: inserted
        db.update(1102, 50);                         // running: progress only
        assertTrue(db.isUnCompleteTask());
        PictureBookUtils.pictureBookDownloadComplete(app, book);  // exists: progress 100, total kept
        PictureBookUtils.checkBookUnComplete(app, book(1103, true, false));  // nothing on disk: 0
        // Reopening from the file shows the records were written to the database, not only held in
        // memory.
        db = reopenDb();
        assertEquals(100, db.getBookProgress(book));
        // Only the id is needed to find a record, so a book without pages serves here.
        assertEquals(0, db.getBookProgress(book(1103, false, false)));
        List<PictureBookD> all = db.getAll();
        assertEquals(2, all.size());
        assertEquals("My Toys", all.get(0).getName());
        // 1102's total stays 4: two pages, each with a picture and audio.
        assertEquals(4, all.get(0).getTotal());
        // 1103 has two pictures and no audio, so its total is 2.
        assertEquals(2, all.get(1).getTotal());
        // 1103 is still at 0, so an unfinished task remains.
        assertTrue(db.isUnCompleteTask());
        db.saveOrUpdate(book(1103, true, false), 100, 2);
        assertFalse(reopenDb().isUnCompleteTask());
    }

    @Test
    public void bookCheckTellsDownloadedPartlyAndNot() throws IOException {
        PictureBookCheck check = PictureBookCheck.getInstance();
        PictureBook book = book(1102, true, true);
        assertFalse(check.checkBookResourceFull(book));
        // {resources, completed}: 2 pages × (picture + audio) = 4, none of them on disk yet.
        assertArrayEquals(new int[]{4, 0}, check.getBookResourceAndComplete(book));
        assertEquals(4, check.getDownloadResource(book).size());
        touch(1102, "p1.png", "p1.wav");
        assertFalse(check.checkBookResourceFull(book));
        assertArrayEquals(new int[]{4, 2}, check.getBookResourceAndComplete(book));
        PictureBookUtils.checkBookUnComplete(app, book);
        // 2 of 4 files are on disk: 50.
        assertEquals(50, PictureBookUtils.getBookDownloadPercent(app, book));
        touch(1102, "p2.png", "p2.wav");
        assertTrue(check.checkBookResourceFull(book));
        // With every file present, nothing is left to download.
        assertTrue(check.getDownloadResource(book).isEmpty());
        PictureBook noAudio = book(1103, true, false);  // pages without audio need their pictures only
        touch(1103, "p1.png");
        assertFalse(check.checkBookResourceFull(noAudio));
        touch(1103, "p2.png");
        assertTrue(check.checkBookResourceFull(noAudio));
        PictureBook noPictures = book(1104, false, true);  // pages without a picture still need their audio
        assertFalse(check.checkBookResourceFull(noPictures));
        touch(1104, "p1.wav", "p2.wav");
        assertTrue(check.checkBookResourceFull(noPictures));
        // A book with no pages gives null rather than {0, 0}.
        assertNull(check.getBookResourceAndComplete(new PictureBook()));

        // shown as complete but files went missing: a tap checks, reports the real percent, opens nothing
        PictureBookUtils.pictureBookDownloadComplete(app, book(1101, true, true));
        // book(1101, …) has 3 pictures and 2 audios, since page 3 never gets audio; these two
        // files make 2 of 5, or 40%.
        touch(1101, "book-1101-p1.png", "book-1101-p1.wav");
        Host.login();
        Activity pick = openBooks();
        row(pick, 0).performClick();
        // The wait's result is not asserted; the next line checks the percent itself.
        Host.runUntil(() -> PictureBookUtils.getBookDownloadPercent(app, book(1101, true, true)) != 100);
        assertEquals(40, PictureBookUtils.getBookDownloadPercent(app, book(1101, true, true)));  // 2 of 5
        View pause = row(pick, 0).findViewById(R.id.btn_pause_star);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertFalse(((Checkable) pause.findViewById(R.id.iv_label)).isChecked());
        // No activity started: the reading screen did not open.
        assertNull(Host.next(pick));
    }

    @Test
    public void failedDownloadShowsFailureAndStaysPaused() {
        // The book at index 1 of the server's store is 1102, shown in row 1. Moving each page's
        // audio URL from /media/ to /gone/ means the server cannot serve any of that book's audio.
        for (Object page : Host.server().store().getAsJsonArray("pictureBooks").get(1).getAsJsonObject().getAsJsonArray("items")) {
            JsonObject p = (JsonObject) page;
            p.addProperty("audioUrl", p.get("audioUrl").getAsString().replace("/media/", "/gone/"));
        }
        Host.login();
        Activity pick = openBooks();
        row(pick, 1).findViewById(R.id.btn_begin_download).performClick();
        assertTrue(Host.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // Gives the row time to redraw after the toast.
        Host.run(500);
        View pause = row(pick, 1).findViewById(R.id.btn_pause_star);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertFalse(((Checkable) pause.findViewById(R.id.iv_label)).isChecked());
        PictureBook book = new PictureBook();
        book.setId(1102);
        assertTrue(PictureBookUtils.getBookDownloadPercent(app, book) < 100);
        // The record for 1102 stays unfinished, so an unfinished task is reported.
        assertTrue(PictureBookUtils.isUnCompleteTask(app));
    }

    private static Activity openBooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelPickActivity.class);
        // setup() takes the activity through create, start and resume; the 1.5 s run lets the list
        // and level requests return.
        Activity pick = Robolectric.buildActivity(LevelPickActivity.class, intent).setup().get();
        Host.run(1500);
        return pick;
    }

    private static RecyclerView books(Activity pick) {
        return pick.findViewById(R.id.recyclerView);
    }

    private static View row(Activity pick, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the tests
        // use only rows 0 and 1.
        return books(pick).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbarText(Activity activity) {
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is showing.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** A book as GET /api/PictureBook/Items fills it: seed ids, two pages named p1, p2 (p3 for 1101). */
    private static PictureBook book(int id, boolean pictures, boolean audio) {
        PictureBook book = new PictureBook();
        book.setId(id);
        // 1102 gets the name that downloadRecordsKeptInRoom reads back from the database.
        book.setName(id == 1102 ? "My Toys" : "book " + id);
        List<BookPage> pages = new ArrayList<>();
        // Book 1101 has three pages, every other id has two.
        for (int p = 1; p <= (id == 1101 ? 3 : 2); p++) {
            BookPage page = new BookPage();
            // The URLs end in pN, matching the file names that touch() creates, such as p1.png.
            String url = "http://localhost/media/p" + p;
            page.setPictureUrl(pictures ? url + ".png" : null);
            // A page numbered 3 or above never gets audio.
            page.setAudioUrl(audio && p < 3 ? url + ".wav" : null);
            pages.add(page);
        }
        book.setItems(pages);
        return book;
    }

    private static void touch(int bookId, String... names) throws IOException {
        // The save directory is created if needed. createNewFile returns false for a file that
        // already exists, so touching the same name twice fails the assertion.
        File dir = PictureBookCheck.getInstance().getSaveBookAndCreateDir(bookId);
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
        }
    }

    /** Closes the app's database singleton, if any, and opens it again from its file. */
    private PictureBookDb reopenDb() throws Exception {
        // sInstance is private and static, so it is reached by reflection.
        Field instance = PictureBookDb.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            Field db = PictureBookDb.class.getDeclaredField("db");
            db.setAccessible(true);
            ((RoomDatabase) db.get(old)).close();
            // With the field cleared, getInstance must build a new instance.
            instance.set(null, null);
        }
        return PictureBookDb.getInstance(app);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target, because the field is static.
        field.set(null, value);
    }
}
