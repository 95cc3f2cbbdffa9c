// Stand-in for Minecraft.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

// The en_us translations of every assets/<namespace>/lang/en_us.json on the class path.
public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;
    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    // The translation, or the key itself when there is none.
    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        for (Path root : classPathRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    loadDirectory(root, map);
                } else if (Files.isRegularFile(root)) {
                    loadJar(root, map);
                }
            } catch (IOException e) {
                System.err.println("[lang] cannot read " + root + ": " + e);
            }
        }
        return map;
    }

    // Class path directories and jars: java.class.path, the context loader's URLs, and the
    // roots of any "assets" resource; jars' manifest Class-Path entries are followed too.
    private static Set<Path> classPathRoots() {
        List<Path> pending = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                pending.add(Path.of(entry));
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader urls) {
                for (URL url : urls.getURLs()) {
                    addUrl(url, pending);
                }
            }
        }
        try {
            Enumeration<URL> assets = loader.getResources("assets");
            while (assets.hasMoreElements()) {
                URL url = assets.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    addUrl(((JarURLConnection) url.openConnection()).getJarFileURL(), pending);
                } else if ("file".equals(url.getProtocol())) {
                    Path dir = toPath(url);
                    if (dir != null && dir.getParent() != null) {
                        pending.add(dir.getParent());
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[lang] cannot list assets: " + e);
        }
        Set<Path> roots = new LinkedHashSet<>();
        while (!pending.isEmpty()) {
            Path root = pending.remove(0).toAbsolutePath().normalize();
            if (roots.add(root) && Files.isRegularFile(root)) {
                pending.addAll(manifestClassPath(root));
            }
        }
        return roots;
    }

    private static void addUrl(URL url, List<Path> pending) {
        Path path = toPath(url);
        if (path != null) {
            pending.add(path);
        }
    }

    private static Path toPath(URL url) {
        if (!"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return Path.of(url.toURI());
        } catch (Exception e) {
            return Path.of(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
        }
    }

    private static List<Path> manifestClassPath(Path jar) {
        List<Path> paths = new ArrayList<>();
        try (JarFile file = new JarFile(jar.toFile())) {
            Manifest manifest = file.getManifest();
            String cp = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (cp != null) {
                URL base = jar.toUri().toURL();
                for (String entry : cp.trim().split("\\s+")) {
                    if (!entry.isEmpty()) {
                        addUrl(new URL(base, entry), paths);
                    }
                }
            }
        } catch (IOException e) {
            // Not a jar: nothing to follow.
        }
        return paths;
    }

    private static void loadDirectory(Path root, Map<String, String> map) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path ns : namespaces) {
                Path file = ns.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        parse(in, map, file.toString());
                    }
                }
            }
        }
    }

    private static void loadJar(Path jar, Map<String, String> map) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (LANG_ENTRY.matcher(entry.getName()).matches()) {
                    try (InputStream in = file.getInputStream(entry)) {
                        parse(in, map, jar + "!/" + entry.getName());
                    }
                }
            }
        } catch (java.util.zip.ZipException e) {
            // Not a jar: skip.
        }
    }

    private static void parse(InputStream in, Map<String, String> map, String source) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            System.err.println("[lang] cannot parse " + source + ": " + e);
        }
    }
}
