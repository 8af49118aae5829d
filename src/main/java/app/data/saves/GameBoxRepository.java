package app.data.saves;

import com.af.commons.utils.FileUtils;

import app.data.files.Fallout1Installer;
import app.data.files.Fallout2Installer;
import app.data.files.FalloutNevadaInstaller;
import app.data.files.FalloutResurrectionInstaller;
import app.data.files.FalloutRpInstaller;
import app.data.files.FalloutSonoraInstaller;

import logging.ErrorLogger;

import tombraider.TombRaider2Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import w6.i_2;
import w6.j_2;
import w6.o_2;

import x5.p_2;
import x5.t_2;
import x5.x;

public final class GameBoxRepository {
    public final File rootDir;
    public final ArrayList<GameBox> games;

    public GameBoxRepository(File gameBoxes) {
        rootDir = gameBoxes;
        games = new ArrayList<>();
        // ensure root directory exists
        rootDir.mkdir();
        try {
            loadGameBoxes();
        } catch (IOException e) {
            // log the failure to Crashlytics before rethrowing
            m5.d_2 firebaseApp = m5.d_2.b();
            firebaseApp.a();
            t5.d_2 crashlytics = firebaseApp.d.a(t5.d_2.class);
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            x core = crashlytics.a;
            // Log time is relative to the Crashlytics core start time.
            long timestamp = System.currentTimeMillis() - core.d;
            t_2 controller = core.g;
            p_2 logTask = new p_2(controller, timestamp, "Failed to load GameBoxes");
            controller.d.a(logTask);
            // Rethrown unchecked, so a repository that cannot load is never built.
            throw new RuntimeException(e);
        }
    }

    public static void saveGameBox(GameBox game) throws IOException {
        GameBox.GameBoxAdapter boxAdapter = new GameBox.GameBoxAdapter();
        j_2 builder = new j_2();
        // The adapter is registered for each concrete class because serialization uses the runtime
        // class, and a subclass not listed here would skip the custom format.
        builder.b(boxAdapter, GameBox.class);
        builder.b(boxAdapter, Fallout1Installer.class);
        builder.b(boxAdapter, Fallout2Installer.class);
        builder.b(boxAdapter, FalloutSonoraInstaller.class);
        builder.b(boxAdapter, FalloutNevadaInstaller.class);
        builder.b(boxAdapter, FalloutResurrectionInstaller.class);
        builder.b(boxAdapter, FalloutRpInstaller.class);
        builder.b(boxAdapter, TombRaider2Installer.class);
        builder.b(new Mount.MountSerializer(), Mount.class);
        builder.j = true;
        i_2 gson = builder.a();
        File file = new File(game.directory, "gamebox.config");
        try (Writer writer = new FileWriter(file)) {
            Class classOfGameBox = game.getClass();
            try {
                // Writes the non-executable prefix only when the built Gson has that option on.
                if (gson.g) {
                    writer.write(")]}'\n");
                }

                d7.b_2 jsonWriter = new d7.b_2(writer);
                if (gson.i) {
                    jsonWriter.n = "  ";
                    jsonWriter.o = ": ";
                }
                jsonWriter.q = gson.h;
                jsonWriter.p = gson.j;
                jsonWriter.s = gson.f;
                // Writes using the runtime class so the subclass adapter is picked.
                gson.f(game, classOfGameBox, jsonWriter);
            } catch (IOException e) {
                throw new o_2(e);
            }
        }
    }

    public final void loadGameBoxes() throws IOException {
        File[] dirList = rootDir.listFiles();
        if (dirList == null) {
            return;
        }
        // available game packs
        for (File boxDir : dirList) {
            if (boxDir.isDirectory()) {
                // The path is rebuilt from rootDir and the entry name, so the box directory always
                // sits directly under rootDir.
                boxDir = new File(rootDir, boxDir.getName());
                File config = new File(boxDir, "gamebox.config");
                // A directory without a config is deleted, but the read below still runs; its
                // FileNotFoundException lands in the catch, which logs it and deletes the
                // directory again.
                if (!config.exists()) {
                    FileUtils.deleteDirectory(boxDir, null);
                }
                try (InputStream is = new FileInputStream(config)) {
                    // available() and a single read are taken as the whole file size; a short read
                    // would leave the rest of the buffer as zeros.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    String data = new String(buffer);
                    j_2 builder = new j_2();
                    builder.b(new GameBox.GameBoxDeserializer(), GameBox.class);
                    builder.b(new Mount.MountDeserializer(), Mount.class);
                    i_2 gson = builder.a();
                    GameBox game = gson.c(data, new GameBoxTypeToken().b);
                    game.directory = boxDir;
                    games.add(game);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    FileUtils.deleteDirectory(boxDir, null);
                }
            }
        }

        GameBox game;

        // Only these four types are recreated when missing; the other game types exist only if a
        // saved config is found.
        if (findGame(GameBox.GameType.FALLOUT_1) == null) {
            game = new Fallout1Installer(new File(rootDir, "fallout_1"));
            games.add(game);
            GameBoxRepository.saveGameBox(game);
        }

        if (findGame(GameBox.GameType.FALLOUT_2) == null) {
            game = new Fallout2Installer(new File(rootDir, "fallout_2"));
            games.add(game);
            GameBoxRepository.saveGameBox(game);
        }

        if (findGame(GameBox.GameType.FALLOUT_SONORA) == null) {
            game = new FalloutSonoraInstaller(new File(rootDir, "fallout_sonora"));
            games.add(game);
            GameBoxRepository.saveGameBox(game);
        }

        if (findGame(GameBox.GameType.FALLOUT_NEVADA) == null) {
            game = new FalloutNevadaInstaller(new File(rootDir, "fallout_nevada"));
            games.add(game);
            GameBoxRepository.saveGameBox(game);
        }

        // initialize runs on every box, both loaded and newly created, after the list is complete.
        for (GameBox availableGame : games) {
            availableGame.initialize();
        }
    }

    public final GameBox findGame(GameBox.GameType type) {
        for (GameBox game : games) {
            // Returns the first match, so duplicate game types from separate directories leave
            // later ones unreachable here.
            if (type == game.game) {
                return game;
            }
        }
        return null;
    }
}
