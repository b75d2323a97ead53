// Stand-in for Minecraft's LocalPlayer: where the player looks and the selected hotbar slot
package net.minecraft.client.player;

public class LocalPlayer {
    public double yRot;
    public double xRot;
    public int selectedSlot;

    public void turn(double dx, double dy) {
        yRot += dx;
        xRot = Math.max(-90, Math.min(90, xRot + dy));
    }
}
