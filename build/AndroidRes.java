import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Maven build helper, run as a single-file Java program (java build/AndroidRes.java ...) in generate-sources.
 *
 *  1. Every AAR listed in target/aar/main.txt / test.txt (dependency:build-classpath, includeTypes=aar):
 *     classes.jar + libs/*.jar are extracted into target/classes (test-scoped AARs too, e.g. androidx.test:monitor),
 *     which is already on kotlinc's, javac's and surefire's class paths.
 *  2. Each main AAR's res/ is unpacked to target/aar/x/NAME/res and rewritten so that aapt v1 (Debian's
 *     aapt 10) accepts what aapt2 accepted (see normalize()).
 *  3. aapt package -m -J target/generated-sources/r -F target/aapt/resources.ap_ with the app res first, then
 *     the AARs, linked against framework-res.apk; R.java for the app package, and small R classes for the extra
 *     packages and every AAR package that has resources (see writeRStubs()).
 *
 * Args: basedir builddir framework-res.apk extraPackages(a:b:c) [maxApi]
 */
public class AndroidRes {
    static Path base, out;
    static int maxApi;
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        out = Paths.get(args[1]).toAbsolutePath();
        String fw = args[2];
        String extra = args.length > 3 ? args[3] : "";
        maxApi = args.length > 4 ? Integer.parseInt(args[4]) : 29;

        Path gen = out.resolve("generated-sources/r");
        Path apkDir = out.resolve("aapt");
        Path apk = apkDir.resolve("resources.ap_");
        Files.createDirectories(apkDir);

        List<Path> mainAars = readList(out.resolve("aar/main.txt"));
        List<Path> testAars = readList(out.resolve("aar/test.txt"));

        List<String> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res").toString());      // the app first: earlier -S wins
        Set<String> packages = new TreeSet<>();
        for (String p : extra.split(":")) if (!p.isBlank()) packages.add(p.trim());

