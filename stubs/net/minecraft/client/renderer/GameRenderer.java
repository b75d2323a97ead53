// Stand-in for Minecraft's GameRenderer: computes the FOV of a frame, as mods change it
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public double getFov(float partialTick) {
        double fov = Minecraft.getInstance().options.fov().get();
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, fov)).getFOV();
    }
}
