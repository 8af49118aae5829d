package component;

import app.data.saves.GameBox;
import app.data.saves.GameBoxException;
import app.data.saves.Mount;

import com.af.fo2.Natives;

import game.GameSession;

import java.io.File;

/**
 * The game box being played and its running session, if any.
 */
public final class AppState {
    public GameBox gameBox;
    public GameSession session;
    public boolean systemReady;

    /**
     * Prepares the box, mounts its drives and starts the engine process in the box's game folder.
     */
    public GameSession createSession(GameBox gameBox, String hashVariant, int controlType)
            throws GameBoxException {
        gameBox.install();
        // Engine system init runs once per AppState; later sessions skip it.
        if (!systemReady) {
            Natives.nativeInitSystem();
            systemReady = true;
        }
        // Drives from any earlier session are dropped before this box's drives are mounted.
        Natives.nativeUnmountAll();
        for (Mount mount : gameBox.mounts) {
            String path = new File(gameBox.directory, mount.path).getAbsolutePath();
            if (mount.type == Mount.TYPE_HARDDISK) {
                Natives.nativeMountFixedDrive(mount.root, path);
            } else {
                Natives.nativeMountCdRomDrive(mount.root, path, 0);
            }
        }
        Natives.nativeInitScriptUi(640, gameBox.game.key, controlType, 0);
        Natives.nativeCreateProcess(gameBox.getExecutableName(), hashVariant,
                gameBox.directory.getAbsolutePath(), gameBox.getConfigName());
        // Set only after the process starts. If an earlier step throws, the previous box and
        // session stay.
        this.gameBox = gameBox;
        this.session = new GameSession(gameBox);
        return session;
    }

    /** Ends the running session, if any. */
    public void closeSession() {
        // Cleared before close, so a listener reading session during close finds none.
        final GameSession closing = session;
        session = null;
        if (closing != null) {
            closing.close();
        }
    }
}
