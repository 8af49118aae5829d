/*
 * Provides static helpers that copy, delete, measure and search directory trees. They handle both
 * local File trees and document trees reached through ActivityResult and the content resolver.
 * Copies stream through copyStream. It adds to a FileTransferProgress and, about every 100 KiB,
 * checks the owning LoadTask for cancellation and publishes to its observer. deleteDirectory
 * publishes after each file it removes. The totals those progress objects start from come from
 * directorySize, documentTreeSize and countFiles, which walk the same trees beforehand.
 */
package com.af.commons.utils;

import android.app.Application;

import com.af.commons.task.progress.CopyDirProgress;
import com.af.commons.task.progress.DeleteDirProgress;
import com.af.commons.task.progress.FileTransferProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.documents.ActivityResult;

import tasks.CancelledException;
import tasks.LoadTask;

public class FileUtils {

    /**
     * Recreates doc as a folder of the same name inside destination and copies into it
     * recursively. An existing folder is merged, because the result of mkdir is ignored. An
     * existing file aborts with IOException and leaves the files already copied in place.
     */
    public static void copyDocumentTree(Application app, ActivityResult doc, File destination, CopyDirProgress progress) throws IOException, CancelledException {
        File dest = new File(destination, doc.getName()); dest.mkdir();
        for (ActivityResult file : doc.listFiles()) {
            if (file.isDirectory()) {
                copyDocumentTree(app, file, dest, progress);
            } else {
                File destFile = new File(dest, file.getName());
                if (destFile.exists()) throw new IOException("File '" + destFile.getName() + "' already exists");
                // setCustomText throws when the task is cancelled, so cancellation is also checked
                // once per file.
                progress.setCustomText(file.getName());
                try (InputStream input = app.getContentResolver().openInputStream(file.getUri())) {
                    try (OutputStream output = new FileOutputStream(destFile)) {
                        copyStream(input, output, progress);
                    }
                }
            }
        }
    }

