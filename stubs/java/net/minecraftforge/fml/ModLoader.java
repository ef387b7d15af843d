/*
 * Stand-in for Forge 43's mod loading (Forge cannot be had here): finds the @Mod classes in the
 * class-path entries that hold META-INF/mods.toml by reading their bytes (so no mixin class is
 * loaded), constructs each with its own mod event bus, and posts mod-bus events to them.
 */
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    /** Mod id to its constructed main object and its mod event bus. */
    public static final Map<String, Object> MODS = new LinkedHashMap<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();

    private ModLoader() {
    }

    public static synchronized void loadMods() {
        if (!MODS.isEmpty()) return;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                // Only the presence of mods.toml is used here, to pick which class-path entries to
                // scan; its contents are never read, unlike Forge, which takes each mod's metadata
                // from that file.
                for (Map.Entry<String, String> mod : scan(tomls.nextElement()).entrySet()) {
                    IEventBus bus = new IEventBus();
                    FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
                    Object instance = Class.forName(mod.getValue(), true, loader).getConstructor().newInstance();
                    FMLJavaModLoadingContext.setCurrent(null);
                    MODS.put(mod.getKey(), instance);
                    MOD_BUSES.add(bus);
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            // A failure in any one mod stops all loading with this exception, unlike Forge, which
            // gathers mod loading errors and reports them on its loading error screen.
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    public static void postModBusEvent(Event event) {
        for (IEventBus bus : MOD_BUSES) bus.post(event);
    }

    /** Mod id to class name, for each class in the entry annotated with @Mod. */
    private static Map<String, String> scan(URL toml) throws IOException, URISyntaxException {
        Map<String, String> found = new LinkedHashMap<>();
        String url = toml.toString();
        String rootUrl = url.substring(0, url.length() - "META-INF/mods.toml".length());
        FileSystem jar = null;
        Path root;
        if (rootUrl.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(Path.of(new URI(rootUrl.substring(4, rootUrl.length() - 2))));
            root = jar.getPath("/");
        } else {
            root = Path.of(new URI(rootUrl));
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    String[] modId = {null};
                    ClassReader reader = new ClassReader(in);
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (!MOD_ANNOTATION.equals(descriptor)) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) {
                                    if ("value".equals(name)) modId[0] = (String) value;
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                    if (modId[0] != null) found.put(modId[0], reader.getClassName().replace('/', '.'));
                }
            }
        } finally {
            if (jar != null) jar.close();
        }
        return found;
    }
}
