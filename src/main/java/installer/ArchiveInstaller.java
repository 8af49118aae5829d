package installer;

import app.ArchiveExtractor;
import app.data.saves.GameBox;
import app.documents.ActivityResult;

import component.AppComponent;

import tasks.LoadTask;

/**
 * Installs a game by extracting the picked archive into the box's drive folder, then goes on as
 * CopyInstaller does.
 */
public final class ArchiveInstaller extends LoadTask<AppComponent> {
    public final GameBox gameBox;
    public final ActivityResult source;

    public ArchiveInstaller(AppComponent component, GameBox gameBox, ActivityResult source) {
        super(component);
        this.gameBox = gameBox;
        this.source = source;
    }

    @Override
    public void execute() {
        // Every failure, a cancel included, goes to the box's lastError. Nothing is thrown from
        // execute.
        try {
            // Extracts straight into the drive folder. Unlike CopyInstaller, nothing extracted is
            // removed after a failure.
            ArchiveExtractor.extractUri(component.application, source, this,
                    CopyInstaller.driveFolder(gameBox));
            CopyInstaller.finish(gameBox, GameBox.SetupType.ARCHIVE);
        } catch (Exception e) {
            CopyInstaller.fail(gameBox, e);
        }
    }
}
