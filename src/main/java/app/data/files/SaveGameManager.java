/*
 * Finds the data/SAVEGAME folder under a game directory, creating any missing level, and loads one
 * FileEntry per slot folder inside it. Folder names are matched case-insensitively, so existing
 * folders with other capitalization are reused. The constructor loads saves at once, and
 * reloadSaves can refresh the list later.
 */
package app.data.files;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class SaveGameManager {
    public final File saveDir;
    public final ArrayList saves = new ArrayList();

    public final void reloadSaves() {
        // The list is cleared first, so a missing save folder leaves it empty rather than stale.
        ArrayList list = this.saves;
        list.clear();
        File dir = this.saveDir;
        if (!dir.exists()) {
            return;
        }
        for (File entry : dir.listFiles()) {
            // Any directory whose lowercased name starts with "slot" counts as a save slot, e.g.
            // SLOT01 or slot10.
            if (entry.isDirectory() && entry.getName().toLowerCase(Locale.ROOT).startsWith("slot")) {
                File saveFile = new File(entry, "SAVE.DAT");
                FileEntry fileEntry = new FileEntry(entry);
                try (RandomAccessFile raf = new RandomAccessFile(saveFile, "r")) {
                    // The name is read as 32 bytes at offset 29 and decoded with the platform
                    // default charset.
                    raf.seek(29L);
                    byte[] nameBytes = new byte[32];
                    raf.read(nameBytes);
                    fileEntry.saveName = new String(nameBytes);
                    raf.seek(101L);
                    // RandomAccessFile reads each value as a big-endian unsigned short, and the
                    // three are passed to GregorianCalendar as read.
                    int month = raf.readUnsignedShort();
                    int day = raf.readUnsignedShort();
                    int year = raf.readUnsignedShort();
                    fileEntry.saveDate = new GregorianCalendar(year, month, day).getTime();
                    raf.seek(131L);
                    byte[] dataBytes = new byte[FileEntry.IMAGE_WIDTH * FileEntry.IMAGE_HEIGHT];
                    // readFully throws EOFException when the file is shorter than the thumbnail,
                    // which marks the entry as failed.
                    raf.readFully(dataBytes);
                    fileEntry.data = FileEntry.parse(dataBytes);
                    fileEntry.hasError = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileEntry.hasError = true;
                }
                // Entries that failed to read are still added, with hasError set, so every slot
                // folder appears in the list.
                list.add(fileEntry);
            }
        }
    }

    public SaveGameManager(File gameDir) {
        File dataFolder = findChildDir(gameDir, "data");
        if (dataFolder == null) {
            dataFolder = new File(gameDir, "data");
            dataFolder.mkdir();
        }
        File saveFolder = findChildDir(dataFolder, "SAVEGAME");
        if (saveFolder == null) {
            saveFolder = new File(dataFolder, "SAVEGAME");
            saveFolder.mkdir();
        }
        this.saveDir = saveFolder;
        this.reloadSaves();
    }

    /**
     * Returns the first directory, in listFiles order, whose name equals the given name ignoring
     * case, or null when none does.
     */
    public static File findChildDir(File parent, String name) {
        String lowerName = name.toLowerCase(Locale.ROOT);
        for (File child : parent.listFiles()) {
            if (child.isDirectory() && child.getName().toLowerCase(Locale.ROOT).equals(lowerName)) {
                return child;
            }
        }
        return null;
    }
}
