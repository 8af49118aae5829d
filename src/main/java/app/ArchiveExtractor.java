/*
 * Unpacks an archive stream into a folder, and lists the files under a folder. extract picks a
 * decoder by suffix and hands the entry stream to extractEntries. extractEntries reads entries one
 * at a time, passes each name through resolveEntry so nothing lands outside the target, and copies
 * file bytes while reporting progress. extractUri opens a content URI and feeds it to extract, and
 * collectPaths gathers file paths relative to a root.
 */
package app;

import android.app.Application;

import app.io.EntryInputStream;
import app.io.FileEntry;

import com.af.commons.task.progress.ExtractProgress;
import com.af.commons.task.progress.TaskProgress;
import com.af.commons.utils.FileUtils;

import app.documents.ActivityResult;

import tasks.CancelledException;

import java.util.zip.GZIPInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import tar.TarInputStream;

import org.tukaani.xz.XZInputStream;

import zip.ZipArchiveInputStream;

/**
 * Unpacks a .zip or .tar.gz archive into a folder. The format is picked from the suffix of archiveName
 * alone, compared after lowercasing, so "DATA.ZIP" is read as zip.
 */
public final class ArchiveExtractor {
    /**
     * Any Throwable raised inside, including a checked IOException or CancelledException, reaches
     * the caller unchanged through rethrow, though none is declared.
     */
    public static void extract(File targetFolder, String archiveName, InputStream inputStream, ExtractProgress progress) {
        try {
            String lowerCase = archiveName.toLowerCase();
            if (lowerCase.endsWith(".zip")) {
                try (ZipArchiveInputStream zipStream = new ZipArchiveInputStream(inputStream)) {
                    extractEntries(targetFolder, zipStream, progress);
                }
                return;
            }
            if (lowerCase.endsWith(".tar.gz")) {
                GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
                try (TarInputStream tarStream = new TarInputStream(gzipStream)) {
                    extractEntries(targetFolder, tarStream, progress);
                }
                return;
            }
            if (lowerCase.endsWith(".tar.xz")) {
                // .tar.xz is recognised but ends in a NullPointerException
                new XZInputStream(inputStream);
                throw null;
            }
            // A name matching no branch, such as "Backup.RAR", fails with "Unknown archive format
            // 'backup.rar'", showing the lowercased name.
            throw new IOException("Unknown archive format '" + lowerCase + '\'');
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Loops until getEntry returns null. The same stream then serves as the entry's data for
     * copyStream, so each file is copied before the next getEntry call. A refused name throws and
     * stops the loop, and files written earlier stay on disk.
     */
    public static void extractEntries(File targetFolder, EntryInputStream entryInputStream, ExtractProgress extractProgress)
            throws IOException, CancelledException {
        while (true) {
            FileEntry fileEntry = entryInputStream.getEntry();
            if (fileEntry == null) {
                return;
            }
            // This check comes before the directory test, so a name like "../x" is refused whether
            // it is a directory or a file.
            File outFile = resolveEntry(targetFolder, fileEntry.getName());
            if (fileEntry.isDirectory()) {
                outFile.mkdirs();
            } else {
                if (extractProgress.listener != null) {
                    extractProgress.setCurrentFile(fileEntry.getName());
                }
                File parentFile = outFile.getParentFile();
                // Parents are created here because an archive may hold "a/b.txt" without a
                // separate "a/" entry.
                parentFile.mkdirs();
                try (OutputStream fileOutputStream = new FileOutputStream(outFile)) {
                    FileUtils.copyStream(entryInputStream, fileOutputStream, extractProgress);
                }
            }
        }
    }

    public static void extractUri(Application app, ActivityResult archive, TaskProgress.ProgressListener progressListener, File targetFolder)
            throws IOException {
        try (InputStream openInputStream = app.getContentResolver().openInputStream(archive.getUri())) {
            extract(targetFolder, archive.getName(), openInputStream, new ExtractProgress(progressListener, archive));
        }
    }

    /**
     * Only files are appended, never directories. Each path is cut by dropping the root's absolute
     * path plus one separator, so file must lie below rootFile. For example, root "/data/out" and
     * file "/data/out/a/b.txt" give "a/b.txt".
     */
    public static void collectPaths(File rootFile, File file, ArrayList arrayList) {
        int length;
        if (file.isFile()) {
            String filePath = file.getAbsolutePath();
            String absolutePath = rootFile.getAbsolutePath();
            length = absolutePath.length();
            String substring = filePath.substring(length + 1);
            arrayList.add(substring);
        }
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String str : list) {
                    collectPaths(rootFile, new File(file, str), arrayList);
                }
            }
        }
    }

    // Resolves an entry name against the target folder, keeping it inside that folder
    private static File resolveEntry(File folder, String name) throws IOException {
        String basePath = new File(folder, "").getCanonicalPath();
        File target = new File(folder, name);
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/out2" from passing as a prefix
        // match of base "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry '" + name + "' is outside of the target folder");
        }
        return target;
    }

    // Throws any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as it is, and
        // no throws clause is needed at the call site.
        throw (T) th;
    }
}
