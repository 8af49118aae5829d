package tombraider;

import app.data.files.GameInstaller;

import com.af.fo2.R;

import java.util.Collections;
import java.util.List;

/**
 * Tomb Raider II: folder-copy setup using tomb2.exe and tomb2.cfg. Only a saved gamebox.config
 * brings it in; it has no patch variants.
 */
public final class TombRaider2Installer extends GameInstaller {
    @Override
    public final int getDescriptionRes() {
        return R.string.tomb_raider_2_description;
    }

    @Override
    public final List<GamePatch> getPatches() {
        // A shared immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public final int getSupportRes() {
        return R.string.tomb_raider_2_support;
    }

    @Override
    public final int getTitleRes() {
        return R.string.tomb_raider_2_title;
    }

    @Override
    public final String getConfigName() {
        // Returns the executable, while getConfigName2 returns the configuration file.
        return "tomb2.exe";
    }

    @Override
    public final String getConfigName2() { return "tomb2.cfg"; }
}
