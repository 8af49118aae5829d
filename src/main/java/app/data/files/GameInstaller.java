/*
 * Base for GameBox installers. initialize finds exactly one executable under the game directory
 * and one config file beneath that executable's folder, then records them or stores the failure in
 * lastError. install edits that config in place, and getSerializer opens saves from the
 * executable's folder. Subclasses supply both file names. install and getExecutableName read
 * exeFile and configFile, so initialize must have succeeded before either is called.
 */
package app.data.files;

import app.data.saves.GameBox;
import app.data.saves.GameBoxException;
import app.data.saves.Mount;

import com.af.commons.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public abstract class GameInstaller extends GameBox {
    /**
     * These three fields are transient, so serialized state leaves them out and initialize must
     * rebuild them.
     */
    public transient File dataDir;
    public transient File exeFile;
    public transient File configFile;

    @Override
    public final String getExecutableName() {
        Mount mount = getMainMount();
        File file = new File(directory, mount.path);
        // Relativizing the exe URI against the main mount folder gives its path inside the mount,
        // e.g. game/fallout2.exe.
        String relativePath = file.toURI().relativize(exeFile.toURI()).getPath();
        // With mount.root C:\ this becomes C:\game\fallout2.exe. Trimming at the last backslash
        // then leaves C:\game, the executable's folder rather than its name.
        String str = (mount.root + relativePath).replace('/', '\\');
        str = str.substring(0, str.lastIndexOf('\\'));
        return str;
    }

    @Override
    public final boolean isInstalled() {
        // Both conditions are needed: a successful initialize clears lastError and sets exeFile,
        // and a failed one does the reverse.
        return lastError == null && exeFile != null;
    }

    @Override
    public final void install() throws GameBoxException {
        // Only folder-copy installs get their data paths redirected to the executable's folder;
        // other setup types skip straight to the second pass.
        if (setupType == SetupType.COPY_FOLDER) {
            String str = getExecutableName();
            StringBuilder builder = new StringBuilder();

            // The whole file is read into memory before FileWriter opens it, because FileWriter
            // truncates the file. Opening the writer first would erase the config before it was
            // read.
            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                String line;

                while ((line = reader.readLine()) != null) {
                    rewriteConfigLine(builder, line, str);
                }
            } catch (IOException e) {
                throw new GameBoxException(GameBoxException.UNKNOWN, "PreStart failed", e);
            }

            try (BufferedWriter writer = new BufferedWriter(new FileWriter(configFile))) {
                writer.write(builder.toString());
            } catch (IOException e) {
                throw new GameBoxException(GameBoxException.UNKNOWN, "PreStart failed", e);
            }
        }

        getExecutableName();
        // The second pass always runs and reads the file the first pass just wrote, so its
        // art_cache_size change holds for every setup type.
        StringBuilder builder = new StringBuilder();

        try {
            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                String line;

                while ((line = reader.readLine()) != null) {
                    // Matching uses contains, so any line mentioning the key is replaced whole
                    // with art_cache_size=32. Every output line ends in '\n'.
                    if (line.contains("art_cache_size")) {
                        builder.append("art_cache_size");
                        builder.append('=');
                        builder.append(32);
                    } else {
                        builder.append(line);
                    }

                    builder.append('\n');
                }
            }
        } catch (IOException e) {
            // Read and write failures are both wrapped as UNKNOWN with the same message, so the
            // message does not tell which step failed.
            throw new GameBoxException(GameBoxException.UNKNOWN, "PreStart failed", e);
        }

        try {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(configFile))) {
                writer.write(builder.toString());
            }
        } catch (IOException e) {
            throw new GameBoxException(GameBoxException.UNKNOWN, "PreStart failed", e);
        }
    }

    @Override
    public void initialize() {
        try {
            ArrayList<File> exeFiles = new ArrayList<>();
            // Zero matches and several matches are both errors, so exactly one executable must
            // exist.
            FileUtils.findFilesByName(directory, getConfigName(), exeFiles);

            if (exeFiles.size() > 1) {
                throw new GameBoxException("Multiple '" + getConfigName() + "' found.");
            }

            if (exeFiles.size() == 0) {
                throw new GameBoxException("Game executable '" + getConfigName() + "' not found.");
            }

            exeFile = exeFiles.get(0);

            ArrayList<File> configFiles = new ArrayList<>();
            // The config is searched for only beneath the executable's folder, not the whole game
            // directory.
            FileUtils.findFilesByName(exeFile.getParentFile(), getConfigName2(), configFiles);

            if (configFiles.size() > 1) {
                throw new GameBoxException("Multiple '" + getConfigName2() + "' found.");
            }

            if (configFiles.size() == 0) {
                throw new GameBoxException("Game config '" + getConfigName2() + "' not found.");
            }

            configFile = configFiles.get(0);
            dataDir = exeFile.getParentFile();
            lastError = null;
        } catch (GameBoxException e) {
            exeFile = null;
            configFile = null;
            dataDir = null;
            lastError = e;
        } catch (Exception e) {
            exeFile = null;
            configFile = null;
            dataDir = null;
            lastError = new GameBoxException(e);
        }
    }

    public GameInstaller() {
    }

    public GameInstaller(File file, GameType gameType, int scriptUiType) {
        super(file, gameType, scriptUiType);
    }

    // Points the game's data paths at the given folder and resets a few tuning values.
    public static void rewriteConfigLine(StringBuilder builder, String line, String str) {
        if (line.contains("art_cache_size")) {
            builder.append("art_cache_size");
            builder.append('=');
            builder.append(32);
        } else {
            if (line.contains("music_path1")) {
                builder.append("music_path1");
                builder.append('=');
                builder.append(str);
                line = "\\data\\sound\\music\\";
            } else if (line.contains("critter_dat")) {
                builder.append("critter_dat");
                builder.append('=');
                builder.append(str);
                line = "\\critter.dat";
            } else if (line.contains("critter_patches")) {
                builder.append("critter_patches");
                builder.append('=');
                builder.append(str);
                line = "\\data";
            } else if (line.contains("master_dat")) {
                builder.append("master_dat");
                builder.append('=');
                builder.append(str);
                line = "\\master.dat";
            } else if (line.contains("master_patches")) {
                builder.append("master_patches");
                builder.append('=');
                builder.append(str);
                line = "\\data";
            } else if (line.contains("mouse_sensitivity")) {
                builder.append("mouse_sensitivity");
                builder.append('=');
                line = "1.000000";
            }

            builder.append(line);
        }

        builder.append('\n');
    }

    @Override
    public final SaveGameManager getSerializer() {
        // Re-runs initialize so dataDir is current. dataDir is null if that fails, and so is the
        // manager then.
        initialize();
        return dataDir != null ? new SaveGameManager(dataDir) : null;
    }

    /**
     * Names the config file; initialize accepts exactly one match beneath the executable's folder.
     */
    public abstract String getConfigName2();
}