        for (Path aar : mainAars) {
            Path d = unpackAar(aar, out.resolve("classes"), true, fw);
            Path res = d.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
                String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
                if (pkg != null) packages.add(pkg);
            }
        }
        for (Path aar : testAars) unpackAar(aar, out.resolve("classes"), false, fw);   // test AARs too: see pom

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        long newestInput = Math.max(newest(base.resolve("src/main/res")), Math.max(newest(manifest), newest(assets)));
        newestInput = Math.max(newestInput, Math.max(newest(out.resolve("aar/main.txt")), newest(out.resolve("aar/test.txt"))));
        if (Files.exists(apk) && Files.exists(gen) && Files.getLastModifiedTime(apk).toMillis() > newestInput) {
            System.out.println("[android-res] resources.ap_ and R.java up to date");
            return;
        }

        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", fw, "-J", gen.toString(), "-F", apk.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
        writeRStubs(gen, manifestPackage(manifest), packages);
        Files.copy(manifest, apkDir.resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
        long rFiles;
        try (Stream<Path> s = Files.walk(gen)) { rFiles = s.filter(p -> p.endsWith("R.java")).count(); }
        System.out.printf("[android-res] %d main AARs, %d test AARs, %d R.java, resources.ap_ %d KB%n",
                mainAars.size(), testAars.size(), rFiles, Files.size(apk) / 1024);
    }

    /**
     * Instead of aapt --extra-packages (a full copy of R per package: 40 copies of a huge R.java to compile), each
     * extra/library package gets an R whose nested classes extend the app's R ones (made non-final): getstatic
     * androidx/appcompat/R$attr.x resolves through the superclass (JVMS 5.4.3.2), and javac/kotlinc accept
     * androidx.appcompat.R.attr.x in source as an inherited static field. All ids are the app's anyway.
     */
    static void writeRStubs(Path gen, String appPkg, Set<String> packages) throws IOException {
        Path appR = gen.resolve(appPkg.replace('.', '/') + "/R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> kinds = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        for (String p : packages) {
            if (p.equals(appPkg)) continue;
            StringBuilder b = new StringBuilder("/* generated by build/AndroidRes.java */\npackage " + p + ";\n\npublic final class R {\n");
            for (String k : kinds) b.append("    public static class ").append(k).append(" extends ").append(appPkg).append(".R.").append(k).append(" {}\n");
            b.append("}\n");
            Path f = gen.resolve(p.replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.toString());
        }
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Extracts an AAR once (marker file); classes always go to classDir (cheap, survives partial cleans). */
    static Path unpackAar(Path aar, Path classDir, boolean withRes, String fw) throws Exception {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        name = aar.getParent().getParent().getParent().getFileName() + "_" + name;   // play:core vs androidx.core:core
        Path d = out.resolve("aar/x/" + name);
        Path done = d.resolve(".done");
        boolean fresh = !Files.exists(done);
        if (fresh) deleteTree(d);
        Files.createDirectories(classDir);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { extractJar(in, classDir); }
                } else if (fresh && withRes && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                    if (n.startsWith("res/") && tooNew(n.split("/")[1])) continue;
                    Path t = d.resolve(n).normalize();
                    if (!t.startsWith(d)) continue;
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        if (fresh) {
            if (withRes && Files.isDirectory(d.resolve("res"))) normalize(d.resolve("res"), fw);
            Files.createDirectories(d);
            Files.writeString(done, aar.toString());
        }
        return d;
    }

    static void extractJar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")
                    || n.endsWith("module-info.class")) continue;
            Path t = dir.resolve(n).normalize();
            if (!t.startsWith(dir)) continue;
            Files.createDirectories(t.getParent());
            Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** res/values-v31, color-night-v31 ... : qualifiers for APIs the framework-res.apk doesn't know. */
    static boolean tooNew(String dirName) {
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(dirName);
        return m.find() && Integer.parseInt(m.group(1)) > maxApi;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static Set<String> frameworkAttrs(String fw) throws Exception {
        if (frameworkAttrs != null) return frameworkAttrs;
        Process p = new ProcessBuilder("aapt", "dump", "resources", fw).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = pat.matcher(l);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump resources " + fw + " failed");
        return frameworkAttrs = attrs;
    }

    static final Pattern MACRO_DEF = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable .*?</declare-styleable>", Pattern.DOTALL);
    static final Pattern ATTR_REF = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
    static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\">[^<]*</item>");
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");

    /** Rewrites aapt2-only constructs found in AARs into what aapt v1 understands. */
    static void normalize(Path res, String fw) throws Exception {
        Set<String> known = frameworkAttrs(fw);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            if (!isValues(f)) continue;
            Matcher m = MACRO_DEF.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            if (isValues(f)) {
                s = s.replaceAll("\\s*<macro name=\"[^\"]+\">.*?</macro>", "");                       // aapt2 macros: inlined below
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>",                     // fraction-valued dimens
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // <id/> tag
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");  // re-typed android attrs
                // android attrs newer than framework-res (android:lStar...): keep the R.styleable field name via a local attr
                s = replace(ANDROID_ATTR_DECL, s, m -> known.contains(m.group(1)) ? m.group(0)
                        : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>");
                s = replace(ANDROID_STYLE_ITEM, s, m -> known.contains(m.group(1)) ? m.group(0) : "");
                s = replace(STYLEABLE, s, m -> dedupeAttrs(m.group(0)));                            // attr listed twice
            } else {
                s = s.replace("\"@id/", "\"@+id/");                                                  // forward id references
                s = replace(ANDROID_XML_ATTR, s, m -> known.contains(m.group(1)) ? m.group(0) : "");
            }
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                s = replace(MACRO_REF, s, m -> macros.getOrDefault(m.group(1), m.group(0)));
            }
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static boolean isValues(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    static String dedupeAttrs(String styleable) {
        Set<String> seen = new HashSet<>();
        StringBuilder b = new StringBuilder();
        for (String line : styleable.split("\n", -1)) {
            Matcher m = ATTR_REF.matcher(line);
            if (m.find() && !seen.add(m.group(1))) continue;
            b.append(line).append('\n');
        }
        return b.substring(0, b.length() - 1);
    }

    interface Fn { String apply(Matcher m); }

    static String replace(Pattern p, String s, Fn f) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(b);
        return b.toString();
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
