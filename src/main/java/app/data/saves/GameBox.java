/*
 * Abstract base for one game container: a folder on disk plus its persisted settings (game type,
 * version, script interface, setup type and a list of drive mounts). Concrete subclasses supply
 * the game-specific parts such as config and executable names, installation, patches and string
 * resources. The directory constructor lays out the folder and a default C: drive mount.
 * GameBoxAdapter writes the persisted fields to JSON. GameBoxDeserializer reads them back by
 * creating the GameType's class through its no-arg constructor and filling the fields in. Enums
 * are stored by ordinal, so reordering or inserting constants changes what existing configs mean.
 */
package app.data.saves;

import android.graphics.Bitmap;


import com.google.gson.JsonParseException;

import app.data.files.Fallout1Installer;
import app.data.files.Fallout2Installer;
import app.data.files.FalloutNevadaInstaller;
import app.data.files.FalloutResurrectionInstaller;
import app.data.files.FalloutRpInstaller;
import app.data.files.FalloutSonoraInstaller;
import app.data.files.SaveGameManager;

import tombraider.TombRaider2Installer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public abstract class GameBox {
    public GameType game;
    public int version;
    /**
     * path to gamebox directory
     */
    public transient File directory;
    /**
     * script interface to use
     */
    public int scriptUi;
    /**
     * Filled with one hard-disk mount by createDirectories; GameBoxDeserializer replaces the whole
     * list with whatever the config holds.
     */
    public List<Mount> mounts = new ArrayList<>();
    public SetupType setupType;
    public transient Bitmap wallpaper;
    /**
     * Transient, and GameBoxAdapter never writes it, so it is not kept in the config and is null
     * after loading.
     */
    public transient GameBoxException lastError;

    /**
     * GameBoxDeserializer creates boxes through this path via gameClass.newInstance(). No folders
     * are made and directory stays null until the loader assigns it.
     */
    public GameBox() {
        // required for deserialization
    }

    /**
     * createDirectories runs here, so dir must be non-null and its parent must exist; mkdir
     * creates only the last level.
     */
    public GameBox(File dir, GameType type, int scriptUiType) {
        directory = dir;
        version = 1;
        game = type;
        scriptUi = scriptUiType;
        createDirectories();
    }

    //region abstract methods
    public abstract String getConfigName();
    public abstract String getExecutableName();
    public abstract void install() throws GameBoxException;
    public abstract boolean isInstalled();
    /**
     * Defines available ways to setup a game
     *
     * @return list of available setup types
     */
    public List<SetupType> getSetupTypes() {
        // Subclasses may override this default of folder copy or original ISO.
        return Arrays.asList(SetupType.COPY_FOLDER, SetupType.ORIGINAL_ISO);
    }
    public abstract SaveGameManager getSerializer();
    public abstract List<GamePatch> getPatches();
    public abstract int getTitleRes();
    public abstract int getDescriptionRes();
    public abstract int getSupportRes();
    public abstract void initialize();
    //endregion

    public final void createDirectories() {
        // Also appends a mount. Calling this again on the same box resets setupType and leaves two
        // C: mounts in the list.
        setupType = SetupType.NONE;
        directory.mkdir();

        // windows drive C:\ corresponding to /drive_c subfolder
        final Mount mount = new Mount(0);
        mounts.add(mount);
        // File(parent, "/drive_c") resolves to a child of directory, matching the path the default
        // Mount stores.
        final File windDrive = new File(directory, "/drive_c");
        windDrive.mkdir();
        final File windRoot = new File(windDrive, "/Windows");
        windRoot.mkdir();
    }

    /**
     * Returns the first TYPE_HARDDISK mount in list order, or null when the list has none; the
     * constructor path always provides one.
     */
    public final Mount getMainMount() {
        for (Mount mount : mounts) {
            if (mount.type == Mount.TYPE_HARDDISK) {
                return mount;
            }
        }
        return null;
    }

    public enum SetupType {
        NONE,
        COPY_FOLDER,
        ORIGINAL_ISO,
        ARCHIVE
    }

    /**
     * The ordinal is what configs store, and gameClass is what the deserializer instantiates, so
     * every class here needs an accessible no-arg constructor.
     */
    public enum GameType {
        FALLOUT_1("fallout_1", Fallout1Installer.class),
        FALLOUT_2("fallout_2", Fallout2Installer.class),
        FALLOUT_SONORA("fallout_sonora", FalloutSonoraInstaller.class),
        FALLOUT_NEVADA("fallout_nevada", FalloutNevadaInstaller.class),
        FALLOUT_RESURRECTION("fallout_resurrection", FalloutResurrectionInstaller.class),
        FALLOUT_2_RP("fallout_2_rp", FalloutRpInstaller.class),
        TOMB_RAIDER_2("tr2", TombRaider2Installer.class);

        public final String key;
        public final Class<? extends GameBox> gameClass;

        GameType(String path, Class<? extends GameBox> cls) {
            key = path;
            gameClass = cls;
        }
    }

    /**
     * code and label are fixed strings per constant; subclasses expose the subset they support
     * through getPatches.
     */
    public enum GamePatch {
        FALLOUT_1_GOG("fo1_gog", "GOG English"),
        FALLOUT_1_GOG_14("fo1_gog_2_0_0_14", "GOG 2.0.0.14"),
        FALLOUT_1_CZ("fo1_cz", "CZ Patch"),
        FALLOUT_1_ESP("fo1_esp", "ESP Patch"),
        FALLOUT_2_GOG("fo2_gog", "GOG English"),
        FALLOUT_2_1C("fo2_1c", "CD/1C"),
        FALLOUT_2_ESP("fo2_esp", "ESP Patch"),
        FALLOUT_SONORA("sonora", "Sonora RU"),
        FALLOUT_NEVADA("nevada", "Nevada RU"),
        FALLOUT_NEVADA_EN("nevada_en", "Nevada EN"),
        FALLOUT_2_FR("fo2_fr", "FR Patch"),
        FALLOUT_2_GER("fo2_ger", "GER Patch"),
        FALLOUT_1_GER_BLD("fo1_ger_bld", "GER BloodPatch"),
        FALLOUT_2_HU("fo2_hu", "HU Patch");

        public final String code;
        public final String label;

        GamePatch(String filecode, String label) {
            this.code = filecode;
            this.label = label;
        }
    }

    /**
     * Gson picks adapters by the exact runtime class, which is why the repository registers this
     * adapter for each concrete subclass too. directory, wallpaper and lastError are never
     * written.
     */
    public static final class GameBoxAdapter implements JsonSerializer<GameBox> {

        @Override
        public final JsonElement serialize(GameBox box, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty("game", box.game.ordinal());
            obj.addProperty("version", box.version);
            obj.addProperty("scriptUi", IntMapper.ordinal(box.scriptUi));
            // setupType is dereferenced here, so it must be set; createDirectories and the
            // deserializer both set it.
            obj.addProperty("setupType", box.setupType.ordinal());
            List<Mount> mounts = box.mounts;
            Type type = new MountListTypeToken().getType();
            // Delegating through the context lets the registered Mount serializer handle each list
            // element.
            JsonElement array = context.serialize(mounts, type);
            if (array == null) {
                array = JsonNull.INSTANCE;
            }
            obj.add("mounts", array);
            return obj;
        }

    }

    /**
     * Mirrors GameBoxAdapter field for field. Each stored number is an index, so a config with
     * "game": 0 selects the first GameType constant and creates its gameClass. An index past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    public static final class GameBoxDeserializer implements JsonDeserializer<GameBox> {

        @Override
        public final GameBox deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObj = json.getAsJsonObject();
            GameType gameType = GameType.values()[jsonObj.get("game").getAsInt()];
            GameBox game;
            try {
                // Only the no-arg constructor runs, so no folders are created while loading.
                game = gameType.gameClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new JsonParseException("Failed to instantiate class", e);
            }
            game.game = gameType;
            game.version = jsonObj.get("version").getAsInt();
            // The stored number is used as an index into IntMapper.values(8), the counterpart of
            // the IntMapper.ordinal value the adapter wrote.
            game.scriptUi = IntMapper.values(8)[jsonObj.get("scriptUi").getAsInt()];
            game.setupType = SetupType.values()[jsonObj.get("setupType").getAsInt()];
            // MountListToken supplies the generic List<Mount> type, so each element goes through
            // the registered MountDeserializer.
            game.mounts = context.deserialize(jsonObj.get("mounts"),
                    new MountListToken().getType());
            return game;
        }

    }

    /**
     * Prints the key, the game ordinal, the mapped scriptUi and each mount, one mount per line.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GameBox[id=");
        sb.append(game.key);
        sb.append(",game=");
        sb.append(game.ordinal());
        sb.append(",scriptUi=");
        sb.append(IntMapper.ordinal(scriptUi));
        for (int i = 0; i < mounts.size(); i++) {
            Mount mount = mounts.get(i);

            sb.append(",mount[");
            sb.append(i);
            sb.append("]=");
            sb.append(mount.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
