package installer;

import app.data.saves.GameBox;
import app.data.saves.GameBoxException;
import app.data.saves.GameBoxRepository;
import app.documents.ActivityResult;

import com.af.commons.task.progress.CopyDirProgress;
import com.af.commons.utils.FileUtils;

import component.AppComponent;

import java.io.File;
import java.io.IOException;

import tasks.LoadTask;

/**
 * Installs a game by copying the picked folder into the box's drive folder, then looks the game
 * up there and prepares its config. Any failure, a cancel included, is left in the box's
 * lastError, and the copied folder is removed again so that a new try can copy it anew.
 */
public final class CopyInstaller extends LoadTask<AppComponent> {
    public final GameBox gameBox;
    public final ActivityResult source;

    public CopyInstaller(AppComponent component, GameBox gameBox, ActivityResult source) {
        super(component);
        this.gameBox = gameBox;
        this.source = source;
    }

    @Override
    public void execute() throws IOException {
        try {
            FileUtils.copyDocumentTree(component.application, source, driveFolder(gameBox),
                    new CopyDirProgress(this, source));
            finish(gameBox, GameBox.SetupType.COPY_FOLDER);
        } catch (Exception e) {
            fail(gameBox, e);
        }
        // Decided by the box's state, not by the catch. A lookup that only set lastError also
        // removes the copy.
        if (!gameBox.isInstalled())
            FileUtils.deleteDirectory(new File(driveFolder(gameBox), source.getName()), null);
    }

    public static File driveFolder(GameBox gameBox) {
        // The main mount's path, resolved under the box directory.
        return new File(gameBox.directory, gameBox.getMainMount().path);
    }

    /** Looks the game up in its folder and, when found, installs it and stores the box. */
    public static void finish(GameBox gameBox, GameBox.SetupType setupType) throws Exception {
        // Set before initialize runs and before the box is saved.
        gameBox.setupType = setupType;
        gameBox.initialize();
        // Install and save run only while initialize has left lastError null.
        if (gameBox.lastError == null) {
            gameBox.install();
            GameBoxRepository.saveGameBox(gameBox);
        }
    }

    public static void fail(GameBox gameBox, Exception e) {
        // A GameBoxException is kept as is. Any other exception is wrapped as UNKNOWN with its
        // message and cause.
        gameBox.lastError = e instanceof GameBoxException ? (GameBoxException) e
                : new GameBoxException(GameBoxException.UNKNOWN, e.getMessage(), e);
    }
}
