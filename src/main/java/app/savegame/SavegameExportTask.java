/*
 * Exports savegame directories as one zip written to a document URI. prepare creates a temp
 * directory. execute copies each existing entry's directory into a SAVEGAME folder inside it, then
 * zipExportDir archives that folder into the destination stream. cleanup deletes the temp
 * directory. execute depends on the tempDir that prepare sets. Every zip path starts with
 * SAVEGAME, the prefix that the import task checks for.
 */
package app.savegame;

import android.content.Context;

import com.af.commons.task.progress.ArchiveProgress;
import com.af.commons.task.progress.CopyDirProgress;
import com.af.commons.task.progress.TaskProgress;
import com.af.commons.utils.FileUtils;

import app.data.files.FileEntry;
import app.data.files.SaveGameManager;

import app.documents.ActivityResult;
import tasks.LoadTask;
import tasks.TaskException;
import component.AppComponent;
import app.ArchiveExtractor;
import tasks.CancelledException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SavegameExportTask extends LoadTask<AppComponent> {

    public final ActivityResult destination;
    public final SaveGameManager store;
    public final List<FileEntry> entries;
    public File tempDir;


    public SavegameExportTask(AppComponent diComponent,
                              SaveGameManager store,
                              ActivityResult destination,
                              List<FileEntry> entries) {
        super(diComponent);
        this.store = store;
        this.destination = destination;
        this.entries = entries;
    }

    @Override
    public void prepare() throws IOException {
        tempDir = FileUtils.createExportTempDir(component.application);
    }

    @Override
    public void execute() throws IOException, TaskException, CancelledException {

        // An empty list fails before anything is copied, so no archive with nothing in it is
        // written to the destination.
        if (entries.isEmpty()) {
            throw new TaskException("No savegames specified");
        }

        File localTempDir = new File(tempDir, "SAVEGAME");
        //noinspection ResultOfMethodCallIgnored
        localTempDir.mkdirs();
        for (FileEntry entry: entries) {
            File file = entry.file;
            // Directories that no longer exist are skipped without error, so the archive may hold
            // fewer savegames than were requested.
            if (!file.exists()) {
                continue;
            }
            FileUtils.copyDirectory(file, new File(localTempDir, entry.file.getName()), new CopyDirProgress(this, file));
        }
        zipExportDir(localTempDir);
    }

    private void zipExportDir(File source) throws IOException, CancelledException {

        Context context = component.application;
        // The total is the number of files counted under source, and currentCount goes up once per
        // zip entry, so the two end up equal.
        ArchiveProgress progress = new ArchiveProgress(this, FileUtils.countFiles(source));
        ArrayList<String> fileList = new ArrayList<>();
        // The collected paths are treated as relative to source: they are appended to the folder
        // name for the entry name and to source's absolute path to read the file.
        ArchiveExtractor.collectPaths(source, source, fileList);
        String parentDir = source.getName();
        // Both streams close in reverse order when the block ends, and closing zos writes the end
        // of the zip archive.
        try (OutputStream out = context.getContentResolver().openOutputStream(destination.getUri());
             ZipOutputStream zos = new ZipOutputStream(out)) {
            ZipEntry ze;
            for (String file: fileList) {
                // For example, a collected path SLOT1/data.sav becomes the entry
                // SAVEGAME/SLOT1/data.sav.
                ze = new ZipEntry(parentDir + File.separator + file);
                zos.putNextEntry(ze);
                // Progress is published before the file's bytes are copied, so the reported name
                // is the file now being written.
                progress.currentCount++;
                progress.currentName = ze.getName();
                TaskProgress.ProgressListener listener = progress.listener;
                if (listener != null) {
                    // the listener is the owning task, which publishes the progress
                    ((LoadTask) listener).observer.publish(progress);
                }
                String path = source.getAbsolutePath() + File.separator + file;
                try (FileInputStream in = new FileInputStream(path)) {
                    // A null progress is passed, so progress is reported per file and not per
                    // byte.
                    FileUtils.copyStream(in, zos, null);
                }
            }
            // putNextEntry closes the previous entry by itself, so only the last entry needs an
            // explicit close here.
            zos.closeEntry();
        }
    }

    @Override
    public void cleanup() throws IOException {
        // The null check covers the case where prepare did not assign tempDir.
        if (tempDir != null) {
            FileUtils.deleteDirectory(tempDir, null);
        }
    }
}
