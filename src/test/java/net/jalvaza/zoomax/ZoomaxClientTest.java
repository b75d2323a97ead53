/*
 * Drives the loaded mod with typed key, mouse, scroll and tick commands, then reads the resulting
 * FOV, look direction and hotbar slot. The stub options give a base FOV of 70, so an expected FOV
 * of 70 * z means zoom factor z is in effect. Ten ticks let smooth zoom settle. StandInGame.reset
 * releases every key and clears the manager before each test.
 */
package net.jalvaza.zoomax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ZoomaxClientTest extends StandInGame {

    @Test
    void modRegistersItsKeysAndSettingsScreen() {
        assertEquals(1, keys.categories.size());
        assertEquals("Zoomax", keys.categories.get(0).label().getString());
        assertEquals(List.of("key.zoomax.zoom", "key.zoomax.lock_zoom", "key.zoomax.quick_zoom", "key.zoomax.settings"),
                keys.keyMappings.stream().map(KeyMapping::getName).toList());
        assertTrue(keys.keyMappings.stream().allMatch(key -> key.getCategory().equals(keys.categories.get(0))));
        // The settings screen reaches the mod list through the container's IConfigScreenFactory
        // extension.
        assertTrue(Main.CONTAINER.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void holdingCZoomsInAndReleasingItZoomsOut() {
        assertEquals(70 * 0.2, fov("press C", "tick 10"), 1e-3);
        assertEquals(70, fov("release C", "tick 10"), 1e-3);
    }

    @Test
    void scrollChangesTheZoomOnlyWhileCIsHeld() {
        LocalPlayer player = Minecraft.getInstance().player;
        double zoomed = fov("press C", "tick 10");
        assertNotEquals(zoomed, fov("scroll 3", "tick 10"), 1e-3);
        // Scrolling far either way pins the zoom at its limits, 0.005 and 1.0 of the base FOV.
        assertEquals(70 * 0.005, fov("scroll 1000", "tick 10"), 1e-3);
        assertEquals(70 * 1.0, fov("scroll -1000", "tick 10"), 1e-3);
        // While C is held, scrolling goes to the zoom, so the hotbar stays on slot 0.
        assertEquals(0, player.selectedSlot);

        assertEquals(70, fov("release C", "tick 10", "scroll 1", "tick"), 1e-3);
        // After release the scroll reaches the game again, and one step moves the slot from 0 to
        // 8.
        assertEquals(8, player.selectedSlot);
    }

    @Test
    void vQuickZooms() {
        assertEquals(70 * 0.1, fov("press V", "tick 10"), 1e-3);
        assertEquals(70, fov("release V", "tick 10"), 1e-3);
    }

    @Test
    void yLocksTheZoomUntilYOrC() {
        assertEquals(70 * 0.2, fov("press C", "tick 10", "press Y", "tick", "release Y", "release C", "tick 10"), 1e-3);
        assertEquals(70, fov("press Y", "tick 10", "release Y"), 1e-3);

        // Y pressed while C is held locks the zoom; pressing C afterwards ends the lock instead of
        // zooming, so the FOV stays at 70.
        run("press C", "tick 10", "press Y", "tick", "release Y", "release C", "tick");
        assertEquals(70, fov("press C", "tick 10"), 1e-3);
    }

    @Test
    void mouseTurnsLessWhileZoomed() {
        LocalPlayer player = Minecraft.getInstance().player;
        double start = player.yRot;
        run("mouse 100 0");
        double normal = player.yRot - start;
        run("press C", "tick 10");
        start = player.yRot;
        run("mouse 100 0");
        // At zoom 0.2 the turn is scaled by 0.2 * 1.5 + 0.3 = 0.6 of the unzoomed turn.
        assertEquals(normal * (0.2 * 1.5 + 0.3), player.yRot - start, 1e-4);
    }
}
