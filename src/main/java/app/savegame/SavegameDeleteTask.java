/*
 * Deletes each listed savegame directory from disk, reporting progress per directory, and removes
 * its entry from the manager's saves collection only after that directory's delete call has
 * returned.
 */
package app.savegame;

import com.af.commons.task.progress.DeleteDirProgress;
import com.af.commons.utils.FileUtils;

import app.data.files.FileEntry;
import app.data.files.SaveGameManager;

import tasks.LoadTask;
import component.AppComponent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class SavegameDeleteTask extends LoadTask<AppComponent> {
    public final SaveGameManager store;
    public final List<FileEntry> entries;


    public SavegameDeleteTask(AppComponent diComponent,
                              SaveGameManager store,
                              List<FileEntry> entries) {
        super(diComponent);
        this.store = store;
        this.entries = entries;
    }

    @Override
    public void execute() throws IOException {
        for (FileEntry entry: entries) {
            File file = entry.file;
            // If this throws, the loop stops: entries already handled are gone from store.saves,
            // while this one and any later ones stay listed.
            FileUtils.deleteDirectory(file, new DeleteDirProgress(this, file));
            store.saves.remove(entry);
        }
    }
}
