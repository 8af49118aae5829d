/*
 * Describes the FALLOUT_NEVADA installer, which offers only ARCHIVE setup, two patches and its own
 * string resources. GameInstaller.install rewrites data paths only when setupType is COPY_FOLDER.
 * initialize looks for FoN_1.00.exe and then for fallout2.cfg beneath that executable's folder.
 */
package app.data.files;

import com.af.fo2.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class FalloutNevadaInstaller extends GameInstaller {
    public FalloutNevadaInstaller() {
    }

    public FalloutNevadaInstaller(File file) {
        // Passes game type FALLOUT_NEVADA and script UI type 6 to the base constructor.
        super(file, GameType.FALLOUT_NEVADA, 6);
    }

    @Override
    public final List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.ARCHIVE);
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.fallout_nevada_description;
    }

    @Override
    public final List<GamePatch> getPatches() {
        return Arrays.asList(GamePatch.FALLOUT_NEVADA, GamePatch.FALLOUT_NEVADA_EN);
    }

    @Override
    public final int getSupportRes() {
        return R.string.fallout_nevada_support;
    }

    @Override
    public final int getTitleRes() {
        return R.string.fallout_nevada_title;
    }

    @Override
    public final String getConfigName() {
        return "FoN_1.00.exe";
    }

    @Override
    public final String getConfigName2() { return "fallout2.cfg"; }
}
