package load;

import com.af.commons.task.progress.DeleteDirProgress;
import com.af.commons.utils.FileUtils;

import app.data.saves.GameBox;
import app.data.saves.GameBoxRepository;
import component.AppComponent;
import tasks.LoadTask;

import java.io.IOException;

/**
 * Uninstalls a game: removes everything in its box and leaves the box empty, as a new one.
 */
public final class GameBoxLoadTask extends LoadTask<AppComponent> {
    public final GameBox gameBox;

    public GameBoxLoadTask(AppComponent component, GameBox gameBox) {
        super(component);
        this.gameBox = gameBox;
    }

    @Override
    public void execute() throws IOException {
        // This task is the progress listener of the delete, so its observers see the delete's
        // progress.
        FileUtils.deleteDirectory(gameBox.directory, new DeleteDirProgress(this, gameBox.directory));
        // Mounts are cleared before the save so that the stored box lists none.
        gameBox.mounts.clear();
        // Recreates the emptied layout so the box is ready for a new install.
        gameBox.createDirectories();
        GameBoxRepository.saveGameBox(gameBox);
        // Finds no executable any more, so the box reports itself not installed.
        gameBox.initialize();
    }
}
