package action;

import android.view.View;

import app.savegame.ImportResultHandler;
import app.savegame.MainFragment;
import app.savegame.SaveGameFragment;
import game.GameLauncher;

/**
 * Kind 1 plays the game of a game card; kind 2 imports saves.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                // Kind 1 needs a MainFragment as target and kind 2 a SaveGameFragment; any other
                // target type throws ClassCastException on click.
                MainFragment fragment = (MainFragment) target;
                // control_type is stored as a string index, as the settings list writes it.
                int controlType = Integer.parseInt(fragment.prefs.getString("control_type", "0"));
                // A stored control_type that is not a number makes parseInt throw before the game
                // starts.
                GameLauncher.start(fragment.requireMainActivity(), fragment.gameBox, controlType);
                return;
            }
            case 2: {
                // Kind 2: the saves card's import button picks an archive of saves.
                SaveGameFragment fragment = (SaveGameFragment) target;
                fragment.requireMainActivity().resultHelper.launchOpenDocument("saves.zip", new ImportResultHandler(fragment));
                return;
            }
            default:
                // Any other kind does nothing.
                return;
        }
    }
}
