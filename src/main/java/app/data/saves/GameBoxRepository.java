/*
 * Keeps the in-memory list of game boxes found under one root folder, where each box is a
 * subfolder holding a gamebox.config JSON file. Construction creates the root and loads it. An
 * IOException from loading is sent to the crash reporter and rethrown unchecked. Loading parses
 * every readable config, gives each box its folder, creates and saves boxes for four default game
 * types that are still absent, and then calls initialize on every box. saveGameBox writes a box's
 * config with GameBox.GameBoxAdapter, and findGame looks boxes up by type.
 */
package app.data.saves;

import com.af.commons.utils.FileUtils;

import app.data.files.Fallout1Installer;
import app.data.files.Fallout2Installer;
import app.data.files.FalloutNevadaInstaller;
import app.data.files.FalloutResurrectionInstaller;
import app.data.files.FalloutRpInstaller;
import app.data.files.FalloutSonoraInstaller;

import app.ErrorLogger;

import tombraider.TombRaider2Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import crashlytics.CrashReporter;

import firebase.AppInstance;

public final class GameBoxRepository {
    public final File rootDir;
    /**
     * Loaded boxes come first, in listFiles order, followed by newly created defaults. findGame
     * returns the earliest match when two folders hold the same type.
     */
    public final ArrayList<GameBox> games;

    public GameBoxRepository(File gameBoxes) {
        rootDir = gameBoxes;
        games = new ArrayList<>();
        // ensure root directory exists
        rootDir.mkdir();
        try {
            // Read failures are caught per folder inside loadGameBoxes, so an IOException here
            // comes from saving a new default box.
            loadGameBoxes();
        } catch (IOException e) {
            // log the failure to Crashlytics before rethrowing
            AppInstance firebaseApp = AppInstance.getInstance();
            firebaseApp.ensureNotDeleted();
            CrashReporter crashlytics = (CrashReporter) firebaseApp.components.get(CrashReporter.class);
            if (crashlytics == null) {
                // If the reporter component is missing, this NullPointerException takes the place
                // of the original IOException.
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            CrashReporter.Core core = crashlytics.core;
            // Milliseconds since the reporter core's start time.
            long timestamp = System.currentTimeMillis() - core.startTime;
            CrashReporter.Controller controller = core.controller;
            CrashReporter.LogTask logTask = new CrashReporter.LogTask(controller, timestamp, "Failed to load GameBoxes");
            controller.worker.execute(logTask);
            // The checked exception is wrapped so the constructor itself declares no IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * The adapter is registered for GameBox and for each of the seven GameType classes, because
     * toJson below is called with the runtime class.
     */
    public static void saveGameBox(GameBox game) throws IOException {
        GameBox.GameBoxAdapter boxAdapter = new GameBox.GameBoxAdapter();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(GameBox.class, boxAdapter);
        builder.registerTypeAdapter(Fallout1Installer.class, boxAdapter);
        builder.registerTypeAdapter(Fallout2Installer.class, boxAdapter);
        builder.registerTypeAdapter(FalloutSonoraInstaller.class, boxAdapter);
        builder.registerTypeAdapter(FalloutNevadaInstaller.class, boxAdapter);
        builder.registerTypeAdapter(FalloutResurrectionInstaller.class, boxAdapter);
        builder.registerTypeAdapter(FalloutRpInstaller.class, boxAdapter);
        builder.registerTypeAdapter(TombRaider2Installer.class, boxAdapter);
        builder.registerTypeAdapter(Mount.class, new Mount.MountSerializer());
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        // Overwrites any existing config; game.directory must already exist or FileWriter throws.
        File file = new File(game.directory, "gamebox.config");
        try (Writer writer = new FileWriter(file)) {
            Class classOfGameBox = game.getClass();
            try {
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                // An IOException from writing JSON is rethrown as unchecked JsonIOException, while
                // one from closing the writer propagates as checked.
                gson.toJson(game, classOfGameBox, jsonWriter);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
    }

    /**
     * Appends to games without clearing it, so a second call adds every loaded box again.
     */
    public final void loadGameBoxes() throws IOException {
        File[] dirList = rootDir.listFiles();
        // listFiles returns null when rootDir is not a readable directory; the method then returns
        // without creating defaults or running initialize.
        if (dirList == null) {
            return;
        }
        // available game packs
        for (File boxDir : dirList) {
            if (boxDir.isDirectory()) {
                boxDir = new File(rootDir, boxDir.getName());
                File config = new File(boxDir, "gamebox.config");
                // A directory without a config is deleted, but the read below still runs; its
                // FileNotFoundException lands in the catch, which logs it.
                if (!config.exists()) {
                    FileUtils.deleteDirectory(boxDir, null);
                }
                try (InputStream is = new FileInputStream(config)) {
                    // The config is decoded below with the platform default charset.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    String data = new String(buffer);
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(GameBox.class, new GameBox.GameBoxDeserializer());
                    builder.registerTypeAdapter(Mount.class, new Mount.MountDeserializer());
                    Gson gson = builder.create();
                    // GameBoxTypeToken targets GameBox, so the registered GameBoxDeserializer runs
                    // and returns the concrete subclass.
                    GameBox game = gson.fromJson(data, new GameBoxTypeToken().getType());
                    // The folder is not stored in JSON; it comes from where the config was found,
                    // so the folder name need not equal the type key.
                    game.directory = boxDir;
                    games.add(game);
                } catch (Throwable e) {
                    // A config that can't be read is logged; the box's folder, with its game and
                    // saves, stays.
                    ErrorLogger.log(e);
                }
            }
        }

        GameBox game;

        // Only these four types are created when absent; the other three GameType values exist
        // only when a config for them was loaded.
        if (findGame(GameBox.GameType.FALLOUT_1) == null) {
            game = new Fallout1Installer(new File(rootDir, "fallout_1"));
            // The box is added before it is saved; if saving throws, the method exits and
            // initialize runs for no box.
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

        // Runs only after the list is complete, on loaded and new boxes alike.
        for (GameBox availableGame : games) {
            availableGame.initialize();
        }
    }

    /**
     * Linear scan comparing enum identity; returns null when no box of that type is present.
     */
    public final GameBox findGame(GameBox.GameType type) {
        for (GameBox game : games) {
            if (type == game.game) {
                return game;
            }
        }
        return null;
    }
}
