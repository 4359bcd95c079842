import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Rewrites the aapt2-only syntax of unpacked AAR resources so that Debian's aapt (v1) takes them:
 * {@code <id name="x"/>} in values files becomes {@code <item type="id" name="x"/>}, and a
 * {@code format} on an {@code android:} attribute inside a declare-styleable is dropped, and a
 * layout's {@code @id/} reference becomes {@code @+id/} (aapt v1 takes no forward reference).
 * Idempotent; run on every build. Usage: java tools/AarResFix.java target/aars
 */
public class AarResFix {
    private static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    private static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")|(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");

    public static void main(String[] args) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Path.of(args[0]))) {
            files = walk.filter(p -> p.toString().endsWith(".xml")
                    && p.toString().contains("/unpacked/res/")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            String fixed = ID.matcher(text).replaceAll(m -> "<item type=\"id\" name=\"" + Matcher.quoteReplacement(m.group(1)) + "\"/>");
            fixed = ANDROID_ATTR_FORMAT.matcher(fixed).replaceAll(m -> m.group(1) != null ? "<attr " + m.group(1) : m.group(2));
            if (file.getParent().getFileName().toString().startsWith("layout")) {
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            if (!fixed.equals(text)) {
                Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
