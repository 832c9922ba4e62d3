/*
 * Keeps the resource ids that aapt assigns equal to those in a given R.java, as a two-mode
 * command-line step. Both modes start from readR, which parses an R.java into a sorted map from
 * type to name to lower-case hex id. In pin mode, pin walks the resource tree and looks up every
 * name it finds through add. It writes the matches as values/public.xml and values/ids.xml, and
 * fails after listing any name the map lacks. In check mode, the R.java that aapt produced is
 * parsed the same way, and check compares each of its constants with the given one.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step (run with "java ResourceIds.java"): keeps aapt's resource ids equal to the given R.java.
 *   pin   R.java resDir outDir : writes outDir/values/{public,ids}.xml pinning every resource found in
 *                                resDir (and every id) to the id R.java gives it; fails on a name R.java lacks.
 *   check R.java aaptGenDir    : fails when a constant in the R.java aapt generated differs from the given R.java.
 */
public class ResourceIds {
    /**
     * Only headers that carry public static final match, so a class header without static never
     * opens a section.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Only int constants written in hexadecimal are taken. A decimal constant or an array field
     * does not match and is ignored.
     */
    private static final Pattern CONSTANT = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
    /**
     * Group 1 is the tag name and group 2 is the rest of the opening tag up to '>', where NAME and
     * TYPE later look for attributes. Closing tags and tags not listed here never match.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        // args[1] is always the given R.java. args[0] picks the mode, and any word other than pin
        // runs the check.
        Map<String, Map<String, String>> given = readR(Path.of(args[1]));
        if (args[0].equals("pin")) {
            pin(given, Path.of(args[2]), Path.of(args[3]));
        } else {
            Path generated;
            // Files.walk visits aaptGenDir and everything below it, and the first file named
            // R.java is used. orElseThrow ends the run with NoSuchElementException when there is
            // none.
            try (Stream<Path> s = Files.walk(Path.of(args[2]))) {
                generated = s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
            }
            check(given, readR(generated));
        }
    }

    /**
     * Lines are read one at a time. A class header sets current, and each constant line after it
     * goes into that class's map. Constants that appear before any class header are dropped
     * because current is still null.
     */
    static Map<String, Map<String, String>> readR(Path file) throws IOException {
        Map<String, Map<String, String>> types = new TreeMap<>();
        Map<String, String> current = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                // computeIfAbsent merges a class name that appears twice into a single map.
                current = types.computeIfAbsent(c.group(1), k -> new TreeMap<>());
                continue;
            }
            Matcher m = CONSTANT.matcher(line);
            if (m.find() && current != null) {
                // Ids are lower-cased, so 0x7F010000 and 0x7f010000 compare equal in check.
                current.put(m.group(1), m.group(2).toLowerCase());
            }
        }
        // The styleable section is removed, so neither pin nor check ever looks at its constants.
        types.remove("styleable");
        return types;
    }

    /**
     * Directories and files are sorted before scanning, so errors come out in a stable order.
     * found is a TreeMap of TreeMaps, so the XML it produces is ordered by type and then by name,
     * whatever the scan order.
     */
    static void pin(Map<String, Map<String, String>> given, Path res, Path out) throws IOException {
        Map<String, Map<String, String>> found = new TreeMap<>();
        // found starts with every id from the given R.java, so all of them are pinned and declared
        // even when no resource file names them.
        found.put("id", new TreeMap<>(given.getOrDefault("id", Map.of())));
        List<String> errors = new ArrayList<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).sorted().toList();
        }
        for (Path dir : dirs) {
            // The resource type is the folder name before the first '-': drawable-xhdpi gives
            // drawable, and values-v21 gives values.
            String folderType = dir.getFileName().toString().split("-")[0];
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) {
                files = s.filter(Files::isRegularFile).sorted().toList();
            }
            for (Path f : files) {
                if (folderType.equals("values")) {
                    // Comments are stripped first so that a commented-out resource is not counted.
                    // (?s) lets the lazy match cross lines, and it stops at the first closing
                    // marker.
                    String text = Files.readString(f, StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
                    Matcher v = VALUE.matcher(text);
                    while (v.find()) {
                        Matcher n = NAME.matcher(v.group(2));
                        // A tag with no name attribute, such as a plurals entry that has only
                        // quantity, is skipped. So is a name that begins with android:, which
                        // refers to a platform resource rather than one defined here.
                        if (!n.find() || n.group(1).startsWith("android:")) {
                            continue;
                        }
                        String type = v.group(1);
                        // An item with a type attribute declares a resource of that type, so <item
                        // type="id" name="x"/> is recorded as id/x.
                        if (type.equals("item")) {
                            Matcher t = TYPE.matcher(v.group(2));
                            if (!t.find()) {
                                continue; // a style's item
                            }
                            type = t.group(1);
                        } else if (type.endsWith("array")) {
                            type = "array";
                        }
                        add(given, found, errors, type, n.group(1), f);
                    }
                } else {
                    // Outside values, each file is one resource named after the file without its
                    // extension. The optional .9 is removed along with it, so icon.9.png and
                    // icon.png both give icon.
                    String name = f.getFileName().toString().replaceFirst("(\\.9)?\\.[^.]+$", "");
                    add(given, found, errors, folderType, name, f);
                }
            }
        }
        // Every unknown name is collected before the run fails, so one run reports all of them,
        // and nothing is written while any remain.
        if (!errors.isEmpty()) {
            errors.forEach(System.err::println);
            throw new IllegalStateException(errors.size() + " resource name(s) not in the given R.java");
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Every pinned entry goes into public.xml. Only the id entries are also declared in
        // ids.xml.
        found.forEach((type, names) -> names.forEach((name, id) -> {
            pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                    .append("\" id=\"").append(id).append("\"/>\n");
            if (type.equals("id")) {
                ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            }
        }));
        // createDirectories does nothing when values already exists, and writeString replaces any
        // earlier output.
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/public.xml"), pub + "</resources>\n", StandardCharsets.UTF_8);
        Files.writeString(out.resolve("values/ids.xml"), ids + "</resources>\n", StandardCharsets.UTF_8);
    }

    /**
     * A name the given R.java lacks becomes an error line that names the file it came from. A
     * known name is stored, and a repeat from another folder stores the same id again.
     */
    private static void add(Map<String, Map<String, String>> given, Map<String, Map<String, String>> found,
                            List<String> errors, String type, String name, Path file) {
        String id = given.getOrDefault(type, Map.of()).get(name);
        if (id == null) {
            errors.add(file + ": " + type + "/" + name + " is not in the given R.java");
        } else {
            found.computeIfAbsent(type, k -> new TreeMap<>()).put(name, id);
        }
    }

    /**
     * Only the constants aapt generated are walked. For a name missing from the given R.java,
     * expected is null, equals returns false, and the message prints null.
     */
    static void check(Map<String, Map<String, String>> given, Map<String, Map<String, String>> generated) {
        List<String> errors = new ArrayList<>();
        generated.forEach((type, names) -> names.forEach((name, id) -> {
            String expected = given.getOrDefault(type, Map.of()).get(name);
            if (!id.equals(expected)) {
                errors.add("R." + type + "." + name + ": aapt gave " + id + ", R.java has " + expected);
            }
        }));
        if (!errors.isEmpty()) {
            errors.forEach(System.err::println);
            throw new IllegalStateException(errors.size() + " resource id(s) differ from the given R.java");
        }
    }
}
