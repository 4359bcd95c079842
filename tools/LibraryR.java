/*
 * Generates R.java sources so that packages other than the app's resolve resources to the app's
 * own ids. main reads the app's R.txt into a map keyed by resource type and name. It then calls
 * write once per extra package named in args, with every app symbol, and once per unpacked AAR,
 * with only the app lines whose key that AAR's R.txt also lists. The extra packages are written
 * first, so an AAR whose manifest names one of them overwrites that package's R.java.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes an R class for each library: for every unpacked AAR, the symbols of its R.txt in its
 * manifest's package; for each extra package named on the command line, every symbol of the app.
 * The values are the app's (aapt's R.txt), so library code and app code see the same ids.
 * Usage: java tools/LibraryR.java app/R.txt out-dir aars-dir [extra.package ...]
 */
public class LibraryR {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        // Keyed by "type name", for example "id toolbar", with the whole app line as the value;
        // the LinkedHashMap keeps R.txt order for the fields of the extra packages.
        Map<String, String> app = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
            // The limit of 4 keeps a value with spaces whole: "int[] styleable Foo { 0x1, 0x2 }"
            // gives the parts int[], styleable, Foo and "{ 0x1, 0x2 }".
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                app.put(parts[1] + " " + parts[2], line);
            }
        }
        Path out = Path.of(args[1]);
        for (int i = 3; i < args.length; i++) {
            write(out, args[i], new ArrayList<>(app.values()), "public static final ");
        }
        // Files.list only sees the direct children of args[2], and any child without both unpacked
        // files is skipped.
        try (Stream<Path> dirs = Files.list(Path.of(args[2]))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path rTxt = dir.resolve("unpacked/R.txt");
                Path manifest = dir.resolve("unpacked/AndroidManifest.xml");
                if (!Files.exists(rTxt) || !Files.exists(manifest)) {
                    continue;
                }
                Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
                if (!m.find()) {
                    continue;
                }
                List<String> lines = new ArrayList<>();
                for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
                    String[] parts = line.split(" ", 4);
                    // The library's own value is discarded and the app's line is used in its
                    // place; a symbol that the app lacks gets no field.
                    if (parts.length == 4 && app.containsKey(parts[1] + " " + parts[2])) {
                        lines.add(app.get(parts[1] + " " + parts[2]));
                    }
                }
                // Without final, these fields are not constant expressions, so they cannot serve
                // as switch case labels in code compiled against them.
                write(out, m.group(1), lines, "public static ");
            }
        }
    }

    private static void write(Path out, String pkg, List<String> lines, String modifiers) throws IOException {
        // The TreeMap emits the nested classes in alphabetical order of resource type; an empty
        // list gives an R with no nested classes.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] parts = line.split(" ", 4);
            StringBuilder body = types.computeIfAbsent(parts[1], t -> new StringBuilder());
            body.append("    ").append(modifiers).append(parts[0]).append(' ').append(parts[2]).append(" = ")
                    .append(parts[3].trim()).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n")
                .append(body).append("  }\n"));
        src.append("}\n");
        // For example, the package com.example.lib gives out/com/example/lib/R.java.
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.toString(), StandardCharsets.UTF_8);
    }
}