    /**
     * Copies the contents of fromDir into toDir itself. This differs from copyDocumentTree, which
     * nests the copy under the source's name.
     */
    public static void copyDirectory(File fromDir, File toDir, CopyDirProgress progress) throws IOException, CancelledException {
        toDir.mkdirs();
        for (File file : fromDir.listFiles()) {
            File dest = new File(toDir, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, dest, progress);
            } else {
                if (dest.exists()) throw new IOException("File '" + dest.getName() + "' already exists");
                progress.setCustomText(file.getName());
                try (InputStream input = new FileInputStream(file)) {
                    try (OutputStream output = new FileOutputStream(dest)) {
                        copyStream(input, output, progress);
                    }
                }
            }
        }
    }

    public static void copyStream(InputStream input, OutputStream output, FileTransferProgress progress) throws IOException, CancelledException {
        // Reads in 16 KiB chunks.
        byte[] buf = new byte[16384]; int len;
        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
            // With no progress object or listener, the stream is copied without tracking.
            if (progress == null || progress.listener == null) continue;
            progress.transferredBytes += len;
            // Publishing waits until more than 102,400 bytes have built up. With full 16,384-byte
            // reads, that happens on the seventh read (114,688 bytes); six reads (98,304) are not
            // enough.
            if ((progress.pendingBytes += len) > 100L * 1024L) {
                // Cancellation is only checked at these publish points, so a copy can write up to
                // about 100 KiB after being cancelled.
                if (((LoadTask) progress.listener).cancelled) throw new CancelledException();
                progress.pendingBytes = 0L;
                ((LoadTask) progress.listener).observer.publish(progress);
            }
        }
        output.flush();
    }

    /**
     * Deletes depth first: each file is removed, each subdirectory is recursed into, and dir
     * itself goes last. A missing dir returns quietly. Any failure throws and leaves the rest on
     * disk.
     */
    public static void deleteDirectory(File dir, DeleteDirProgress progress) throws IOException {
        if (!dir.exists()) return;
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("Unable to delete directory '" + dir.getName() + "'");
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file, progress);
            } else {
                if (!file.delete()) throw new IOException("Unable to delete directory '" + dir.getName() + "'");
                if (progress != null) {
                    progress.currentName = file.getName();
                    ++progress.deletedCount;
                    // Publishes after every deleted file, with no cancellation check.
                    if (progress.listener != null) ((LoadTask) progress.listener).observer.publish(progress);
                }
            }
        }
        if (!dir.delete()) throw new IOException("Unable to delete directory '" + dir.getName() + "'");
    }

    /**
     * createTempFile reserves a unique name inside files/temp. That file is then deleted and a
     * directory is made at the same path, giving a fresh, uniquely named directory.
     */
    public static File createExportTempDir(Application app) throws IOException {
        File tempDir = new File(app.getFilesDir(), "temp");
        if (!tempDir.exists()) tempDir.mkdirs();

        File result = File.createTempFile("export_savegame_", Long.toString(System.nanoTime()), tempDir);
        if (!result.delete()) throw new IOException("Could not delete temp file: " + result.getAbsolutePath());
        if (!result.mkdir()) throw new IOException("Could not create temp directory: " + result.getAbsolutePath());
        return result;
    }

    /**
     * Sums file lengths recursively. A plain file gives its own length, and File.length returns 0
     * for a path that does not exist.
     */
    public static long directorySize(File file) {
        long result = 0L;
        if (file.isDirectory()) {
            // Recurses into subdirectories; an unreadable one counts as empty.
            File[] children = file.listFiles();
            if (children != null) for (File child : children) result += directorySize(child);
        } else {
            result += file.length();
        }
        return result;
    }

    /**
     * Sums getLength over every non-directory document in the tree.
     */
    public static long documentTreeSize(ActivityResult file) {
        long result = 0L;
        if (file.isDirectory()) {
            for (ActivityResult child : file.listFiles()) result += documentTreeSize(child);
        } else {
            result += file.getLength();
        }
        return result;
    }

    /**
     * Counts plain files only; directories add nothing themselves. A missing or unreadable
     * directory counts as 0, which matches the one increment per file in deleteDirectory.
     */
    public static int countFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return 0;
        int result = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                result += countFiles(file);
            } else {
                ++result;
            }
        }
        return result;
    }

    /**
     * Loads the whole stream into memory and closes it even when a read fails.
     */
    public static String readStream(InputStream stream) throws IOException {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int read;
        try {
            while ((read = stream.read(buffer)) != -1) {
                // The bytes are decoded once at the end with the default charset, so a multi-byte
                // character split across chunks stays whole.
                result.write(buffer, 0, read);
                buffer = new byte[4096];
            }
        } finally {
            stream.close();
        }
        // ByteArrayOutputStream.toString decodes the bytes with the platform's default charset.
        return result.toString();
    }

    // Decimal size text, e.g. 1500 gives "1.5 kB" and 999 gives "999 B"
    public static String formatBytes(long bytes) {
        // Values between -1000 and 1000 are printed as they are, so the unknown size -1 shows as
        // "-1 B".
        if (-1000L < bytes && bytes < 1000L) return bytes + " B";
        String units = "kMGTPE";
        int unit = 0;
        // Each division by 1000 moves to the next unit letter. For example, 1,500,000 becomes 1500
        // with unit 1 and shows as "1.5 MB". The 999,950 bound avoids "1000.0 kB": 999,950 becomes
        // 999 and shows as "1.0 MB".
        while (bytes <= -999_950L || bytes >= 999_950L) {
            bytes /= 1000L;
            unit++;
        }
        return String.format("%.1f %cB", bytes / 1000.0, units.charAt(unit));
    }

    /**
     * Searches recursively and adds to results every plain file whose name matches, ignoring case.
     * Directories are never matched. A null starting directory throws FileNotFoundException.
     */
    public static void findFilesByName(File dir, String name, ArrayList<File> results) throws FileNotFoundException {
        if (dir == null) throw new FileNotFoundException();
        File[] files = dir.listFiles();
        // An unreadable directory is skipped.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                findFilesByName(file, name, results);
            } else if (file.getName().equalsIgnoreCase(name)) {
                results.add(file);
            }
        }
    }
}
