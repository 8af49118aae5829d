/*
 * Exercises the saves card of an installed Fallout 1 box from the outside. The tests write save
 * slots as SAVE.DAT files, open the card through the game card's saves button, and read the rows
 * by laying out the RecyclerView. Export and import go through a faked document picker: the test
 * registers streams for one content URI on the shadow resolver and answers the picker intent
 * itself. The card copies, deletes and imports on the app's task executor, so each action is
 * followed by finishTasks, which drains that executor and then the main looper before any
 * assertion.
 */
package app.savegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.af.fo2.Fo2Application;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.GregorianCalendar;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.data.saves.GameBox;
import component.AppComponent;
import dialogs.TaskProgressDialog;
import navigation.NavigationFragment;

/** The saves card, opened with the game card's saves button of an installed game. */
@RunWith(RobolectricTestRunner.class)
public class SavesCardTest {
    /**
     * The one document URI the faked picker ever returns; its last segment also serves as the
     * display name reported by Docs.
     */
    private static final Uri ZIP = Uri.parse("content://test.docs/saves.zip");
    private AppComponent component;
    private File saveDir;
    private MainActivity main;
    private SaveGameFragment card;
    /**
     * The bytes of the most recent export, kept so a later import can feed them back.
     */
    private byte[] exported;

