/*
 * Generates aapt's public.xml overlay so that each resource defined under src/main/res keeps the
 * number the committed R.java gives it, then writes Robolectric's test_config.properties. main
 * reads R.java into ids (type, then R field name, then hex number) and walks the resource tree
 * into defined (type, then R field name, then name as written in XML). It then joins the two maps,
 * emitting an entry only for names present in both. Both are TreeMaps, so output is sorted and
 * stable, and a name defined in several qualifier directories appears once.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins the ids of the resources that src/main/res defines to the numbers of the committed R.java,
 * writing target/res-ids/values/public.xml (aapt's overlay), and tells Robolectric where the packaged resources
 * are (target/test-classes/com/android/tools/test_config.properties). Run as: java build/PinIds.java BASEDIR
 */
public class PinIds {
    public static void main(String[] args) throws IOException {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path res = base.resolve("src/main/res");
        // type -> (R name -> number), read from R.java
        Map<String, Map<String, String>> ids = new TreeMap<>();
        // Current R inner class; each field line after it is filed under it until the next class
        // line.
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(base.resolve("src/main/java/com/valmetor/helper/sw/R.java"))) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            // Field lines with a hex value are recorded unless the current class is styleable, so
            // styleable entries never reach public.xml.
            if (c.find()) type = c.group(1);
            else if (f.find() && !"styleable".equals(type)) ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
        }
        // type -> (R name -> resource name) that src/main/res defines
        Map<String, Map<String, String>> defined = new TreeMap<>();
        // Captures the element name and name attribute of a values tag; the element name must be
        // followed by whitespace, and the non-greedy scan takes the first name attribute before
        // the closing bracket.
        Pattern value = Pattern.compile("<(string|color|dimen|style|integer|bool|attr|string-array|integer-array|array|plurals|item)\\s[^>]*?name=\"([^\"]+)\"[^>]*>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Type is the directory name up to its first hyphen, so values-zh counts as values
                // and drawable-hdpi as drawable.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                // Only XML files are read; a PNG gets empty text and contributes just its file
                // name.
                String text = file.endsWith(".xml") ? Files.readString(p, StandardCharsets.UTF_8) : "";
                if (dir.equals("values")) {
                    Matcher m = value.matcher(text);
                    while (m.find()) {
                        String t = m.group(1);
                        // An item takes its type from its own type attribute; items without one,
                        // such as the children of a style, are skipped.
                        if (t.equals("item")) {
                            Matcher it = itemType.matcher(m.group(0));
                            if (!it.find()) continue;
                            t = it.group(1);
                        } else if (t.endsWith("-array")) t = "array";
                        // Keyed by the name as R.java spells it, with dots turned to underscores
                        // (style Theme.Base becomes Theme_Base); the value keeps the dotted name
                        // public.xml needs. string-array and integer-array were folded into array
                        // above.
                        defined.computeIfAbsent(t, k -> new TreeMap<>()).put(m.group(2).replace('.', '_'), m.group(2));
                    }
                } else {
                    // Cuts at the first dot, so icon.9.png and icon.png both give icon.
                    String name = file.replaceAll("\\..*$", "");
                    defined.computeIfAbsent(dir, k -> new TreeMap<>()).put(name, name);
                }
                // @+id/ declarations are collected from every XML file, values files included.
                Matcher m = newId.matcher(text);
                while (m.find()) defined.computeIfAbsent("id", k -> new TreeMap<>()).put(m.group(1), m.group(1));
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Names missing from R.java are dropped, and R fields with no resource in src/main/res are
        // never emitted.
        defined.forEach((t, names) -> names.forEach((rName, resName) -> {
            String id = ids.getOrDefault(t, Map.of()).get(rName);
            if (id == null) return;
            // Ids get an item declaration ahead of their public entry; other types get only the
            // public entry.
            if (t.equals("id")) pub.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
            pub.append("  <public type=\"").append(t).append("\" name=\"").append(resName).append("\" id=\"").append(id).append("\"/>\n");
        }));
        pub.append("</resources>\n");
        Path out = base.resolve("target/res-ids/values/public.xml");
        Files.createDirectories(out.getParent());
        Files.writeString(out, pub.toString());
        Path config = base.resolve("target/test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Paths are absolute because base was made absolute from args[0].
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + base.resolve("target/app.ap_") + "\n"
                + "android_custom_package=com.valmetor.helper.sw\n");
    }
}
