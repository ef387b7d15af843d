/*
 * Stand-in for Forge's transforming class loader: used as the JVM's system class loader
 * (-Djava.system.class.loader=standin.boot.TransformingClassLoader), it defines the game's, Forge's
 * and the mod's classes child-first from bytes that the real Mixin library has transformed, and
 * leaves every other class to its parent. Mixin is booted on the first class it transforms.
 */
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "net.minecraftforge.", "com.nordevan."};
    static TransformingClassLoader instance;
    private IMixinTransformer transformer;

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    static boolean isOwn(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClass(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                // Only Mixin transforms these bytes; the access transformers and other launch
                // plugins that Forge's transforming loader runs are not applied here.
                bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    byte[] readClass(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            MixinBootstrap.init();
            try {
                Enumeration<URL> manifests = getParent().getResources("META-INF/MANIFEST.MF");
                while (manifests.hasMoreElements()) {
                    try (InputStream in = manifests.nextElement().openStream()) {
                        String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                        if (configs == null) continue;
                        for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the class path's manifests", e);
            }
            // The side is fixed to client, whereas Forge's launcher sets it from the distribution
            // being run.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinService.enterDefaultPhase();
            transformer = MixinService.createTransformer();
        }
        return transformer;
    }
}
