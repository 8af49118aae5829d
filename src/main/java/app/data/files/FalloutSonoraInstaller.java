/*
 * Describes the FALLOUT_SONORA installer: ARCHIVE setup only, a single patch and its own string
 * resources. initialize searches for FSonora.exe and then for fallout2.cfg beneath that
 * executable's folder.
 */
package app.data.files;

import com.af.fo2.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class FalloutSonoraInstaller extends GameInstaller {
    public FalloutSonoraInstaller() {
    }

    public FalloutSonoraInstaller(File file) {
        // Passes game type FALLOUT_SONORA and script UI type 7 to the base constructor.
        super(file, GameType.FALLOUT_SONORA, 7);
    }

    @Override
    public final List<SetupType> getSetupTypes() {
        return Arrays.asList(SetupType.ARCHIVE);
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.fallout_sonora_description;
    }

    @Override
    public final List<GamePatch> getPatches() {
        return Arrays.asList(GamePatch.FALLOUT_SONORA);
    }

    @Override
    public final int getSupportRes() {
        return R.string.fallout_sonora_support;
    }

    @Override
    public final int getTitleRes() {
        return R.string.fallout_sonora_title;
    }

    @Override
    public final String getConfigName() {
        return "FSonora.exe";
    }

    @Override
    public final String getConfigName2() { return "fallout2.cfg"; }
}
