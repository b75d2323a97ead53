package net.jalvaza.zoomax.mixin;

import net.jalvaza.zoomax.ZoomManager;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Mixin to adjust mouse sensitivity based on zoom level
@Mixin(MouseHandler.class)
public class MouseSensitivityMixin {

    /**
     * Ordinal 2 selects the third double local stored in turnPlayer. The return value replaces it
     * where it is stored, so the rest of the method uses the scaled delta.
     */
    @ModifyVariable(
        method = "turnPlayer",
        at = @At("STORE"),
        ordinal = 2
    )
    private double modifyMouseDeltaX(double deltaX) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        
        if (zoomManager.isZoomActive()) {
            float zoomMultiplier = zoomManager.getFovMultiplier();
            
            // Sensitivity decreases with the zoom multiplier, with a 0.3 offset
            // to keep it usable at strong zoom
            
            // Maps multiplier to a sensitivity range
            // At 1.0 zoom: sensitivity = 1.0 (normal, after the cap)
            // At 0.1 zoom: sensitivity = 0.45
            float sensitivityMultiplier = zoomMultiplier * 1.5f + 0.3f;
            
            // Cap at 1.0 to never exceed normal sensitivity
            sensitivityMultiplier = Math.min(sensitivityMultiplier, 1.0f);
            
            return deltaX * sensitivityMultiplier;
        }
        
        return deltaX;
    }

    /**
     * Ordinal 3 is the fourth double local in turnPlayer, and it is scaled the same way as the
     * ordinal 2 value.
     */
    @ModifyVariable(
        method = "turnPlayer",
        at = @At("STORE"),
        ordinal = 3
    )
    private double modifyMouseDeltaY(double deltaY) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        
        if (zoomManager.isZoomActive()) {
            float zoomMultiplier = zoomManager.getFovMultiplier();
            
            // Same formula as X axis for consistency
            float sensitivityMultiplier = zoomMultiplier * 1.5f + 0.3f;
            // Any FOV multiplier at or above about 0.467 (0.7 / 1.5) reaches the cap, so
            // sensitivity stays normal. A multiplier of 0.2 gives 0.6.
            sensitivityMultiplier = Math.min(sensitivityMultiplier, 1.0f);
            
            return deltaY * sensitivityMultiplier;
        }
        
        return deltaY;
    }
}
