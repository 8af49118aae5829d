/*
 * Robolectric tests cover the game box store and session start without any UI. start returns the
 * AppComponent the application built at startup, whose GameBoxRepository has already written
 * configs for four game types under rootDir. Later tests build a second repository on the same
 * directory to check three things: that configs are read back, that broken configs are reported
 * while their files stay, and that an installed box starts a GameSession. The engine calls that
 * session makes are checked through ShadowNatives fields.
 */
package com.af.fo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.saves.GameBox;
import app.data.saves.GameBox.GameType;
import app.data.saves.GameBoxRepository;
import app.data.saves.Mount;

import component.AppComponent;

import crashlytics.CrashReporter;

import firebase.AppInstance;

import game.GameSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static AppComponent start() {
        // Nothing is set up here; the component already exists on the application that Robolectric
        // creates for each test.
        return ((Fo2Application) RuntimeEnvironment.getApplication()).component;
    }

    @Test
    public void firstStartSavesFourBoxesAndSecondStartLoadsThem() throws Exception {
        GameBoxRepository first = start().gameBoxes;
        GameType[] types = {GameType.FALLOUT_1, GameType.FALLOUT_2, GameType.FALLOUT_SONORA, GameType.FALLOUT_NEVADA};
        // Expected scriptUi per type, in the same order as types; for example FALLOUT_SONORA at
        // index 2 expects 7.
        int[] scriptUi = {2, 4, 7, 6};
        assertEquals(4, first.games.size());
        // A fresh repository on the same root must rebuild every box from its gamebox.config, so
        // matching toString with the first repository's box checks the round trip.
        GameBoxRepository second = new GameBoxRepository(first.rootDir);
        for (int i = 0; i < types.length; i++) {
            GameBox box = second.findGame(types[i]);
            assertTrue(new File(first.rootDir, types[i].key + "/gamebox.config").isFile());
            assertEquals(types[i].ordinal(), box.game.ordinal());
            assertEquals(scriptUi[i], box.scriptUi);
            assertEquals(GameBox.SetupType.NONE, box.setupType);
            Mount mount = box.getMainMount();
            // The main mount maps the C:\ root onto the box's drive_c folder.
            assertEquals("C:\\", mount.root);
            assertEquals("/drive_c", mount.path);
            assertEquals(first.findGame(types[i]).toString(), box.toString());
            // Not installed yet: initialize found no executable.
            assertFalse(box.isInstalled());
        }
        assertEquals(4, second.games.size());
    }

    @Test
    public void brokenConfigIsLoggedAndItsBoxKept() throws Exception {
        File root = start().gameBoxes.rootDir;
        File broken = new File(root, "broken");
        broken.mkdir();
        // A config the repository cannot turn into one of its boxes; the test expects it to be
        // reported and the file kept.
        Files.writeString(new File(broken, "gamebox.config").toPath(), "{\"game\": 99}");
        // Fallout 2 installed, its box config left empty (as by a crash while it was written).
        File game = new File(root, "fallout_2/drive_c/Fallout2");
        game.mkdirs();
        Files.writeString(new File(game, "fallout2.exe").toPath(), "MZ");
        Files.writeString(new File(game, "fallout2.cfg").toPath(), "");
        Files.writeString(new File(root, "fallout_2/gamebox.config").toPath(), "");
        CrashReporter reporter = (CrashReporter) AppInstance.getInstance().components.get(CrashReporter.class);
        // Counted first because startup may already have recorded reports.
        int before = reporter.recorded.size();
        GameBoxRepository again = new GameBoxRepository(root);
        assertTrue(new File(broken, "gamebox.config").exists());
        // The empty config is not fatal: the box is still found and, with fallout2.exe present,
        // reports installed.
        assertTrue(again.findGame(GameType.FALLOUT_2).isInstalled());
        // Two new reports, matching the two bad configs written above.
        assertEquals(before + 2, reporter.recorded.size());
        // Still four boxes; the broken directory adds none.
        assertEquals(4, again.games.size());
    }

    @Test
    public void installedBoxStartsASessionOnTheEngine() throws Exception {
        AppComponent component = start();
        GameBox box = component.gameBoxes.findGame(GameType.FALLOUT_2);
        File game = new File(box.directory, "drive_c/Fallout2");
        game.mkdirs();
        Files.writeString(new File(game, "fallout2.exe").toPath(), "MZ");
        File cfg = new File(game, "fallout2.cfg");
        // Written with a D: master_dat and art_cache_size 8 so that the rewrite at session start
        // can be seen.
        Files.writeString(cfg.toPath(), "[system]\nmaster_dat=D:\\master.dat\nart_cache_size=8\nlanguage=english\n");
        box.setupType = GameBox.SetupType.COPY_FOLDER;
        box.initialize();
        assertTrue(box.isInstalled());

        GameSession session = component.appState.createSession(box, "fo2_gog", 1);
        // createSession rewrote the cfg in place: master_dat now points under C:\Fallout2,
        // art_cache_size went from 8 to 32, and language and the key order stayed unchanged.
        assertEquals("[system]\nmaster_dat=C:\\Fallout2\\master.dat\nart_cache_size=32\nlanguage=english\n",
                Files.readString(cfg.toPath()));
        assertEquals(session, component.appState.session);
        // The process arguments are the game folder on drive C, the patch code passed to
        // createSession, the box directory and the executable name.
        assertEquals("C:\\Fallout2", ShadowNatives.process[0]);
        assertEquals("fo2_gog", ShadowNatives.process[1]);
        assertEquals(box.directory.getAbsolutePath(), ShadowNatives.process[2]);
        assertEquals("fallout2.exe", ShadowNatives.process[3]);
        // Exactly one mount, C:\ onto the box's drive_c.
        assertEquals("[C:\\=" + new File(box.directory, "drive_c").getAbsolutePath() + "]", ShadowNatives.mounts.toString());

        // Pausing drops the reported fps to 0, and resuming brings it back to 60.
        session.pause();
        assertEquals(0, Natives.nativeGetFps());
        session.resume();
        assertEquals(60, Natives.nativeGetFps());
        List<GameSession> closed = new ArrayList<>();
        session.listeners.add(closed::add);
        // Closing notifies the added listener once and clears the process and the mounts.
        component.appState.closeSession();
        assertEquals(1, closed.size());
        assertEquals(null, ShadowNatives.process);
        assertTrue(ShadowNatives.mounts.isEmpty());
    }
}
