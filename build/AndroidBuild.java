// Build helper, run by exec-maven-plugin in generate-sources with the JDK's single-file launcher:
//   java build/AndroidBuild.java <project dir> <framework-res.apk>
// Maven puts no AAR on a class path, so this unpacks the AARs that maven-dependency-plugin copied
// to target/aars, puts their classes.jar and libs/*.jar into target/classes, and links the app's
// resources together with the AARs' with Debian's aapt v1 into target/resources.ap_ and the R
// classes under target/generated-sources/r.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs once per build, in order: every AAR is extracted and merged before aapt starts, since the
 * aapt command needs the res directories and manifest packages gathered in the loop.
 */
public class AndroidBuild {

    /**
     * SmartRefreshLayout 2.x still names the old support-library types; these are the androidx
     * names that Gradle's Jetifier would give them (longest prefixes first).
     */
    private static final String[][] SUPPORT_NAMES = {
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    /**
     * main calls find() once, so only the first package attribute of a manifest is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException; args[1] goes to aapt as
        // -I.
        Path project = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path target = project.resolve("target");
        Path classes = target.resolve("classes");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();

        List<Path> aars;
        // Sorting fixes the order in which AARs are merged and passed to aapt; Files.list throws
        // if target/aars is missing.
        try (Stream<Path> files = Files.list(target.resolve("aars"))) {
            aars = files.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            // The AAR itself is extracted as is; class renaming happens only when its jars are
            // unpacked below.
            unzip(Files.newInputStream(aar), dir, false);
            boolean jetify = name.startsWith("io.github.scwang90.");
            List<Path> jars = new ArrayList<>();
            // Files.write replaces existing files, so a class present in several jars or AARs ends
            // up as the last one written; libs jars follow in Files.list order, which is
            // unspecified.
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes, jetify);
                }
            }
            Path res = dir.resolve("res");
            // A res tree with only empty directories is not rewritten and not passed to aapt, and
            // its manifest is not read.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteIds(res);
                resDirs.add(res.toString());
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = PACKAGE.matcher(manifest);
                // A manifest with no package attribute adds nothing, and a package shared by two
                // AARs is listed once.
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }

        Path r = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(r);
        // The app's own res directory is the first -S, ahead of every AAR's; -m writes the R
        // sources into package directories under -J, and -f overwrites outputs of an earlier run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes,
                "-J", r.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // Colon-joined, e.g. a.b and c.d give a.b:c.d, so aapt also writes an R class in each AAR
        // package.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // waitFor blocks until aapt exits; any non-zero exit fails the build, and the message
        // carries the full command.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        // Files.walk yields dir and its subdirectories too, so only a regular file somewhere below
        // makes this true; anyMatch stops at the first one.
        try (Stream<Path> files = Files.walk(dir)) {
            return files.anyMatch(Files::isRegularFile);
        }
    }

    /** aapt v1 can't read aapt2's shorthand {@code <id name="x"/>}. */
    private static void rewriteIds(Path res) throws IOException {
        List<Path> values;
        try (Stream<Path> files = Files.walk(res)) {
            // Only XML whose parent directory name starts with values, such as values or
            // values-v21, is edited.
            values = files.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                    .collect(Collectors.toList());
        }
        for (Path file : values) {
            String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // Literal text swap: <id name="x"/> becomes <item type="id" name="x"/>, keeping the
            // rest of the tag.
            String fixed = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            if (!fixed.equals(xml)) {
                Files.write(file, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void unzip(InputStream in, Path dir, boolean jetify) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                // Parents are created per file, so directory entries are skipped; module-info, jar
                // manifests and signature files are dropped rather than merged into
                // target/classes.
                if (entry.isDirectory() || name.equals("module-info.class") || name.startsWith("META-INF/MANIFEST")
                        || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) {
                    continue;
                }
                // normalize() folds .. segments, so an entry such as ../x.class lands outside dir
                // and is skipped.
                Path out = dir.resolve(name).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                byte[] bytes = zip.readAllBytes();
                if (jetify && name.endsWith(".class")) {
                    bytes = renameSupportTypes(bytes);
                }
                Files.write(out, bytes);
            }
        }
    }

    /** Rewrites the class file's CONSTANT_Utf8 entries, leaving the rest of the file as it is. */
    private static byte[] renameSupportTypes(byte[] classFile) throws IOException {
        // Only the constant pool has entries of varying size, and everything after it refers to
        // the pool by index, so rewriting strings in place keeps the rest of the file valid.
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(classFile));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(classFile.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // Pool indices start at 1, so the count is one more than the number of slots.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as
                    // CONSTANT_Utf8, so untouched strings round-trip exactly.
                    String utf = in.readUTF();
                    // Pairs apply in table order and replace every occurrence: in
                    // Landroid/support/v4/view/ViewPager; the ViewPager pair matches before the
                    // shorter view/ prefix could. Class names, descriptors and string literals are
                    // all Utf8 entries, so all of them get renamed.
                    for (String[] pair : SUPPORT_NAMES) {
                        utf = utf.replace(pair[0], pair[1]);
                    }
                    out.writeUTF(utf);
                    break;
                case 5:
                case 6:
                    // Long and Double take two slots, so a Long at index 5 puts the next entry at
                    // 7.
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 17:
                case 18:
                    out.writeInt(in.readInt());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 7:
                case 8:
                case 16:
                case 19:
                case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // An unknown tag leaves the entry size unknown, so the copy stops and the
                    // build fails.
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Access flags, fields, methods and attributes follow unchanged.
        out.write(in.readAllBytes());
        out.flush();
        return buffer.toByteArray();
    }
}
