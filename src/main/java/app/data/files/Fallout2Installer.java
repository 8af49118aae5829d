/*
 * Supplies the folder-copy setup, patch list, string resources and file names for FALLOUT_2. The
 * class is not final so FalloutResurrectionInstaller can extend it. Its two file-name methods are
 * final, so subclasses share fallout2.exe and fallout2.cfg.
 */
package app.data.files;

import com.af.fo2.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Fallout2Installer extends GameInstaller {
    public Fallout2Installer() {
    }

    public Fallout2Installer(File file) {
        // Passes game type FALLOUT_2 and script UI type 4 to the base constructor.
        super(file, GameType.FALLOUT_2, 4);
    }

    @Override
    public List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.COPY_FOLDER);
    }

    @Override
    public int getDescriptionRes() {
        return R.string.fallout_2_description_text;
    }

    @Override
    public List<GamePatch> getPatches() {
        // Arrays.asList returns a fixed-size list in this order, so callers cannot add or remove
        // patches from it.
        return Arrays.asList(GamePatch.FALLOUT_2_GOG, GamePatch.FALLOUT_2_1C, GamePatch.FALLOUT_2_ESP, GamePatch.FALLOUT_2_FR, GamePatch.FALLOUT_2_GER, GamePatch.FALLOUT_2_HU);
    }

    @Override
    public int getSupportRes() {
        return R.string.fallout_2_support_text;
    }

    @Override
    public int getTitleRes() {
        return R.string.fallout_2_title;
    }

    @Override
    public final String getConfigName() {
        return "fallout2.exe";
    }

    @Override
    public final String getConfigName2() { return "fallout2.cfg"; }
}