    /** The document provider's part: names what the picker hands back. */
    public static final class Docs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Whatever columns are asked for, it answers with a single row holding the URI's last
         * segment.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/zip"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void installGame() throws Exception {
        component = ((Fo2Application) RuntimeEnvironment.getApplication()).component;
        GameBox box = component.gameBoxes.findGame(GameBox.GameType.FALLOUT_1);
        File game = new File(box.directory, "game");
        game.mkdirs();
        new File(game, "falloutw.exe").createNewFile();
        new File(game, "fallout.cfg").createNewFile();
        box.initialize();
        // The card is expected to list the folders under data/SAVEGAME of the game folder.
        saveDir = new File(game, "data/SAVEGAME");
        saveDir.mkdirs();
        // Registers Docs under the authority used by ZIP, so queries on that URI reach it.
        Robolectric.setupContentProvider(Docs.class, "test.docs");
    }

    private static void slot(File dir, String name, int month, int day, int year) throws Exception {
        dir.mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(new File(dir, "SAVE.DAT"), "rw")) {
            // Fixes the file length at 29923 bytes, which is the entry size the export assertions
            // expect.
            raf.setLength(131 + 29792);
            raf.seek(29);
            // The name is written at offset 29; month, day and year follow at offset 101 as
            // big-endian shorts. The month is the zero-based value that GregorianCalendar takes,
            // as the listing test's date checks show.
            raf.write(name.getBytes());
            raf.seek(101);
            raf.writeShort(month);
            raf.writeShort(day);
            raf.writeShort(year);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openCard() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationFragment page = (NavigationFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        // The saves button swaps the page's card container to the saves card, which the lookup
        // below relies on.
        page.requireView().findViewById(R.id.button_saves).performClick();
        idle();
        card = (SaveGameFragment) page.getChildFragmentManager().findFragmentById(R.id.card_container);
    }

    private View row(int position) {
        RecyclerView list = card.binding.recyclerView;
        // Measuring and laying out at a fixed 1000 by 4000 makes the list bind its view holders;
        // without a layout pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        // Trimmed so padding or line breaks in the bound text do not affect the comparisons.
        return ((TextView) row(position).findViewById(id)).getText().toString().trim();
    }

    private String export(Runnable click) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Anything the app writes to ZIP lands in this buffer.
        shadowOf(main.getContentResolver()).registerOutputStream(ZIP, zip);
        click.run();
        pick();
        finishTasks();
        // The TreeMap sorts entries by name, so the returned "{name=size, ...}" string does not
        // depend on the order in the zip.
        TreeMap<String, Integer> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) entries.put(e.getName(), in.readAllBytes().length);
        }
        exported = zip.toByteArray();
        return entries.toString();
    }

    private String date(int month, int day, int year) {
        // Formats with the context's date format so the expected string follows the same locale as
        // the card.
        return DateFormat.getDateFormat(main).format(new GregorianCalendar(year, month, day).getTime());
    }

    /** Waits for the task thread to run what was queued, then for the main thread. */
    private void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the work already on the executor, so awaiting it waits
        // for that work to finish; the wait gives up after 20 seconds.
        component.taskQueue.executor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Lets the results the tasks posted back reach the card.
        idle();
    }

    /** The host's part: the document picker answers with ZIP. */
    private void pick() {
        ShadowActivity activity = shadowOf(main);
        // The card's request is the most recent activity started for a result; answering RESULT_OK
        // with ZIP as its data stands in for the user's choice.
        Intent request = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(request, Activity.RESULT_OK, new Intent().setData(ZIP));
        idle();
    }

    @Test
    public void listsSlotsSortedAndBrokenOnes() throws Exception {
        // SLOT02 is written before SLOT01, so a listing in creation order would fail the sort
        // check.
        slot(new File(saveDir, "SLOT02"), "Second", 4, 20, 2241);
        slot(new File(saveDir, "SLOT01"), "First", 0, 3, 2241);
        new File(saveDir, "SLOT03").mkdirs();
        // SLOT03 has a SAVE.DAT of zero bytes, so it is listed by its folder name with "Broken
        // save" where the date would be.
        new FileOutputStream(new File(saveDir, "SLOT03/SAVE.DAT")).close();
        new File(saveDir, "NOTES").mkdirs(); // not a slot
        openCard();
        assertEquals(View.GONE, card.binding.noSaves.getVisibility());
        assertEquals(3, card.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("First", text(0, R.id.savegame_name));
        assertEquals(date(0, 3, 2241), text(0, R.id.savegame_date));
        assertEquals("Second", text(1, R.id.savegame_name));
        assertEquals(date(4, 20, 2241), text(1, R.id.savegame_date));
        assertEquals("SLOT03", text(2, R.id.savegame_name));
        assertEquals("Broken save", text(2, R.id.savegame_date));
    }

    @Test
    public void emptySaveFolderShowsEmptyCard() {
        openCard();
        assertEquals(View.VISIBLE, card.binding.noSaves.getVisibility());
        assertEquals(0, card.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void gameFilesGoneShowsEmptyCard() {
        // saveDir's grandparent is the game folder; removing fallout.cfg from it makes the card
        // list nothing even though the save folder still has its structure.
        new File(saveDir.getParentFile().getParentFile(), "fallout.cfg").delete();
        openCard();
        assertEquals(0, card.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void exportThenImportBringsSlotsBack() throws Exception {
        slot(new File(saveDir, "SLOT01"), "First", 0, 3, 2241);
        slot(new File(saveDir, "SLOT02"), "Second", 4, 20, 2241);
        openCard();
        assertEquals("{SAVEGAME/SLOT01/SAVE.DAT=29923, SAVEGAME/SLOT02/SAVE.DAT=29923}",
                export(() -> card.binding.buttonExport.performClick()));
        byte[] bothSlots = exported;
        // Tapping a row exports just that slot.
        assertEquals("{SAVEGAME/SLOT02/SAVE.DAT=29923}", export(() -> row(1).performClick()));

        // Into a box holding only an older SLOT01: both come back, the old one replaced.
        for (File f : saveDir.listFiles()) delete(f);
        // An older SLOT01 with an extra file checks that the import replaces the whole slot folder
        // instead of merging into it.
        slot(new File(saveDir, "SLOT01"), "Old", 1, 1, 2200);
        new File(saveDir, "SLOT01/STALE.TXT").createNewFile();
        // Reloads the card's list so it matches the files that were just rewritten.
        card.refreshSaves();
        shadowOf(main.getContentResolver()).registerInputStream(ZIP, new ByteArrayInputStream(bothSlots));
        card.binding.buttonImport.performClick();
        pick();
        finishTasks();
        assertFalse(new File(saveDir, "SLOT01/STALE.TXT").exists());
        assertEquals(2, card.saves.size());
        assertEquals("First", text(0, R.id.savegame_name));
        assertEquals("Second", text(1, R.id.savegame_name));
    }

    @Test
    public void deleteAsksThenRemovesSlot() throws Exception {
        slot(new File(saveDir, "SLOT01"), "First", 0, 3, 2241);
        slot(new File(saveDir, "SLOT02"), "Second", 4, 20, 2241);
        openCard();
        row(0).findViewById(R.id.savegame_delete).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The slot must survive until the dialog is confirmed.
        assertTrue(new File(saveDir, "SLOT01").exists());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        finishTasks();
        assertFalse(new File(saveDir, "SLOT01").exists());
        // After deletion, the list rebinds with only SLOT02.
        assertEquals(1, card.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("Second", text(0, R.id.savegame_name));
    }

    @Test
    public void failedImportShowsItsErrorInTheDialog() throws Exception {
        openCard();
        // Any attempt to open ZIP for reading throws, which simulates an unreadable archive.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(ZIP, () -> { throw new IllegalStateException("Archive unreadable"); });
        card.binding.buttonImport.performClick();
        pick();
        finishTasks();
        // After the failure the progress dialog stays attached and shows the exception message as
        // a task row.
        TaskProgressDialog dialog = (TaskProgressDialog) card.getChildFragmentManager().findFragmentByTag("TaskProgressDialog");
        assertTrue(dialog.isAdded());
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerview);
        // The dialog's list is laid out by hand so its first row exists to read.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals("Archive unreadable", ((TextView) list.getChildAt(0).findViewById(R.id.task_text)).getText().toString());
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles returns null for a plain file, so the recursion stops at files and deletes
        // folders bottom-up.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
