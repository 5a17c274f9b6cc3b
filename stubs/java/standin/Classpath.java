// Stand-in host helper: lists the resources and classes on the classpath (directories and jars), as mod loading does.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

public final class Classpath {
    private Classpath() {
    }

    public static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : Classpath.class.getClassLoader();
    }

    /** Directory and jar roots: the context loader's URLs, else java.class.path, with manifest Class-Path entries followed. */
    public static Set<Path> roots() {
        List<Path> start = new ArrayList<>();
        if (loader() instanceof URLClassLoader urls) {
            for (URL url : urls.getURLs()) {
                toPath(url, start);
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                start.add(Path.of(entry).toAbsolutePath().normalize());
            }
        }
        Set<Path> roots = new LinkedHashSet<>();
        for (Path path : start) {
            addRoot(path, roots);
        }
        return roots;
    }

    private static void toPath(URL url, List<Path> out) {
        try {
            if ("file".equals(url.getProtocol())) {
                out.add(Path.of(url.toURI()).toAbsolutePath().normalize());
            }
        } catch (URISyntaxException | IllegalArgumentException ignored) {
            // not a local file: nothing to scan
        }
    }

    private static void addRoot(Path path, Set<Path> roots) {
        if (!Files.exists(path) || !roots.add(path) || Files.isDirectory(path)) {
            return;
        }
        try (JarFile jar = new JarFile(path.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath == null) {
                return;
            }
            List<Path> more = new ArrayList<>();
            for (String part : classPath.trim().split("\\s+")) {
                try {
                    toPath(path.getParent().toUri().resolve(part).toURL(), more);
                } catch (IOException | IllegalArgumentException ignored) {
                    // unusable entry
                }
            }
            for (Path p : more) {
                addRoot(p, roots);
            }
        } catch (IOException e) {
            // not a jar
        }
    }

    /** Names ("a/b/c.json") of every resource whose name starts with the prefix, sorted. */
    public static Set<String> list(String prefix) {
        Set<String> names = new TreeSet<>();
        for (Path root : roots()) {
            if (Files.isDirectory(root)) {
                Path base = root.resolve(prefix.isEmpty() ? "." : prefix).normalize();
                Path dir = Files.isDirectory(base) ? base : base.getParent();
                if (dir == null || !Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(Files::isRegularFile)
                            .map(f -> root.relativize(f).toString().replace(File.separatorChar, '/'))
                            .filter(name -> name.startsWith(prefix))
                            .forEach(names::add);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
                        JarEntry entry = en.nextElement();
                        if (!entry.isDirectory() && entry.getName().startsWith(prefix)) {
                            names.add(entry.getName());
                        }
                    }
                } catch (IOException ignored) {
                    // not a jar
                }
            }
        }
        return names;
    }

    /** The first copy of a resource on the classpath, or null. */
    public static byte[] read(String name) {
        try (InputStream in = loader().getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every copy of a resource on the classpath, in classpath order. */
    public static List<byte[]> readAll(String name) {
        List<byte[]> all = new ArrayList<>();
        try {
            for (Enumeration<URL> urls = loader().getResources(name); urls.hasMoreElements();) {
                try (InputStream in = urls.nextElement().openStream()) {
                    all.add(in.readAllBytes());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return all;
    }
}
