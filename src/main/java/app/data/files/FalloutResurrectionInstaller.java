/*
 * Fallout 2 variant offering ARCHIVE setup, only the GOG patch and its own string resources, while
 * reusing fallout2.exe and fallout2.cfg from Fallout2Installer.
 */
package app.data.files;

import app.data.saves.GameBoxException;

import com.af.fo2.R;

import java.util.Arrays;
import java.util.List;

public final class FalloutResurrectionInstaller extends Fallout2Installer {
    @Override
    public final void initialize() {
        // The base search still fills exeFile, configFile and dataDir when the files are found, so
        // getSerializer can return a manager.
        super.initialize();
        // Replaces any result of the base search with error code 8. lastError is therefore never
        // null afterwards, and isInstalled returns false.
        lastError = new GameBoxException(8, null, null);
    }

    @Override
    public final List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.ARCHIVE);
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.fallout_resurrection_description;
    }

    @Override
    public final List<GamePatch> getPatches() {
        return Arrays.asList(GamePatch.FALLOUT_2_GOG);
    }

    @Override
    public final int getSupportRes() {
        return R.string.fallout_resurrection_support;
    }

    @Override
    public final int getTitleRes() {
        return R.string.fallout_resurrection_title;
    }
}
