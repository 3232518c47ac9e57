/*
 * Generates one ViewBinding Java class per layout, mirroring what the Android build emits. main
 * learns each binding's package from the sources and parses every layout XML, keeping the first
 * version of each name. For each layout not marked viewBindingIgnore on its root, it calls
 * generate. generate walks the tree with collect to build the list of Field records, then writes
 * the fields, the constructor, getRoot, the inflate overloads and bind. The static packages map is
 * shared state: it must be filled before className and packageOf results are used.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the ViewBinding classes that the Android build makes from res/layout*: a field per view
 * with an id, getRoot(), inflate(...) and bind(View). Each class goes to the package that the
 * sources import it from (they import bindings from several packages), else co.cyvevik.nelo.databinding.
 * Usage: java ViewBindingGen.java RES_DIR SOURCES_DIR OUT_DIR
 */
public class ViewBindingGen {
    /**
     * Namespace URIs for android: and tools: attributes; getAttributeNS only finds them because
     * parse enables namespace awareness.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final String R_CLASS = "co.cyvevik.nelo.R";

    /**
     * Filled once by main before any class is generated; packageOf reads it for every binding and
     * for every include field.
     */
    static Map<String, String> packages;

    /**
     * For an include, includeBinding holds the included layout's fully qualified binding class and
     * type is null. For a plain view, type holds the view class and includeBinding is null.
     */
    record Field(String name, String type, String id, String includeBinding) {}

