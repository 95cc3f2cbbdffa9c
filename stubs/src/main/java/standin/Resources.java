// Stand-in game: lists the data and asset files on the class path, as the game's resource packs do.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Resources {
    private Resources() {}

    /** A file under a class path root: its path from the root (e.g. "data/tfc/tags/block/x.json"). */
    public record Entry(String path, Path file) {
        public JsonElement json() {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Every file below {@code dir} ending in {@code suffix}, over all class path roots. */
    public static List<Entry> list(String dir, String suffix) {
        List<Entry> entries = new ArrayList<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(dir);
            for (URL url : Collections.list(roots)) {
                Path base = toPath(url.toURI());
                try (Stream<Path> files = Files.walk(base)) {
                    files.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(suffix)).sorted().forEach(p ->
                        entries.add(new Entry(dir + "/" + base.relativize(p).toString().replace('\\', '/'), p)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + dir + " on the class path", e);
        }
        return entries;
    }

    /** The class path root a resource was found under, given the resource's path from that root. */
    public static Path rootOf(URL resource, String path) throws Exception {
        Path root = toPath(resource.toURI());
        for (String ignored : path.split("/")) root = root.getParent();
        return root;
    }

    private static Path toPath(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(uri);
        }
        return fs.provider().getPath(uri);
    }
}
