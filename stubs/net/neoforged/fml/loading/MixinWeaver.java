// Stand-in for the Mixin transformer: hands the stand-in game's stored locals to the mods' @ModifyVariable(at = STORE) handlers
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Mixin rewrites a target class's bytecode as the class loads, whereas here nothing is rewritten:
 * a handler runs only where code calls store, and it is invoked by reflection.
 */
public class MixinWeaver {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, List<Handler>> HANDLERS = new HashMap<>();

    private record Handler(Object mixin, Method method) {
    }

    // Reads the mixin configs that each mod's neoforge.mods.toml names under [[mixins]]
    public static void load() throws IOException, ReflectiveOperationException {
        ClassLoader loader = MixinWeaver.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                Matcher config = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (config.find()) {
                    loadConfig(loader, config.group(1));
                }
            }
        }
    }

    private static void loadConfig(ClassLoader loader, String name) throws IOException, ReflectiveOperationException {
        JsonObject config;
        try (InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // Only the common and client lists are read, whereas Mixin configs can also name a server
        // list.
        for (String list : new String[] {"mixins", "client"}) {
            if (!config.has(list)) continue;
            for (JsonElement mixin : config.getAsJsonArray(list)) {
                loadMixin(loader, pkg + "." + mixin.getAsString());
            }
        }
    }

    // @Mixin is CLASS-retained, so it is read from the class's bytes; @ModifyVariable is RUNTIME-retained
    private static void loadMixin(ClassLoader loader, String className) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Type> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                targets.addAll(value(annotation, "value", List.of()));
            }
        }
        Class<?> mixinClass = Class.forName(className, true, loader);
        Object mixin = mixinClass.getDeclaredConstructor().newInstance();
        for (MethodNode method : node.methods) {
            if (method.visibleAnnotations == null) continue;
            for (AnnotationNode annotation : method.visibleAnnotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/injection/ModifyVariable;")) continue;
                AnnotationNode at = value(annotation, "at", null);
                // Only STORE points are kept, whereas Mixin's @ModifyVariable also supports LOAD
                // and other points.
                if (!"STORE".equals(value(at, "value", null))) continue;
                Method handler = findMethod(mixinClass, method);
                for (Type target : targets) {
                    for (String targetMethod : value(annotation, "method", List.<String>of())) {
                        // A handler with no ordinal is keyed as -1 and so matches only a store
                        // call that passes -1, whereas Mixin then picks the single local of the
                        // handler's type.
                        String key = key(target.getClassName(), targetMethod, value(annotation, "ordinal", -1));
                        HANDLERS.computeIfAbsent(key, k -> new ArrayList<>()).add(new Handler(mixin, handler));
                    }
                }
            }
        }
    }

    private static Method findMethod(Class<?> mixinClass, MethodNode node) throws NoSuchMethodException {
        for (Method method : mixinClass.getDeclaredMethods()) {
            if (method.getName().equals(node.name) && Type.getMethodDescriptor(method).equals(node.desc)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(node.name + node.desc);
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode annotation, String name, T fallback) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return (T) annotation.values.get(i + 1);
        }
        return fallback;
    }

    private static String key(String owner, String method, int ordinal) {
        return owner + "." + method + "#" + ordinal;
    }

    // Called where a stand-in method stores a local: the value passes through each handler for that store
    @SuppressWarnings("unchecked")
    public static <T> T store(Class<?> owner, String method, int ordinal, T value) {
        for (Handler handler : HANDLERS.getOrDefault(key(owner.getName(), method, ordinal), List.of())) {
            try {
                value = (T) handler.method().invoke(handler.mixin(), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }
}
