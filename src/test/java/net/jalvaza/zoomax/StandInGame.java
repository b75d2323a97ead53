package net.jalvaza.zoomax;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

// Loads Zoomax into the stand-in game as the start does; each test class runs in a fresh JVM
abstract class StandInGame {
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("zoomax.json");
    static RegisterKeyMappingsEvent keys;

    @BeforeAll
    static void load() throws Exception {
        // Runs once per class, so all tests in a class share one loaded game and only reset()
        // separates them.
        keys = Main.load();
    }

    // Keys up, screen closed, no settings file and a fresh ZoomManager
    @BeforeEach
    void reset() throws Exception {
        // Releases every key a test may have left held, then ticks so the releases take effect
        // before the next test starts.
        run("release C", "release V", "release Y", "release M", "tick");
        Minecraft.getInstance().setScreenAndShow(null);
        Files.deleteIfExists(CONFIG);
        // Clears the private static field by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException and fails every test.
        Field instance = ZoomManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // Plays typed commands; returns what the last one printed
    static String run(String... commands) {
        String out = "";
        for (String command : commands) {
            // Each output replaces the previous one; with no commands the result is "".
            out = Main.command(command);
        }
        return out;
    }

    static double fov(String... commands) {
        run(commands);
        // Partial tick 1 reads the FOV at the end of the last tick.
        return Minecraft.getInstance().gameRenderer.getFov(1);
    }
}
