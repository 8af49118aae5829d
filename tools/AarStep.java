// Build step run by exec-maven-plugin at generate-sources: unpacks the AARs that
// maven-dependency-plugin copied into target/aars (and target/aars-test), rewrites their
// resources for Debian's aapt, runs aapt once over the app and library resources, writes one
// R class per library package and the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * main runs the steps in a fixed order: each library AAR is unpacked and its res folder is passed
 * through rewriteRes, then aapt is run once with every rewritten folder. Next the symbol table
 * that aapt wrote is loaded into a map, and writeR is called for each library. The rewrite has to
 * finish before aapt runs, and the map has to be complete before any R class is written, because
 * library R values come only from the final table. The helpers list, read and deleteTree are
 * shared by all of these steps.
 */
public class AarStep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The first argument is the project folder (default "."), and the second is the output
        // folder (default <base>/target).
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
        Path target = args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : base.resolve("target");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path resRoot = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // The unpacked resources and generated sources are wiped so that files from an AAR no
        // longer present can't reach aapt, while the classes folders are kept and their entries
        // overwritten.
        deleteTree(resRoot);
        deleteTree(gen);
        Files.createDirectories(gen);
        // Each entry is {package name, path of that library's R.txt}.
        List<String[]> libs = new ArrayList<>(); // package, R.txt path
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : list(target.resolve("aars"))) {
            // For example, foo.aar is unpacked into aar-res/foo.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = resRoot.resolve(name);
            unpackAar(aar, classes, dir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package="..." attribute counts, and a library gets an R class
                // only if it also ships an R.txt.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find() && Files.exists(dir.resolve("R.txt"))) {
                    libs.add(new String[]{m.group(1), dir.resolve("R.txt").toString()});
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                rewriteRes(dir.resolve("res"));
                resDirs.add(dir.resolve("res"));
            }
        }
        for (Path aar : list(target.resolve("aars-test"))) {
            // A null folder makes unpackAar skip resources, so test AARs add only their classes.
            unpackAar(aar, testClasses, null);
        }
        Path apk = target.resolve("resources.ap_");
        Path symbols = target.resolve("symbols");
        Files.createDirectories(symbols);
        // With -m and -J, aapt writes the app's own R.java under gen. --auto-add-overlay lets the
        // library -S folders add resources and not just override them. Because the app's folder is
        // listed first, its resources win on a clash.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // --output-text-symbols writes symbols/R.txt, the final id table read below.
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the build log through inheritIO, and a nonzero exit stops the step
        // before any R class is written.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // The limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }" whole. For example, "int
            // string app_name 0x7f0a0001" maps "string app_name" to "0x7f0a0001".
            String[] f = line.split(" ", 4);
            if (f.length == 4) {
                values.put(f[1] + " " + f[2], f[3]);
            }
        }
        // com.af.fo2 is marked as done because aapt already wrote its R. done.add also skips a
        // second AAR that declares a package already seen.
        Set<String> done = new HashSet<>(Set.of("com.af.fo2"));
        for (String[] lib : libs) {
            if (done.add(lib[0])) {
                writeR(gen, lib[0], Files.readAllLines(Paths.get(lib[1])), values);
            }
        }
        // Robolectric reads this file from the test classpath, and it points at the app manifest
        // and the aapt output.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=com.af.fo2\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder, such as an absent target/aars-test, gives an empty list.
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (var s = Files.list(dir)) {
            // Sorting makes the AAR order, and so the -S order and which duplicate package wins,
            // the same on every run.
            return s.sorted().toList();
        }
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path p) throws IOException {
        if (Files.exists(p)) {
            try (var s = Files.walk(p)) {
                // Reverse order puts children ahead of their parents, so each folder is empty by
                // the time it is deleted.
                for (Path x : s.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(x);
                }
            }
        }
    }

    // Unpacks classes.jar and libs/*.jar into the classes folder; res/, R.txt and the manifest into dir.
    static void unpackAar(Path aar, Path classes, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // Jars are extracted into the shared classes folder, where a later AAR overwrites
                // a class that has the same path.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unzip(zip.getInputStream(e), classes);
                } else if (dir != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static void unzip(InputStream in, Path to) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // META-INF is skipped so that the manifests and signature files of different jars
            // don't collide in the shared folder.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path out = to.resolve(e.getName()).normalize();
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * This matches a <macro> whose content has no nested tags and captures its name and text.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    // Rewrites what aapt v1 with the API-29 framework refuses.
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        for (Path d : list(res)) {
            // Any folder with an API qualifier above 29 is dropped: "values-night-v31" goes, while
            // "values-v21" and "drawable-v29" stay.
            Matcher q = Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
            if (q.find() && Integer.parseInt(q.group(1)) > 29) {
                deleteTree(d);
                continue;
            }
            // All macros are gathered in a first pass because a file in any folder of this res may
            // use them.
            if (d.getFileName().toString().startsWith("values")) {
                for (Path f : list(d)) {
                    Matcher m = MACRO.matcher(read(f));
                    while (m.find()) {
                        macros.put("@macro/" + m.group(1), m.group(2).trim());
                    }
                }
            }
        }
        for (Path d : list(res)) {
            boolean values = d.getFileName().toString().startsWith("values");
            for (Path f : list(d)) {
                if (!f.toString().endsWith(".xml")) {
                    continue;
                }
                String s = read(f), o = s;
                if (values) {
                    // Macro definitions are removed here, and their uses are replaced by value
                    // further below.
                    s = MACRO.matcher(s).replaceAll("");
                    s = s.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
                    s = s.replaceAll("<id name=(\"[^\"]*\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
                    s = s.replaceAll("<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>");
                    s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                    // The format is stripped from each self-closing <attr name="android:..."/> so
                    // that it only refers to the framework attribute.
                    Matcher a = Pattern.compile("<attr [^>]*name=\"android:[^>]*/>").matcher(s);
                    StringBuilder sb = new StringBuilder();
                    while (a.find()) {
                        a.appendReplacement(sb, Matcher.quoteReplacement(a.group().replaceAll(" format=\"[^\"]*\"", "")));
                    }
                    s = a.appendTail(sb).toString();
                } else {
                    // Outside values, "@id/x" becomes "@+id/x", so an id that is never declared is
                    // created where it is used.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                s = s.replace("android:lStar", "android_lStar");
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    // A macro is replaced only as a whole attribute value or as whole element
                    // text. For example, "@macro/m" with text "12dp" turns attr="@macro/m" into
                    // attr="12dp". Macros from another AAR are not in this map.
                    s = s.replace("\"" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                    s = s.replace(">" + e.getKey() + "<", ">" + e.getValue() + "<");
                }
                // A file is rewritten only if something changed.
                if (!s.equals(o)) {
                    Files.writeString(f, s);
                }
            }
        }
    }

    // One R class for a library package: the symbols of its R.txt, valued from the final table.
    static void writeR(Path gen, String pkg, List<String> rtxt, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rtxt) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) {
                continue;
            }
            // Symbols are matched by "type name". One missing from the final table gets 0 or "{ }"
            // so that the class still compiles.
            String v = values.get(f[1] + " " + f[2]);
            if (v == null) {
                v = f[0].equals("int[]") ? "{ }" : "0";
            }
            // The TreeMap sorts the nested type classes by name. Each field keeps its R.txt order
            // inside its type.
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        sb.append("}\n");
        // For example, package a.b is written to gen/a/b/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }
}
