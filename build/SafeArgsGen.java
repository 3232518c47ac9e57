/*
 * Rewrites each navigation graph so the Safe Args generator puts its Directions classes where the
 * Kotlin sources expect them. main first scans the sources with directionsPackages, which yields a
 * map from Directions class name to package. Then, for each graph, rename rewrites destination
 * names in a temporary copy using that map, and the generator runs on the copy into OUT_DIR. The
 * scan must finish before any graph is rewritten, because rename only reads the finished map.
 */
import androidx.navigation.safe.args.generator.NavSafeArgsGeneratorKt;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Runs the Safe Args generator (the code the Gradle plugin runs) over each graph in
 * res/navigation*. The sources import some Directions classes from another package, or under the
 * destination's name without "Fragment"; such a destination is renamed in a copy of the graph that
 * only the generator reads, so the classes come out where the sources look for them.
 * Usage: java -cp SAFE_ARGS_LIBS SafeArgsGen.java RES_DIR SOURCES_DIR OUT_DIR
 */
public class SafeArgsGen {
    public static void main(String[] args) throws Exception {
        Path res = Path.of(args[0]);
        Map<String, String> used = directionsPackages(Path.of(args[1]));
        Path out = Path.of(args[2]);
        Path tmp = Files.createTempDirectory("navigation");
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> dirs = Files.list(res)) {
            // Every subfolder whose name starts with navigation is read, so qualified folders such
            // as navigation-land are processed too.
            for (Path dir : dirs.filter(d -> d.getFileName().toString().startsWith("navigation")).toList()) {
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path nav : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
                        Path copy = tmp.resolve(nav.getFileName());
                        // The original graph in RES_DIR is never written; only this rewritten copy
                        // reaches the generator.
                        Files.writeString(copy, rename(Files.readString(nav), used));
                        // Each graph is generated on its own, one call per file, and all output
                        // goes into the same OUT_DIR.
                        NavSafeArgsGeneratorKt.SafeArgsGenerator("co.cyvevik.nelo", "co.cyvevik.nelo",
                                copy.toFile(), out.toFile(), true, false).generate();
                    }
                }
            }
        }
    }

    static String rename(String xml, Map<String, String> used) {
        // The greedy first group backtracks to the last dot, so group 2 is the simple class name.
        // A name with no dot does not match and is copied unchanged by appendTail.
        Matcher m = Pattern.compile("android:name=\"([\\w.]+)\\.(\\w+)\"").matcher(xml);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String simple = m.group(2);
            String replacement = m.group(0);
            // The plain simple name is tried first, then the name with a trailing Fragment
            // removed. For example, android:name="a.ui.HomeFragment" with the map entry
            // HomeDirections -> b.nav becomes android:name="b.nav.Home", so the generator emits
            // b.nav.HomeDirections.
            for (String candidate : new String[] {simple, simple.replaceAll("Fragment$", "")}) {
                String pkg = used.get(candidate + "Directions");
                if (pkg != null) {
                    replacement = "android:name=\"" + pkg + "." + candidate + "\"";
                    break;
                }
            }
            // quoteReplacement makes any $ or backslash in the new text literal, not a group
            // reference.
            m.appendReplacement(b, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Maps each Directions class name used in a .kt file to the package that file imports it from.
     * If the file does not import it, the name maps to the file's own package. Through
     * putIfAbsent, the first file walked that mentions a name decides its package.
     */
    static Map<String, String> directionsPackages(Path sources) throws Exception {
        Map<String, String> map = new HashMap<>();
        Pattern pkg = Pattern.compile("^package ([\\w.]+)", Pattern.MULTILINE);
        // Only single-class imports ending in Directions are recorded. Aliased and wildcard
        // imports fail the end-of-line anchor and fall back to the file's own package.
        Pattern imp = Pattern.compile("^import ([\\w.]+)\\.(\\w+Directions)\\s*$", Pattern.MULTILINE);
        Pattern use = Pattern.compile("\\b([A-Z]\\w*Directions)\\b");
        try (Stream<Path> files = Files.walk(sources)) {
            for (Path f : files.filter(x -> x.toString().endsWith(".kt")).toList()) {
                String text = Files.readString(f);
                Matcher p = pkg.matcher(text);
                String own = p.find() ? p.group(1) : "";
                Map<String, String> imports = new HashMap<>();
                Matcher i = imp.matcher(text);
                while (i.find()) imports.put(i.group(2), i.group(1));
                Matcher u = use.matcher(text);
                while (u.find()) {
                    String name = u.group(1);
                    // Names ending in NavDirections, including the library interface itself, are
                    // not generated classes and are skipped.
                    if (name.endsWith("NavDirections")) continue;
                    map.putIfAbsent(name, imports.getOrDefault(name, own));
                }
            }
        }
        return map;
    }
}
