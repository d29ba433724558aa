/*
 * Prepares a JDK-only Maven build of the Android program. Every output goes under the target
 * folder that main is given first, and inputs are read from the folder the tool is started in.
 * main runs the steps in a fixed order: unpacking comes first because the resource step and the R
 * class writer read the res/, R.txt and manifests it keeps under target/aars. Each costly step is
 * skipped while its stamp still matches: the AAR list for unpacking, and a SHA-256 digest of the
 * inputs for the resources. The R classes written at the end go into target/classes, and the next
 * unpackAars keeps them there only while their generated R.java still exists.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin with the JDK alone:
 * <ol>
 * <li>unpacks the classes of every AAR (Maven puts none on a class path) into target/classes,
 *     the test AARs into target/test-classes, and keeps each AAR's res/, R.txt and manifest;</li>
 * <li>copies the program's sources that sources.list names into target/build-src;</li>
 * <li>builds the resources apk that Robolectric loads with Debian's aapt2: the libraries' and the
 *     program's resources, each resource that com/talnora/ene/R.java names pinned to its id there;</li>
 * <li>writes and compiles the R class of each library, and of the app's modules, from the final ids.</li>
 * </ol>
 * Usage: java tools/AndroidBuild.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class AndroidBuild {
    /**
     * Set by main from its first argument before any step runs. Every output path, from the
     * unpacked classes to the stamps, is resolved under it.
     */
    static Path target;
    /**
     * The folder the JVM was started in. sources.list, src/main and tools/AndroidBuild.java are
     * read relative to it, so the tool must be launched from the project folder.
     */
    static Path root = Paths.get("").toAbsolutePath();
    /**
     * The one package that the link writes all resources under. Stable-ids lines and library
     * symbols are named with it, and no library R class is ever generated for it, since the R.java
     * in the sources holds that one.
     */
    static final String APP_PACKAGE = "com.talnora.ene";
    /** Modules of this app whose resources are in src/main/res: their R holds the whole table, as a module's R does. */
    static final List<String> MODULE_PACKAGES = List.of("tv.sync.syncdisplay", "com.qualevan.beagle.core", "com.talnora.logreport");

    /**
     * Only the main AARs reach buildResources, so test AARs add classes but no resources or R
     * classes.
     */
    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]);
        Path frameworkRes = Paths.get(args[1]);
        List<Path> mainAars = readPathList(target.resolve("aars.txt"));
        // Copied into an ArrayList because readPathList may return an unmodifiable List.of, and
        // removeAll on that would throw.
        List<Path> testAars = new ArrayList<>(readPathList(target.resolve("aars-test.txt")));
        // A library on both lists, matched by equal path, is unpacked only into classes: main [a,
        // b] with test [b, c] leaves test [c].
        testAars.removeAll(mainAars);
        unpackAars(mainAars, target.resolve("classes"), "main");
        unpackAars(testAars, target.resolve("test-classes"), "test");
        copySources();
        buildResources(mainAars, frameworkRes);
    }

    /**
     * A missing or blank file gives an empty list. Otherwise the trimmed text is split on the
     * platform path separator (':' on Unix), so "x.aar:y.aar" gives two paths.
     */
    static List<Path> readPathList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Drops only a trailing .aar, so core-1.0.aar gives core-1.0. That is the folder name under
     * target/aars that later steps look up again.
     */
    static String aarName(Path aar) {
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    // ---- AARs ---------------------------------------------------------------------------------

    /** Unpacks the AARs' classes once, and each time deletes every other file in the classes folder
     *  but the libraries' R classes: a class compiled from a file that has left the build must not
     *  stay behind and hide the failure that a clean build would show. */
    static void unpackAars(List<Path> aars, Path classesDir, String kind) throws Exception {
        Files.createDirectories(classesDir);
        // The stamp holds the newline-joined AAR list of the last unpack, so a changed order also
        // counts as a change. The .files list holds every relative path that unpack wrote.
        Path stamp = classesDir.resolve(".aars-" + kind);
        Path unpacked = classesDir.resolve(".aars-" + kind + ".files");
        String list = aars.stream().map(Path::toString).collect(Collectors.joining("\n"));
        // Unpacks again when the list differs or either record is missing; otherwise the files
        // from the last unpack are reused as they stand.
        if (!(Files.exists(stamp) && Files.readString(stamp).equals(list) && Files.exists(unpacked))) {
            unpack(aars, classesDir, kind, stamp, unpacked, list);
        }
        Set<String> keep = new HashSet<>(Files.readAllLines(unpacked));
        Path libraryR = target.resolve("generated-sources/library-r");
        try (Stream<Path> s = Files.walk(classesDir)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = classesDir.relativize(p).toString().replace(File.separatorChar, '/');
                String name = p.getFileName().toString();
                // A library R class stays only while writeLibraryRClasses has an R.java for its
                // package. For example, androidx/core/R$id.class is kept when
                // generated-sources/library-r/androidx/core/R.java exists, because resolveSibling
                // swaps the class file name for R.java.
                boolean rClass = (name.equals("R.class") || name.startsWith("R$"))
                        && Files.exists(libraryR.resolve(rel).resolveSibling("R.java"));
                // Everything else is deleted, including the program's own compiled classes from
                // the last run. The stamp files survive because their names start with .aars-.
                if (!keep.contains(rel) && !rel.startsWith(".aars-") && !rClass) Files.delete(p);
            }
        }
    }

    /**
     * Writes the jars of every AAR into one class folder and keeps each AAR's resources under
     * target/aars/NAME. The TreeSet keeps the recorded paths sorted, and records a path only once
     * when two jars hold the same entry.
     */
    static void unpack(List<Path> aars, Path classesDir, String kind, Path stamp, Path unpacked, String list)
            throws Exception {
        Set<String> written = new TreeSet<>();
        for (Path aar : aars) {
            Path keep = target.resolve("aars").resolve(aarName(aar));
            Files.createDirectories(keep);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The main classes.jar and any jars bundled under libs/ all go into the same
                    // folder. A later jar's entry overwrites an earlier one of the same name,
                    // except for service files.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unpackJar(in, classesDir, written);
                        }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")
                            || n.startsWith("assets/")) {
                        // res/, R.txt and the manifest are kept for buildResources and
                        // writeLibraryRClasses. REPLACE_EXISTING lets a later unpack overwrite the
                        // folder kept from an earlier run.
                        Path out = keep.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        // A run that fails while unpacking writes neither record, so the check in unpackAars sends
        // the next run back here.
        Files.write(unpacked, written);
        Files.writeString(stamp, list);
        System.out.println("AndroidBuild: unpacked " + aars.size() + " " + kind + " AARs");
    }

    /**
     * Entry names use '/', so the recorded paths match the relative paths that unpackAars builds
     * with separators turned to '/'. The manifest, signature files and module-info.class are
     * skipped; with many jars merged into one folder, each jar's root module-info.class would
     * overwrite the others.
     */
    static void unpackJar(InputStream jar, Path dir, Set<String> written) throws IOException {
        // Not closed here: it wraps the caller's entry stream, which the caller's try closes.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
                    || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Recorded so that unpackAars keeps the file. Every kind of entry counts, not only
            // classes.
            written.add(n);
            // Read whole so a class file's version bytes can be changed before writing. Bytes 6
            // and 7 hold the major version, and the length check leaves short files untouched.
            byte[] data = zin.readAllBytes();
            // dotsindicator's classes are marked for Java 18, whose class format adds nothing to
            // Java 17's: on a JDK 17, which refuses to load them otherwise, they are marked for 17.
            if (n.endsWith(".class") && data.length > 8 && data[6] == 0 && data[7] == 62
                    && Runtime.version().feature() == 17) data[7] = 61;
            // A services file present in several jars is merged: the lines already written come
            // first and duplicates are dropped, so each provider is listed once.
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
                lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\n")));
                Files.write(out, lines);
            } else {
                Files.write(out, data);
            }
        }
    }

    // ---- sources ------------------------------------------------------------------------------

    /** sources.list: a line names a folder (ending in /) or a file under src/main/java;
     *  a line starting with '-' leaves out a folder or file that an earlier line brought in. */
    static void copySources() throws IOException {
        // Lines in sources.list are paths relative to src/main/java, written with '/'.
        Path srcRoot = root.resolve("src/main/java");
        List<String> include = new ArrayList<>(), exclude = new ArrayList<>();
        for (String line : Files.readAllLines(root.resolve("sources.list"))) {
            // '#' starts a comment anywhere on a line: "ui/ # screens" leaves "ui/", and "-
            // ui/old/" becomes the exclusion "ui/old/".
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("-")) exclude.add(line.substring(1).trim());
            else include.add(line);
        }
        Path out = target.resolve("build-src");
        // build-src is emptied on every run, so a file that sources.list no longer names leaves
        // the build at once.
        deleteTree(out);
        Files.createDirectories(out);
        int[] count = {0};
        try (Stream<Path> files = Files.walk(srcRoot)) {
            // Walked with a for loop over the iterator rather than forEach, so the IOException
            // from Files.copy can propagate; a lambda could not throw it.
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = srcRoot.relativize(p).toString().replace(File.separatorChar, '/');
                // Folders, and files other than .kt and .java, are never copied.
                if (!Files.isRegularFile(p) || !(rel.endsWith(".kt") || rel.endsWith(".java"))) continue;
                // An exclusion wins wherever it stands in the list: "ui/" with "-ui/old/" copies
                // ui/Main.kt but not ui/old/Screen.kt.
                if (matches(include, rel) && !matches(exclude, rel)) {
                    Path dest = out.resolve(rel);
                    Files.createDirectories(dest.getParent());
                    // No REPLACE_EXISTING is needed, since build-src was just emptied.
                    Files.copy(p, dest);
                    count[0]++;
                }
            }
        }
        System.out.println("AndroidBuild: " + count[0] + " program sources in the build (sources.list)");
    }

    /**
     * "./" matches every file. A pattern ending in '/' matches by prefix, so "ui/" matches
     * ui/a/B.kt but not uix/B.kt. Any other pattern must equal the whole path.
     */
    static boolean matches(List<String> patterns, String rel) {
        for (String p : patterns) {
            if (p.equals("./") || (p.endsWith("/") ? rel.startsWith(p) : rel.equals(p))) return true;
        }
        return false;
    }

    /**
     * Sorting in reverse puts each child before its folder, since a child path sorts after its
     * parent, so every folder is empty when it is deleted. A missing folder is left alone.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ---- resources ----------------------------------------------------------------------------

    static void buildResources(List<Path> aars, Path frameworkRes) throws Exception {
        // res and assets may be missing. The manifest is needed by the link, and R.java by
        // readPinnedIds.
        Path appRes = root.resolve("src/main/res");
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        Path assets = root.resolve("src/main/assets");
        Path rJava = root.resolve("src/main/java/com/talnora/ene/R.java");
        Path apk = target.resolve("resources.ap_");
        Path stamp = target.resolve("resources.stamp");
        // The digest covers the AAR paths but not their bytes, plus the contents of the other
        // inputs, this tool's own source included; editing this file therefore rebuilds the
        // resources.
        String digest = digest(aars, List.of(appRes, manifest, assets, rJava, root.resolve("tools/AndroidBuild.java")));
        // Needs both the apk and a matching stamp. The stamp is written only at the very end, so a
        // failed run rebuilds next time.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(digest)) return;

        Path work = target.resolve("res-work");
        // res-work is emptied so that no flat file or fixed copy from an earlier build takes part
        // in this link.
        deleteTree(work);
        Files.createDirectories(work);
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path res = target.resolve("aars").resolve(aarName(aar)).resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
        }
        // Library folders come first and the program's last. This list only feeds the search for
        // referenced framework names.
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        // Built before the link, which takes it with -I ahead of the framework apk.
        Path extraAndroid = buildExtraAndroidPackage(frameworkRes, work, resDirs);

        // compile the libraries' resources and the program's
        Files.createDirectories(work.resolve("flat"));
        // Daemon threads: when a job's failure makes f.get throw and shutdown is skipped, the idle
        // pool cannot keep the JVM alive.
        ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        List<Future<?>> jobs = new ArrayList<>();
        // The order of flats is the link's -R order: libraries in AAR order, then the program.
        // aapt2 lets the last conflicting resource win, so the program overrides a library
        // resource of the same name.
        List<Path> flats = new ArrayList<>();
        for (Path aar : aars) {
            Path res = target.resolve("aars").resolve(aarName(aar)).resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path fixed = work.resolve("lib-res").resolve(aarName(aar));
            Path flat = work.resolve("flat").resolve(aarName(aar) + ".zip");
            flats.add(flat);
            // Each library is fixed and compiled into its own flat zip on the pool. The fixed copy
            // goes under res-work, so the kept res/ is never changed.
            jobs.add(pool.submit(() -> {
                copyLibraryRes(res, fixed);
                aapt2("compile", "--dir", fixed.toString(), "-o", flat.toString());
                return null;
            }));
        }
        Path appFlat = work.resolve("flat").resolve("app.zip");
        if (Files.isDirectory(appRes)) {
            // The program's resources are compiled as they are, without the library fixes.
            jobs.add(pool.submit(() -> { aapt2("compile", "--dir", appRes.toString(), "-o", appFlat.toString()); return null; }));
            flats.add(appFlat);
        }
        // Waits for every job before linking. A failed job's exception comes back wrapped in an
        // ExecutionException and stops the build.
        for (Future<?> f : jobs) f.get();
        pool.shutdown();

        // Every int field of R.java becomes a stable-ids line. For example, string/app_name =
        // 0x7f120001 gives "APP_PACKAGE:string/app_name = 0x7f120001", with the constant's value
        // in place of APP_PACKAGE.
        Map<String, Integer> pinned = readPinnedIds(rJava);
        Path stableIds = work.resolve("stable-ids.txt");
        Map<String, String> realNames = resourceNames(appRes);
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            String[] tn = e.getKey().split("/");
            // Field names hold '_' where a style name holds '.', so realNames turns
            // style/Theme_App back into style/Theme.App. A name with no dotted form is used as it
            // stands.
            String name = realNames.getOrDefault(tn[0] + "/" + tn[1], tn[1]);
            lines.add(APP_PACKAGE + ":" + tn[0] + "/" + name + " = 0x" + Integer.toHexString(e.getValue()));
        }
        // R.java's type ids hold even before the program has a resource of that type: one library
        // resource of each such type is pinned to a slot that R.java leaves free
        Map<String, TreeSet<Integer>> used = new HashMap<>();
        // Groups the pinned ids by type in TreeSets, so first() gives the lowest id of each type.
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            used.computeIfAbsent(e.getKey().split("/")[0], k -> new TreeSet<>()).add(e.getValue());
        }
        for (Map.Entry<String, TreeSet<Integer>> e : used.entrySet()) {
            // Gives null when no library declares a resource of that type, and that type then gets
            // no extra line.
            String libSymbol = firstLibrarySymbol(aars, e.getKey());
            if (libSymbol == null) continue;
            // The mask keeps the package and type bytes of the id and clears the entry. If the
            // pinned strings are 0x7f120000 and 0x7f120001, id starts at 0x7f120000 and the loop
            // stops at 0x7f120002, the first free entry.
            int id = e.getValue().first() & 0xffff0000;
            while (e.getValue().contains(id)) id++;
            lines.add(libSymbol + " = 0x" + Integer.toHexString(id));
        }
        Files.write(stableIds, lines);

        Path rTxt = target.resolve("R.txt");
        // --output-text-symbols writes the final ids, which the check and the R classes are built
        // from.
        List<String> link = new ArrayList<>(List.of("link", "-o", apk.toString(),
                "-I", extraAndroid.toString(), "-I", frameworkRes.toString(),
                "--manifest", manifest.toString(), "--auto-add-overlay", "--no-version-vectors",
                "--stable-ids", stableIds.toString(), "--output-text-symbols", rTxt.toString()));
        // Assets are added only when the folder exists.
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        for (Path f : flats) { link.add("-R"); link.add(f.toString()); }
        aapt2(link.toArray(new String[0]));

        // Read back from aapt2's R.txt rather than from the stable ids, because the link assigns
        // every id that was not pinned.
        Map<String, String> finalIds = readRTxt(rTxt);
        // Stops the build, before any R class is written, when a pinned id has moved.
        checkPinned(pinned, finalIds, realNames);
        writeLibraryRClasses(aars, finalIds);
        // Written last, so the stamp matches only after a full successful build.
        Files.writeString(stamp, digest);
        System.out.println("AndroidBuild: resources apk " + apk);
    }

    /** The first resource of a type that the libraries hold, as "package:type/name". */
    static String firstLibrarySymbol(List<Path> aars, String type) throws IOException {
        // A TreeSet over all AARs makes the choice alphabetical, so the same symbol is pinned on
        // every run whatever the AAR order.
        TreeSet<String> names = new TreeSet<>();
        for (Path aar : aars) {
            Path rTxt = target.resolve("aars").resolve(aarName(aar)).resolve("R.txt");
            if (!Files.exists(rTxt)) continue;
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ");
                // R.txt lines read "int type name value"; "int[]" styleable lines never match.
                if (parts.length >= 3 && parts[0].equals("int") && parts[1].equals(type)) names.add(parts[2]);
            }
        }
        if (names.isEmpty()) return null;
        String name = names.first();
        // R.txt writes style names with '_' in place of '.', and the stable-ids file needs the
        // dots back: Widget_Foo becomes Widget.Foo.
        if (type.equals("style")) name = name.replace('_', '.');
        // Named under APP_PACKAGE because the link puts every library resource into that one
        // package.
        return APP_PACKAGE + ":" + type + "/" + name;
    }

    static String digest(List<Path> aars, List<Path> inputs) throws Exception {
        // Each file adds its path and then its bytes, in sorted order, so the result does not
        // depend on walk order and a renamed file changes it too. A missing input adds nothing.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path a : aars) md.update(a.toString().getBytes(StandardCharsets.UTF_8));
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(p.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(p));
                }
            }
        }
        // HexFormat needs Java 17 or later.
        return HexFormat.of().formatHex(md.digest());
    }

    static void aapt2(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add("aapt2");
        cmd.addAll(Arrays.asList(args));
        // aapt2 must be on the PATH. stderr is merged into stdout, so one read gets all the
        // messages.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a process that fills the pipe cannot
        // block. It is shown only when the exit code is not 0.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt2 " + args[0] + " failed:\n" + out);
        }
    }

    /** Library resources as Debian's aapt2 (2.19) accepts them. */
    static void copyLibraryRes(Path res, Path out) throws IOException {
        // First pass: collects every macro definition from any XML file of the library, so a
        // reference resolves even when the macro is defined in another file. A later definition of
        // the same name wins.
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (!p.toString().endsWith(".xml")) continue;
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = out.resolve(res.relativize(p).toString());
                Files.createDirectories(dest.getParent());
                // Files other than XML, such as images, are copied unchanged.
                if (!p.toString().endsWith(".xml")) { Files.copy(p, dest); continue; }
                String text = Files.readString(p);
                // Definitions are dropped from every copy; only their expanded values stay where
                // they were referenced.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Up to three rounds, so a macro whose value names another macro still resolves.
                // With a = @macro/b and b = 16dp, @macro/a becomes @macro/b and then 16dp. An
                // unknown name is written back unchanged, and a deeper chain keeps its last
                // reference.
                for (int i = 0; i < 3 && text.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    text = sb.toString();
                }
                // an attribute of the android namespace may not be redefined with a format in a styleable
                text = text.replaceAll("(<attr name=\"android:[A-Za-z]+\") format=\"[a-z|]+\"", "$1");
                Files.writeString(dest, text);
            }
        }
    }

    /** Framework resources newer than Debian's framework-res.apk (API 29), with their real ids
     *  read off android-all's android.R, in a small package "android" linked before it. */
    static Path buildExtraAndroidPackage(Path frameworkRes, Path work, List<Path> resDirs) throws Exception {
        // known holds every type/name that aapt2 dump lists for framework-res.apk, read from its
        // indented resource lines.
        Set<String> known = new HashSet<>();
        Process p = new ProcessBuilder("aapt2", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Pattern res = Pattern.compile("^\\s+resource 0x[0-9a-f]+ ([a-z]+)/(\\S+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = res.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        // only what the resources name: newer ids of a type may stand in another type id (staged)
        Set<String> named = new HashSet<>();
        // Three forms of reference: an android:foo= attribute gives attr/foo, @android:color/white
        // gives color/white, and ?android:colorAccent, which has no type, gives attr/colorAccent.
        Pattern ref = Pattern.compile("(?:\\bandroid:([A-Za-z0-9_]+)=|[@?]android:(?:(\\w+)/)?([A-Za-z0-9_.]+))");
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path x : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(x));
                    while (m.find()) {
                        if (m.group(1) != null) named.add("attr/" + m.group(1));
                        else named.add((m.group(2) == null ? "attr" : m.group(2)) + "/" + m.group(3));
                    }
                    // Style items name attributes too: an item named android:windowTitle adds
                    // attr/windowTitle.
                    Matcher items = Pattern.compile("<item name=\"android:([A-Za-z_]+)\"").matcher(Files.readString(x));
                    while (items.find()) named.add("attr/" + items.group(1));
                }
            }
        }
        // target/android-all.txt holds the path of the android-all jar, whose android.R carries
        // the newer ids.
        Path androidAll = Paths.get(Files.readString(target.resolve("android-all.txt")).trim());
        StringBuilder values = new StringBuilder("<resources>\n");
        // A null parent makes android.R load from that jar alone, not from this JVM's class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> r = cl.loadClass("android.R");
            // Each nested class of android.R is a resource type, and each static int field in it
            // holds that resource's id.
            for (Class<?> type : r.getClasses()) {
                String t = type.getSimpleName();
                for (Field f : type.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    // Style fields hold '_' where the name holds '.', just as in R.txt.
                    String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    // Only resources that the framework apk lacks and that some resource file
                    // names get an entry.
                    if (known.contains(t + "/" + name) || !named.contains(t + "/" + name)) continue;
                    // Each type gets a fixed placeholder value. The attr format lists many kinds
                    // so that any value a resource file gives the attribute is accepted, and types
                    // outside this switch, such as layout, get nothing.
                    String item = switch (t) {
                        case "attr" -> "<attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>";
                        case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "string" -> "<string name=\"" + name + "\">" + name + "</string>";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                        case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                        case "style" -> "<style name=\"" + name + "\"/>";
                        case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                        default -> null;
                    };
                    if (item == null) continue;
                    values.append("  ").append(item).append('\n');
                    // The public line fixes the entry to the id read from android.R, so the linked
                    // table uses the same id as android-all's classes.
                    values.append("  <public type=\"").append(t).append("\" name=\"").append(name)
                            .append("\" id=\"0x").append(Integer.toHexString(f.getInt(null))).append("\"/>\n");
                }
            }
        }
        values.append("</resources>\n");
        Path dir = work.resolve("extra-android");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values);
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        aapt2("compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString());
        Path apk = dir.resolve("extra-android.apk");
        // aapt2 gives a package named "android" the framework's id 0x01
        aapt2("link", "-o", apk.toString(), "--manifest", dir.resolve("AndroidManifest.xml").toString(),
                "-R", dir.resolve("res.zip").toString(), "--auto-add-overlay");
        return apk;
    }

    /** type/fieldName -> id, from the given com/talnora/ene/R.java. */
    static Map<String, Integer> readPinnedIds(Path rJava) throws IOException {
        // A TreeMap keeps the ids sorted by type/name, so the stable-ids lines come out in the
        // same order on every run.
        Map<String, Integer> ids = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        // Matches int fields only, final or not, in decimal or 0x hex. int[] styleable arrays are
        // never pinned.
        Pattern field = Pattern.compile("public static (?:final )?int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            // The current type is the last nested class line seen: int app_name = 0x7f120001 under
            // class string gives string/app_name. Fields before any class line are skipped.
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            if (f.find() && type != null) ids.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
        }
        return ids;
    }

    /** type/fieldName -> the resource's real name, for names that hold dots (styles). */
    static Map<String, String> resourceNames(Path res) throws IOException {
        Map<String, String> names = new HashMap<>();
        if (!Files.isDirectory(res)) return names;
        // The type comes from the tag, from the type attribute of an item (read only when it
        // follows name), or is array for the typed arrays.
        Pattern item = Pattern.compile("<(style|string|color|dimen|integer|bool|item|attr|plurals|array|string-array|integer-array)\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*?\\btype=\"(\\w+)\")?");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = p.getParent().getFileName().toString();
                // Only files in values folders, values-night among them, declare resources by
                // name.
                if (!dir.startsWith("values")) continue;
                Matcher m = item.matcher(Files.readString(p));
                while (m.find()) {
                    String type = switch (m.group(1)) {
                        case "item" -> m.group(3);
                        case "string-array", "integer-array" -> "array";
                        default -> m.group(1);
                    };
                    // Keeps only dotted names, keyed as R.java writes them: style Theme.App.Dark
                    // gives style/Theme_App_Dark mapped to Theme.App.Dark. An item without a type
                    // is skipped.
                    if (type != null && m.group(2).contains(".")) names.put(type + "/" + m.group(2).replace('.', '_'), m.group(2));
                }
            }
        }
        return names;
    }

    /** "type/name" -> value text, from aapt2's R.txt (styleable arrays keep their braces). */
    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable array's braces and inner spaces in the value:
            // "int[] styleable Foo { 0x7f040001, 0x7f040002 }" gives styleable/Foo mapped to
            // "int[] { 0x7f040001, 0x7f040002 }". Shorter lines are ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[1] + "/" + parts[2], parts[0] + " " + parts[3]);
        }
        return ids;
    }

    static void checkPinned(Map<String, Integer> pinned, Map<String, String> finalIds, Map<String, String> realNames) {
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            String v = finalIds.get(e.getKey());
            if (v == null) continue; // not written yet: R.java names it, no resource holds it
            // The value text after the kind: "int 0x7f120001" gives 0x7f120001. R.java's value and
            // the built one are compared as ints.
            int got = Integer.decode(v.substring(v.indexOf(' ') + 1));
            if (got != e.getValue()) wrong.add(e.getKey() + ": R.java " + Integer.toHexString(e.getValue()) + ", built " + Integer.toHexString(got));
        }
        // All mismatches are gathered first, so one failed build lists every moved id.
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n  " + String.join("\n  ", wrong));
    }

    static void writeLibraryRClasses(List<Path> aars, Map<String, String> finalIds) throws Exception {
        Path gen = target.resolve("generated-sources/library-r");
        // Regenerated from nothing each time, so a package that left the build loses its R.java,
        // and unpackAars then deletes its old R classes.
        deleteTree(gen);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path dir = target.resolve("aars").resolve(aarName(aar));
            Path rTxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            // The package comes from the AAR manifest's package attribute. An AAR without one, or
            // without an R.txt, gets no R class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find()) continue;
            // AARs that share a package share one symbol set.
            Set<String> symbols = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                if (parts.length == 4) symbols.add(parts[1] + "/" + parts[2]);
            }
        }
        byPackage.remove(APP_PACKAGE);
        // Each module package gets the whole final table, replacing any symbol set an AAR gave it.
        for (String module : MODULE_PACKAGES) byPackage.put(module, new TreeSet<>(finalIds.keySet()));
        List<File> sources = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String sym : e.getValue()) {
                String v = finalIds.get(sym);
                // A library symbol that the link did not produce is left out.
                if (v == null) continue;
                String[] tn = sym.split("/");
                StringBuilder b = types.computeIfAbsent(tn[0], k -> new StringBuilder());
                String value = v.substring(v.indexOf(' ') + 1);
                // int[] values keep R.txt's braces, so "{ 0x1, 0x2 }" becomes new int[]{ 0x1, 0x2
                // }. Fields are written without final.
                if (v.startsWith("int[]")) b.append("    public static int[] ").append(tn[1]).append(" = new int[]").append(value).append(";\n");
                else b.append("    public static int ").append(tn[1]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            src.append("}\n");
            // One R.java per package, at its package path under generated-sources/library-r, which
            // is where unpackAars looks for it.
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
            sources.add(file.toFile());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Path classes = target.resolve("classes");
            Files.createDirectories(classes);
            // Compiled into target/classes after this run's cleanup has already happened; later
            // runs keep these classes while their R.java exists. --release 17 fixes the class
            // format.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "--release", "17"), null,
                    fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("library R classes did not compile");
        }
        System.out.println("AndroidBuild: R classes of " + sources.size() + " library packages");
    }
}
