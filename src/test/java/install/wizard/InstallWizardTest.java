package install.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.data.saves.GameBox;
import app.savegame.MainFragment;
import com.af.commons.task.progress.DeleteDirProgress;
import component.AppComponent;
import dialogs.TaskProgressDialog;
import tasks.LoadTask;
import com.af.commons.task.progress.CopyDirProgress;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;
import navigation.NavigationFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The install wizard from the main screen; the host's part: a documents provider over a temporary folder and the picker's answer. */
@RunWith(RobolectricTestRunner.class)
public class InstallWizardTest {
    static final String AUTH = "test.documents";
    static File root;
    static CountDownLatch openGate;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    NavigationFragment nav;

    /** Document "game" is the folder root, "game/x" its file x. */
    public static final class TempDocs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String id = DocumentsContract.getDocumentId(uri);
            File file = new File(root.getParentFile(), id);
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : "children".equals(uri.getLastPathSegment()) ? file.listFiles() : new File[] {file}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    switch (projection[i]) {
                        case Document.COLUMN_DOCUMENT_ID: row[i] = f == file ? id : id + "/" + f.getName(); break;
                        case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                        case Document.COLUMN_MIME_TYPE: row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                        case Document.COLUMN_SIZE: row[i] = f.length(); break;
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws IOException {
        root = tmp.newFolder("game");
        openGate = null;
        Robolectric.buildContentProvider(TempDocs.class).create(AUTH);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    Fragment top() { return nav.getChildFragmentManager().findFragmentById(R.id.card_container); }

    View view(int id) { return top().requireView().findViewById(id); }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    String text(int id) { return ((TextView) view(id)).getText().toString(); }

    /** Opens the box's page of the main screen and walks intro and legal to the choose step. */
    void openChooseStep(GameBox.GameType type) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        for (int i = 0; nav == null && i < pager.getAdapter().getItemCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NavigationFragment && f.isResumed() && ((NavigationFragment) f).gameBox.game == type) nav = (NavigationFragment) f;
            }
        }
        click(R.id.button_install);
        click(R.id.button_agree);
        assertTrue(top() instanceof InstallStepsFragment.ChooseStepFragment);
    }

    /** Browse, the picker answers with the document, continue; each file's bytes are served under the uri the app reads (held at openGate). */
    void pick(Uri picked, String action) {
        for (File f : root.listFiles()) {
            String id = "game/" + f.getName();
            Uri uri = action.equals(Intent.ACTION_OPEN_DOCUMENT) ? DocumentsContract.buildDocumentUri(AUTH, id) : DocumentsContract.buildDocumentUriUsingTree(picked, id);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    if (openGate != null) openGate.await(5, TimeUnit.SECONDS);
                    return new FileInputStream(f);
                } catch (Exception e) { throw new RuntimeException(e); }
            });
        }
        click(R.id.button_browse);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idle();
        assertTrue(picked.getLastPathSegment().endsWith(text(R.id.guidance_breadcrumb)));
        click(R.id.button_continue);
    }

    void pickFolder() { pick(DocumentsContract.buildTreeDocumentUri(AUTH, "game"), Intent.ACTION_OPEN_DOCUMENT_TREE); }

    void awaitReview() throws InterruptedException {
        for (int i = 0; i < 1000 && !(top() instanceof InstallStepsFragment.ReviewStepFragment); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(top() instanceof InstallStepsFragment.ReviewStepFragment);
    }

    void write(String name, String text) throws IOException { Files.write(new File(root, name).toPath(), text.getBytes()); }

    String read(String path) throws IOException { return new String(Files.readAllBytes(new File(nav.gameBox.directory, path).toPath())); }

    @Test
    public void fallout2InstallsFromFolder() throws Exception {
        write("fallout2.exe", "MZ");
        write("fallout2.cfg", "[system]\nmaster_dat=master.dat\nart_cache_size=8\n");
        openGate = new CountDownLatch(1);
        openChooseStep(GameBox.GameType.FALLOUT_2);
        pickFolder();
        InstallStepsFragment.ProgressStepFragment progressStep = (InstallStepsFragment.ProgressStepFragment) top();
        openGate.countDown();
        awaitReview();
        CopyDirProgress progress = (CopyDirProgress) progressStep.task.progress.getValue();
        assertEquals(1024, progress.getProgress());
        assertEquals("[system]\nmaster_dat=C:\\game\\master.dat\nart_cache_size=32\n", read("drive_c/game/fallout2.cfg"));
        assertEquals(activity.getString(R.string.guidedstep_review_install_breadcrumb_success), text(R.id.guidance_breadcrumb));
        assertEquals("fo2_gog", activity.getSharedPreferences("fallout_2", 0).getString("hash_variant", null));
        ((AdapterView<?>) view(R.id.game_variant)).setSelection(2);
        idle();
        assertEquals("fo2_esp", activity.getSharedPreferences("fallout_2", 0).getString("hash_variant", null));
        click(R.id.button_done);
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void folderWithoutExeEndsInError() throws Exception {
        write("fallout2.cfg", "x\n");
        openChooseStep(GameBox.GameType.FALLOUT_2);
        pickFolder();
        awaitReview();
        assertEquals("Game executable 'fallout2.exe' not found.", text(R.id.guidance_description));
        assertEquals(View.GONE, view(R.id.game_variant).getVisibility());
        click(R.id.button_done);
        assertTrue(top() instanceof InstallStepsFragment);
        // The refused copy is gone from the box, so the same folder with its executable installs.
        write("fallout2.exe", "MZ");
        click(R.id.button_install);
        click(R.id.button_agree);
        pickFolder();
        awaitReview();
        assertEquals(activity.getString(R.string.guidedstep_review_install_breadcrumb_success), text(R.id.guidance_breadcrumb));
    }

    @Test
    public void cancelStopsRunningCopy() throws Exception {
        write("fallout2.cfg", "x\n");
        Files.write(new File(root, "fallout2.exe").toPath(), new byte[512 * 1024]);
        openGate = new CountDownLatch(1);
        openChooseStep(GameBox.GameType.FALLOUT_2);
        pickFolder();
        click(R.id.button_cancel);
        openGate.countDown();
        awaitReview();
        assertEquals("Cancelled", text(R.id.guidance_description));
        assertFalse(nav.gameBox.isInstalled());
        assertFalse(new File(nav.gameBox.directory, "drive_c/game").exists());
    }

    @Test
    public void progressStepWhoseTaskIsLostIsSavedAgain() throws Exception {
        write("fallout2.exe", "MZ");
        write("fallout2.cfg", "x\n");
        openGate = new CountDownLatch(1);
        openChooseStep(GameBox.GameType.FALLOUT_2);
        pickFolder();
        // The registry loses the task, as in a new process: the restored step hands on to the review.
        activity.getAppComponent().taskQueue.reset();
        controller.recreate();
        idle();
        controller.recreate();
        idle();
        openGate.countDown();
        boolean review = false;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigationFragment && f.isResumed()) review = ((NavigationFragment) f).getChildFragmentManager().findFragmentById(R.id.card_container) instanceof InstallStepsFragment.ReviewStepFragment;
        }
        assertTrue(review);
    }

    void installNevada(String name, byte[] archive) throws Exception {
        Files.write(new File(root, name).toPath(), archive);
        openChooseStep(GameBox.GameType.FALLOUT_NEVADA);
        pick(DocumentsContract.buildDocumentUri(AUTH, "game/" + name), Intent.ACTION_OPEN_DOCUMENT);
        awaitReview();
    }

    static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    /** ustar blocks: each entry's content is its name. */
    static byte[] tarGz(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream out = new GZIPOutputStream(bytes)) {
            for (String entry : entries) {
                byte[] header = new byte[512];
                byte[] data = entry.getBytes();
                System.arraycopy(data, 0, header, 0, data.length);
                System.arraycopy(String.format("%011o", data.length).getBytes(), 0, header, 124, 11);
                header[156] = '0';
                System.arraycopy("ustar\u000000".getBytes(), 0, header, 257, 8);
                out.write(header);
                out.write(data);
                out.write(new byte[512 - data.length]);
            }
            out.write(new byte[1024]);
        }
        return bytes.toByteArray();
    }

    @Test
    public void nevadaInstallsFromZip() throws Exception {
        installNevada("fon.zip", zip("FoN/FoN_1.00.exe", "FoN/fallout2.cfg"));
        assertTrue(nav.gameBox.isInstalled());
        assertEquals(activity.getString(R.string.guidedstep_review_install_breadcrumb_success), text(R.id.guidance_breadcrumb));
    }

    @Test
    public void nevadaInstallsFromTarGz() throws Exception {
        installNevada("fon.tar.gz", tarGz("FoN/FoN_1.00.exe", "FoN/fallout2.cfg"));
        assertTrue(nav.gameBox.isInstalled());
        assertEquals("FoN/FoN_1.00.exe", read("drive_c/FoN/FoN_1.00.exe"));
    }

    @Test
    public void escapingEntryStopsInstall() throws Exception {
        installNevada("fon.zip", zip("FoN/FoN_1.00.exe", "../evil.txt", "FoN/fallout2.cfg"));
        assertEquals("Entry '../evil.txt' is outside of the target folder", text(R.id.guidance_description));
        assertFalse(new File(nav.gameBox.directory, "drive_c/FoN/fallout2.cfg").exists());
    }

    @Test
    public void taskDialogShowsRowUntilTaskEnds() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownLatch gate = new CountDownLatch(1);
        LoadTask<AppComponent> task = new LoadTask<AppComponent>(activity.getAppComponent()) {
            @Override public void execute() throws Exception {
                observer.publish(new DeleteDirProgress(this, root));
                gate.await(5, TimeUnit.SECONDS);
            }
        };
        activity.enqueueRequest(task);
        TaskProgressDialog dialog = new TaskProgressDialog(R.string.progress_deleting_dir, task);
        dialog.show(activity.getSupportFragmentManager(), "tasks");
        for (int i = 0; i < 100 && task.progress.getValue() == null; i++) { Thread.sleep(10); idle(); }
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals(activity.getString(R.string.progress_deleting_dir), ((TextView) list.getChildAt(0).findViewById(R.id.task_title)).getText().toString());
        gate.countDown();
        for (int i = 0; i < 100 && dialog.isAdded(); i++) { Thread.sleep(10); idle(); }
        assertFalse(dialog.isAdded());
    }
}
