package net.jalvaza.zoomax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZoomConfigTest {
    @BeforeEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(StandInGame.CONFIG);
    }

    @Test
    void missingFileIsCreatedWithTheDefaults() throws IOException {
        assertEquals(0.2f, ZoomConfig.load().initialZoomLevel);
        // The match depends on the saved JSON having a space after the colon and another field
        // after initialZoomLevel, hence the trailing comma.
        assertTrue(Files.readString(StandInGame.CONFIG).contains("\"initialZoomLevel\": 0.2,"));
    }

    @Test
    void emptyOrMalformedFileGivesTheDefaults() throws IOException {
        Files.writeString(StandInGame.CONFIG, "");
        assertEquals(0.1f, ZoomConfig.load().quickZoomLevel);
        // An unclosed array is malformed JSON, yet load still returns the defaults instead of
        // throwing.
        Files.writeString(StandInGame.CONFIG, "{\"quickZoomLevel\": [");
        assertEquals(0.1f, ZoomConfig.load().quickZoomLevel);
    }

    @Test
    void validateClampsValuesOutOfRange() {
        ZoomConfig config = new ZoomConfig();
        config.initialZoomLevel = 5f;
        config.quickZoomLevel = 0f;
        config.minZoom = 0f;
        config.maxZoom = 2f;
        config.zoomSpeed = 0f;
        config.scrollSensitivity = 1f;
        config.sensitivityBoost = 10f;
        // The bounds seen here are initial and max zoom at most 1, quick and min zoom at least
        // 0.001, zoom speed at least 0.05, scroll sensitivity at most 0.1 and sensitivity boost at
        // most 3.
        config.validate();
        assertEquals(1f, config.initialZoomLevel);
        assertEquals(0.001f, config.quickZoomLevel);
        assertEquals(0.001f, config.minZoom);
        assertEquals(1f, config.maxZoom);
        assertEquals(0.05f, config.zoomSpeed);
        assertEquals(0.1f, config.scrollSensitivity);
        assertEquals(3f, config.sensitivityBoost);
    }
}
