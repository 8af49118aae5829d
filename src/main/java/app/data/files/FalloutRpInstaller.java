/*
 * Installer that offers only ARCHIVE setup and the GOG patch, with its own string resources. It
 * searches for fallout2.exe and fallout2.cfg as Fallout 2 does, but it extends GameInstaller
 * directly and has only the implicit no-argument constructor.
 */
package app.data.files;

import com.af.fo2.R;

import java.util.Arrays;
import java.util.List;

public final class FalloutRpInstaller extends GameInstaller {
    @Override
    public final List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.ARCHIVE);
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.fallout_2_rp_description_text;
    }

    @Override
    public final List<GamePatch> getPatches() {
        return Arrays.asList(GamePatch.FALLOUT_2_GOG);
    }

    @Override
    public final int getSupportRes() {
        return R.string.fallout_2_rp_support_text;
    }

    @Override
    public final int getTitleRes() {
        return R.string.fallout_2_rp_title;
    }

    @Override
    public final String getConfigName() {
        return "fallout2.exe";
    }

    @Override
    public final String getConfigName2() { return "fallout2.cfg"; }
}
