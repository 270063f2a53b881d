// Stand-in of the part of Fabric Loader the mod needs, and Mixin's service: it weaves the game's classes.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.minecraft.class_1799;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class Loader extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader CLASS_LOADER = Loader.class.getClassLoader();
    private static final HashMap<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IConsumer<Phase> phases;

    // Call before anything loads a woven game class.
    public static void launch() throws Exception {
        System.setProperty("mixin.service", Loader.class.getName());
        MixinBootstrap.init();
        for (final URL url : CLASS_LOADER.resources("fabric.mod.json").toList()) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
                // Each mixins entry must be a plain string here; Fabric Loader also accepts an
                // object naming the config and its environment, which getAsString would reject.
                for (final JsonElement config : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        // With no side named, Mixin would skip the "client" mixins.
        MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
        phases.accept(Phase.INIT);
        phases.accept(Phase.DEFAULT);
        final IMixinTransformer transformer =
            ((Loader) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        // No mixin changes class_1799, so it may load first.
        final MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(class_1799.class, MethodHandles.lookup());
        // Every class under net/minecraft is woven at once and only the changed ones are defined,
        // read as files, so the game classes must sit in a directory rather than a jar; Fabric
        // Loader instead transforms each class as its class loader loads it.
        for (final Path file : Files.list(Path.of(CLASS_LOADER.getResource("net/minecraft").toURI())).toList()) {
            final String name = "net.minecraft." + file.getFileName().toString().replace(".class", "");
            final byte[] bytes = Files.readAllBytes(file);
            final byte[] woven = transformer.transformClassBytes(name, name, bytes);
            // The same array comes back when no mixin applies.
            if (woven != bytes) {
                lookup.defineClass(woven);
            }
        }
    }

    // Mixin hands over the way to later phases.
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        phases = phaseConsumer;
    }

    public String getName() { return "LoaderStandIn"; }
    public boolean isValid() { return true; }
    // No agent, plugin or connector is loaded by name.
    public IClassProvider getClassProvider() { return null; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(this.getName()); }
    public InputStream getResourceAsStream(String name) { return CLASS_LOADER.getResourceAsStream(name); }
    public ClassNode getClassNode(String name) throws IOException { return this.getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean transform) throws IOException { return this.getClassNode(name, transform, 0); }

    public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
        try (InputStream in = this.getResourceAsStream(name.replace('.', '/') + ".class")) {
            final ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    // Global properties (META-INF/services); Mixin resolves each key once.
    public IPropertyKey resolveKey(String name) { return new IPropertyKey() { }; }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(key, fallback); }
    public <T> T getProperty(IPropertyKey key) { return this.getProperty(key, null); }
    public String getPropertyString(IPropertyKey key, String fallback) { return this.getProperty(key, fallback); }
}
