// Stand-in for Minecraft's MouseHandler: turns the player and scrolls the hotbar
package net.minecraft.client;

import net.neoforged.fml.loading.MixinWeaver;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private double accumulatedDX;
    private double accumulatedDY;

    public void onMove(double dx, double dy) {
        accumulatedDX += dx;
        accumulatedDY += dy;
    }

    public void onScroll(double delta) {
        Minecraft mc = Minecraft.getInstance();
        if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled()) {
            // Scrolling up selects the slot to the left, wrapping round the nine slots
            mc.player.selectedSlot = Math.floorMod(mc.player.selectedSlot - (int) Math.signum(delta), 9);
        }
    }

    public void turnPlayer(double movementTime) {
        Minecraft mc = Minecraft.getInstance();
        double sensitivity = mc.options.sensitivity().get();
        // Movement time is ignored and the factor is linear, whereas Minecraft cubes (sensitivity
        // × 0.6 + 0.2), multiplies by 8, and can smooth or invert the turn.
        double factor = 0.2 + sensitivity * 1.6;
        double dx = MixinWeaver.store(MouseHandler.class, "turnPlayer", 2, accumulatedDX * factor);
        double dy = MixinWeaver.store(MouseHandler.class, "turnPlayer", 3, accumulatedDY * factor);
        mc.player.turn(dx, dy);
        accumulatedDX = 0;
        accumulatedDY = 0;
    }
}
