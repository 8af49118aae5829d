package game;

import android.app.Activity;
import android.content.Intent;

import app.data.saves.GameBox;
import com.af.fo2.activity.BaseFo2Activity;
import com.af.fo2.activity.GameActivity;

/**
 * Opens a game box full screen in GameActivity.
 */
public final class GameLauncher {
    private GameLauncher() {
    }

    /** Starts GameActivity for gameBox with controlType, the index of the control type setting. */
    public static void start(Activity activity, GameBox gameBox, int controlType) {
        Intent intent = new Intent(activity, GameActivity.class);
        // The box is sent as its game's ordinal, so reordering that enum changes which box an
        // intent names.
        intent.putExtra("bundle_gamebox_id", gameBox.game.ordinal());
        intent.putExtra("bundle_game_type", controlType);
        // GameActivity's flags 1 and 2: show its game controls and main controls.
        intent.putExtra("bundle_flags", 3);
        activity.startActivity(intent);
    }

    /**
     * Opens the box of the running session again with a new control type; a GameActivity makes
     * way for the new one.
     */
    public static void restart(BaseFo2Activity activity, int controlType) {
        // The box comes from AppState. The new screen is started before a GameActivity finishes
        // itself.
        start(activity, activity.getAppState().gameBox, controlType);
        if (activity instanceof GameActivity) {
            activity.finish();
        }
    }
}
