package game;

import app.data.saves.GameBox;

import com.af.fo2.Natives;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of the engine for one game box. Listeners are added and removed under lock.
 */
public final class GameSession {
    public final Object lock = new Object();
    public final List<Listener> listeners = new ArrayList<>();
    public final GameBox gameBox;

    public GameSession(GameBox gameBox) {
        this.gameBox = gameBox;
    }

    public void pause() {
        Natives.nativeOnPause();
    }

    public void resume() {
        Natives.nativeOnResume();
    }

    /** Stops the engine process and tells every listener the session is over. */
    public void close() {
        // The engine stops and the drives are unmounted before any listener is told.
        Natives.nativeOnTerminate();
        Natives.nativeUnmountAll();
        final List<Listener> closed;
        synchronized (lock) {
            // Copied under lock and called outside it, so a listener may remove itself without a
            // ConcurrentModificationException.
            closed = new ArrayList<>(listeners);
        }
        for (Listener listener : closed) {
            listener.onSessionClosed(this);
        }
    }

    public interface Listener {
        void onSessionClosed(GameSession session);
    }
}
