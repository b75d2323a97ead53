package net.jalvaza.zoomax;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Gson reads and writes these public fields as the JSON keys. Through the implicit no-arg
 * constructor, a key missing from the file keeps the default given here.
 */
public class ZoomConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("zoomax.json").toFile();

    // Zoom levels
    public float initialZoomLevel = 0.2f;
    public float quickZoomLevel = 0.1f;
    public float minZoom = 0.005f;
    public float maxZoom = 1.0f;

    // Animation
    public boolean smoothZoom = true;
    public float zoomSpeed = 0.5f; // 0.05 (slowest) to 1.0 (fastest)

    // Mouse sensitivity
    public float scrollSensitivity = 0.02f; // 0.001 (very slow) to 0.1 (very fast)
    public boolean dynamicSensitivity = true; // Auto-adjust sensitivity based on zoom level
    public float sensitivityBoost = 1.2f; // 0.5 (slower) to 3.0 (faster)

    public static ZoomConfig load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                ZoomConfig config = GSON.fromJson(reader, ZoomConfig.class);
                if (config == null) {
                    // Empty file
                    return createDefault();
                }
                Zoomax.LOGGER.info("Loaded zoom config from file");
                return config;
            } catch (Exception e) {
                Zoomax.LOGGER.error("Failed to load config, using defaults", e);
                return createDefault();
            }
        }
        return createDefault();
    }

    public void save() {
        try {
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(this, writer);
                Zoomax.LOGGER.info("Saved zoom config");
            }
        } catch (IOException e) {
            Zoomax.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Saves as a side effect, so the defaults are written back to disk whenever loading could not
     * produce a config.
     */
    private static ZoomConfig createDefault() {
        ZoomConfig config = new ZoomConfig();
        config.save();
        Zoomax.LOGGER.info("Created default zoom config");
        return config;
    }

    /**
     * Order matters. minZoom is settled first, maxZoom may not drop below it, and the two levels
     * are then kept inside [minZoom, maxZoom]. For example, min 0.5 and max 0.2 give max 0.5 and
     * initial 0.5.
     */
    public void validate() {
        // Clamp values to valid ranges
        minZoom = Math.max(0.001f, Math.min(1.0f, minZoom));
        maxZoom = Math.max(minZoom, Math.min(1.0f, maxZoom));
        initialZoomLevel = Math.max(minZoom, Math.min(maxZoom, initialZoomLevel));
        quickZoomLevel = Math.max(minZoom, Math.min(maxZoom, quickZoomLevel));
        zoomSpeed = Math.max(0.05f, Math.min(1.0f, zoomSpeed));
        scrollSensitivity = Math.max(0.001f, Math.min(0.1f, scrollSensitivity));
        sensitivityBoost = Math.max(0.5f, Math.min(3.0f, sensitivityBoost));
    }
}