    public static void main(String[] args) throws Exception {
        Path res = Path.of(args[0]);
        Path sources = Path.of(args[1]);
        Path out = Path.of(args[2]);
        packages = bindingPackages(sources);
        Map<String, Element> layouts = new LinkedHashMap<>();
        try (Stream<Path> dirs = Files.list(res)) {
            // Folders are sorted, so plain layout sorts before layout-land and similar. Together
            // with putIfAbsent, this means the first sorted folder's version of a layout defines
            // the class.
            for (Path dir : dirs.filter(d -> d.getFileName().toString().startsWith("layout")).sorted().toList()) {
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".xml")).sorted().toList()) {
                        String name = f.getFileName().toString().replace(".xml", "");
                        layouts.putIfAbsent(name, parse(f.toFile()));
                    }
                }
            }
        } catch (java.nio.file.NoSuchFileException e) {
            // A missing res folder makes Files.list throw here, and nothing is generated.
            return;
        }
        for (Map.Entry<String, Element> e : layouts.entrySet()) {
            Element root = e.getValue();
            // tools:viewBindingIgnore="true" on the root suppresses the whole class.
            if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) continue;
            String cls = className(e.getKey());
            String pkg = packageOf(cls);
            // The package becomes the directory path. For example, a.b.databinding with
            // MainBinding gives OUT_DIR/a/b/databinding/MainBinding.java.
            Path file = out.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, generate(pkg, cls, e.getKey(), root, layouts));
        }
    }

    static String packageOf(String cls) {
        // Bindings no source file refers to by qualified name fall back to this package.
        return packages.getOrDefault(cls, "co.cyvevik.nelo.databinding");
    }

    static Map<String, String> bindingPackages(Path sources) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Matches any qualified reference ending in .databinding.XBinding, whether in an import or
        // inline code. The first file walked that mentions a class fixes its package.
        Pattern p = Pattern.compile("([a-z][\\w.]*\\.databinding)\\.(\\w+Binding)\\b");
        try (Stream<Path> files = Files.walk(sources)) {
            for (Path f : files.filter(x -> x.toString().endsWith(".kt") || x.toString().endsWith(".java")).toList()) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) map.putIfAbsent(m.group(2), m.group(1));
            }
        }
        return map;
    }

    static Element parse(File f) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS calls on android: and tools:
        // attributes.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(f);
        return doc.getDocumentElement();
    }

    static String className(String layout) {
        return camel(layout, true) + "Binding";
    }

    /**
     * Each underscore is dropped and upper-cases the next character. camel("item_user_row", true)
     * gives ItemUserRow, so className gives ItemUserRowBinding. With upper false, the first
     * character is lower-cased at the end, so "Main_title" gives mainTitle.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        if (!upper && b.length() > 0) b.setCharAt(0, Character.toLowerCase(b.charAt(0)));
        return b.toString();
    }

    /**
     * tools:viewBindingType overrides the tag. A <view class="..."> element takes its type from
     * the class attribute.
     */
    static String viewType(Element e) {
        String override = e.getAttributeNS(TOOLS, "viewBindingType");
        if (!override.isEmpty()) return qualify(override);
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        return qualify(tag);
    }

    /**
     * Dotted names are already qualified. The listed names map to android.view or android.webkit,
     * and every other bare tag is assumed to be android.widget, so TextView becomes
     * android.widget.TextView.
     */
    static String qualify(String tag) {
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewGroup": case "ViewStub": case "TextureView": case "SurfaceView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit." + tag;
            default:
                return "android.widget." + tag;
        }
    }

    /**
     * Keeps the text after the first slash, so "@+id/title" gives title. A value without a slash
     * is kept whole, because indexOf returns -1.
     */
    static String idName(Element e) {
        String id = e.getAttributeNS(ANDROID, "id");
        if (id.isEmpty()) return null;
        return id.substring(id.indexOf('/') + 1);
    }

    /**
     * Depth-first, in document order, starting with the root itself. Fields appear in that order
     * in the class, the constructor and bind. The first element with a given id wins, and later
     * duplicates are skipped through seen. Fragment tags and ignored elements produce no field,
     * but their children are still walked.
     */
    static void collect(Element e, List<Field> fields, Map<String, Element> layouts, Map<String, Boolean> seen) {
        String tag = e.getTagName();
        String id = idName(e);
        if (id != null && !tag.equals("fragment") && !seen.containsKey(id)
                && !"true".equals(e.getAttributeNS(TOOLS, "viewBindingIgnore"))) {
            seen.put(id, true);
            if (tag.equals("include")) {
                String layout = e.getAttribute("layout");
                // "@layout/row_item" gives row_item. The field's type is then RowItemBinding in
                // whatever package packageOf assigns it.
                layout = layout.substring(layout.indexOf('/') + 1);
                String binding = className(layout);
                fields.add(new Field(camel(id, false), null, id, packageOf(binding) + "." + binding));
            } else {
                fields.add(new Field(camel(id, false), viewType(e), id, null));
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) collect(child, fields, layouts, seen);
        }
    }

    static String generate(String pkg, String cls, String layout, Element root, Map<String, Element> layouts) {
        // A merge root has no view of its own. It is typed View, and inflate must attach into a
        // given parent.
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : viewType(root);
        List<Field> fields = new ArrayList<>();
        String rootId = idName(root);
        // A fresh map per layout, so duplicate ids are dropped only within one class.
        collect(root, fields, layouts, new HashMap<>());
        StringBuilder s = new StringBuilder();
        s.append("// Generated by build/ViewBindingGen.java from res/layout/").append(layout).append(".xml\n");
        s.append("package ").append(pkg).append(";\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  private final ").append(rootType).append(" rootView;\n");
        for (Field f : fields) s.append("  public final ").append(type(f, pkg)).append(' ').append(f.name).append(";\n");
        s.append("\n  public ").append(cls).append('(').append(rootType).append(" rootView");
        for (Field f : fields) s.append(", ").append(type(f, pkg)).append(' ').append(f.name);
        s.append(") {\n    this.rootView = rootView;\n");
        for (Field f : fields) s.append("    this.").append(f.name).append(" = ").append(f.name).append(";\n");
        s.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
            // A merge layout cannot inflate without a parent, so a null parent fails at once.
            s.append("    if (parent == null) throw new NullPointerException(\"parent\");\n");
            s.append("    inflater.inflate(").append(R_CLASS).append(".layout.").append(layout).append(", parent);\n");
            s.append("    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n");
            s.append("    return inflate(inflater, null, false);\n  }\n\n");
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
            // Inflates without attaching so that root is the layout's own root. It is added to
            // parent afterwards only when attachToParent is true.
            s.append("    View root = inflater.inflate(").append(R_CLASS).append(".layout.").append(layout).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(View rootView) {\n");
        for (Field f : fields) {
            String rid = R_CLASS + ".id." + f.id;
            // When the root element carries the id, its field is the root view itself, cast to its
            // type instead of looked up.
            if (f.id.equals(rootId) && f.includeBinding == null) {
                s.append("    ").append(type(f, pkg)).append(' ').append(f.name).append(" = (").append(type(f, pkg)).append(") rootView;\n");
                continue;
            }
            // An include's view gets a name suffixed with View, which frees the plain name for the
            // nested binding built from it.
            String var = f.includeBinding != null ? f.name + "View" : f.name;
            String vtype = f.includeBinding != null ? "View" : type(f, pkg);
            s.append("    ").append(vtype).append(' ').append(var).append(" = ViewBindings.findChildViewById(rootView, ").append(rid).append(");\n");
            // Every field is required. A missing view throws with the full resource name of its
            // id.
            s.append("    if (").append(var).append(" == null) throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(").append(rid).append("));\n");
            if (f.includeBinding != null) {
                s.append("    ").append(type(f, pkg)).append(' ').append(f.name).append(" = ").append(type(f, pkg)).append(".bind(").append(var).append(");\n");
            }
        }
        // Constructor arguments follow the same field order as the declarations and the
        // constructor parameters.
        s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (Field f : fields) s.append(", ").append(f.name);
        s.append(");\n  }\n}\n");
        return s.toString();
    }

    static String type(Field f, String pkg) {
        return f.includeBinding != null ? f.includeBinding : f.type;
    }
}
