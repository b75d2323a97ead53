/*
 * Opens the settings screen with key M or from the mod list, clicks its widgets at fixed
 * coordinates, then checks both the saved JSON and the zoom the running mod applies. Saved values
 * are read back with Gson from the same file ZoomConfig writes, so each test checks the file and
 * the live behaviour together.
 */
package net.jalvaza.zoomax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import com.google.gson.Gson;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

// Clicks at the 640 x 360 layout: initial zoom slider at 336..536 x 57..77,
// smooth zoom 175..195, Save 162..262 x 327..347, Reset 270..370, Cancel 378..478
class ZoomaxConfigScreenTest extends StandInGame {

    private static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /**
     * Parses the file straight from disk with Gson, so ZoomConfig.validate never runs on what is
     * returned.
     */
    private static ZoomConfig saved() throws IOException {
        return new Gson().fromJson(Files.readString(CONFIG), ZoomConfig.class);
    }

    @Test
    void mOpensTheSettingsScreenInEnglish() {
        String shown = run("press M", "tick", "release M", "screen");
        assertInstanceOf(ZoomaxConfigScreen.class, screen());
        assertTrue(shown.contains("Initial Zoom") && shown.contains("Save"));
        assertFalse(shown.contains("screen.zoomax."));
    }

    @Test
    void saveWritesTheSliderValueAndUsesIt() throws IOException {
        run("press M", "tick", "release M", "click 436 67", "click 212 337");
        assertNull(screen());
        // A click at x 436 is halfway along the slider, value 0.5; the result matches a linear map
        // from 0.005 to 1: 0.005 + 0.5 * 0.995 = 0.5025.
        assertEquals(0.5025f, saved().initialZoomLevel, 1e-4);
        assertEquals(70 * 0.5025, fov("press C", "tick 10"), 1e-3);
    }

    @Test
    void cancelFromTheModListChangesNothing() throws IOException {
        run("mods", "click 436 67", "click 428 337");
        // Cancel returns to the mod list it was opened from rather than closing.
        assertEquals("Mods", screen().getTitle().getString());
        assertEquals(0.2f, saved().initialZoomLevel);
        assertEquals(70 * 0.2, fov("press C", "tick 10"), 1e-3);
    }

    @Test
    void resetPutsTheDefaultsBackIntoTheFormUntilSave() throws IOException {
        run("mods", "click 436 67", "click 212 337", "mods", "click 320 337");
        // Reset shows the default 0.2 as its reciprocal, 5.0x, while the file still holds 0.5025
        // until Save is clicked.
        assertEquals("5.0x zoom", screen().children().get(0).getMessage().getString());
        assertEquals(0.5025f, saved().initialZoomLevel, 1e-4);
        run("click 212 337");
        assertEquals(0.2f, saved().initialZoomLevel);
    }

    @Test
    void smoothZoomOffZoomsInOneTick() {
        // Clicking the smooth zoom row turns it off, so a single tick already reaches full zoom.
        run("mods", "click 436 185", "click 212 337");
        assertEquals(70 * 0.2, fov("press C", "tick"), 1e-3);
    }
}
