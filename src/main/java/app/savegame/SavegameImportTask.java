/*
 * Imports savegames from an archive document. The archive is extracted into a temp directory, then
 * each slot folder found there replaces the slot of the same name under the manager's save
 * directory. prepare sets tempDir and saveDir, which execute uses, and cleanup deletes the temp
 * directory.
 */
package app.savegame;

import com.af.commons.task.progress.CopyDirProgress;
import com.af.commons.task.progress.DeleteDirProgress;
import com.af.commons.utils.FileUtils;

import app.data.files.SaveGameManager;

import app.documents.ActivityResult;
import tasks.LoadTask;
import tasks.CancelledException;
import component.AppComponent;
import app.ArchiveExtractor;

import java.io.File;
import java.io.IOException;

public final class SavegameImportTask extends LoadTask<AppComponent> {
    public File tempDir;
    public File saveDir;
    public final SaveGameManager store;
    public final ActivityResult source;


    public SavegameImportTask(AppComponent diComponent,
                              SaveGameManager store,
                              ActivityResult source) {
        super(diComponent);
        this.store = store;
        this.source = source;
    }

    @Override
    public void prepare() throws IOException {
        tempDir = FileUtils.createExportTempDir(component.application);
        saveDir = store.saveDir;
    }

    @Override
    public void execute() throws IOException, CancelledException {
        ArchiveExtractor.extractUri(component.application, source, this, tempDir);

        // the archive holds either a SAVEGAME folder or the slot folders at its root
        for (File file: tempDir.listFiles()) {
            // The first top-level entry whose name starts with SAVEGAME is used and the others are
            // ignored. For example, SAVEGAME/SLOT2 restores SLOT2, while SLOT2 sitting at the root
            // falls through to the call below.
            if (file.getName().startsWith("SAVEGAME")) {
                restoreSlots(file);
                return;
            }
        }
        // With no SAVEGAME folder, slots are taken from the extraction root itself.
        restoreSlots(tempDir);
    }

    public void restoreSlots(File importRoot)
            throws IOException, CancelledException {
        for (File file: importRoot.listFiles()) {
            // Only names starting with SLOT are restored, and everything else in the folder is
            // ignored.
            if (file.getName().startsWith("SLOT")) {
                File destDir = new File(saveDir, file.getName());
                // The existing slot is deleted first, so files missing from the imported slot
                // don't survive next to the imported ones.
                if (destDir.exists()) {
                    FileUtils.deleteDirectory(destDir, new DeleteDirProgress(this, destDir));
                }
                //noinspection ResultOfMethodCallIgnored
                destDir.mkdirs();
                FileUtils.copyDirectory(file, destDir, new CopyDirProgress(this, file));
            }
        }
    }

    @Override
    public void cleanup() throws IOException {
        if (tempDir != null) {
            FileUtils.deleteDirectory(tempDir, null);
        }
    }
}
