/*
 * Describes the FALLOUT_1 installer: it offers only folder-copy setup and a fixed list of five
 * patches, and it supplies string resource ids for its title, description and support text. The
 * two name methods give the executable and config file that GameInstaller.initialize searches for.
 */
package app.data.files;

import app.data.saves.GameBox;

import com.af.fo2.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class Fallout1Installer extends GameInstaller {
    /**
     * Uses the no-argument base constructor, leaving the game file and type unset.
     */
    public Fallout1Installer() {
    }

    public Fallout1Installer(File file) {
        // Passes game type FALLOUT_1 and script UI type 2 to the base constructor.
        super(file, GameBox.GameType.FALLOUT_1, 2);
    }

    @Override
    public final List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.COPY_FOLDER);
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.fallout_1_description_text;
    }

    @Override
    public final List<GamePatch> getPatches() {
        return Arrays.asList(GamePatch.FALLOUT_1_GOG, GamePatch.FALLOUT_1_GOG_14, GamePatch.FALLOUT_1_CZ, GamePatch.FALLOUT_1_ESP, GamePatch.FALLOUT_1_GER_BLD);
    }

    @Override
    public final int getSupportRes() {
        return R.string.fallout_1_support_text;
    }

    @Override
    public final int getTitleRes() {
        return R.string.fallout_1_title;
    }

    @Override
    public final String getConfigName() {
        // initialize searches the game directory for this executable, then looks for fallout.cfg
        // beneath its folder.
        return "falloutw.exe";
    }

    @Override
    public final String getConfigName2() { return "fallout.cfg"; }
}
