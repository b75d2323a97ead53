/*
 * Keeps the client's zoom state in one shared instance built on first use: whether the zoom key is
 * held, whether zoom is locked, and an eased animation between two FOV multipliers. Key handlers
 * call the start, stop and lock methods. With smooth zoom on, these restart the animation from the
 * multiplier currently shown; with it off, they snap straight to the target. tick advances
 * animation progress once per client tick, and getFovMultiplier interpolates that progress between
 * ticks. Scrolling moves the animation target within the configured bounds.
 */
package net.jalvaza.zoomax;

import net.minecraft.client.Minecraft;

public class ZoomManager {
    /**
     * Created by the first getInstance call and reused after that; the shown code never resets it.
     */
    private static ZoomManager instance;

    private boolean isZooming = false;     // zoom key held
    private boolean isZoomLocked = false;  // toggled with Y

    // Animation state
    private float animT = 0f;
    /**
     * Progress at the start of the current tick, paired with animT for partial-tick interpolation;
     * both stay within 0 to 1.
     */
    private float prevAnimT = 0f;
    private float animFrom = 1f;
    private float animTo = 1f;
    /**
     * Selects ease-in cubic for moves toward a zoom level and ease-out cubic for moves back to 1.
     */
    private boolean animatingIn = false;

    /**
     * Stays at 70 unless the game options can be read; the multiplier math here never uses it.
     */
    private float originalFov = 70f;

    private ZoomConfig config;

    private ZoomManager() {
        this.config = ZoomConfig.load();
        this.config.validate();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.options != null) {
            this.originalFov = mc.options.fov().get().floatValue();
        }
    }

    public static ZoomManager getInstance() {
        if (instance == null) {
            instance = new ZoomManager();
        }
        return instance;
    }

    /** Begin zoom (scroll manipulation enabled); unlocks instead if locked. */
    public void startZooming() {
        // Pressing zoom while locked releases the lock and heads back to 1 (no zoom) instead of
        // starting a new zoom.
        if (isZoomLocked) {
            unlockZoom();
            if (config.smoothZoom) {
                startAnimation(currentZoom(), 1f, false);
            } else {
                snapTo(1f);
            }
            return;
        }

        // Repeated start calls while held are ignored, so the running animation is not restarted
        // from its beginning.
        if (isZooming) return;

        isZooming = true;
        updateOriginalFov();

        if (config.smoothZoom) {
            // The animation starts at the multiplier shown right now, so cutting into a zoom-out
            // reverses it without a jump.
            startAnimation(currentZoom(), config.initialZoomLevel, true);
        } else {
            snapTo(config.initialZoomLevel);
        }
    }

    /** Quick zoom to the configured quick zoom level. */
    public void activateQuickZoom() {
        // Does nothing while zoom is held, locked, or still animating away from 1.
        if (isZoomActive()) return;

        isZooming = true;
        updateOriginalFov();

        if (config.smoothZoom) {
            startAnimation(currentZoom(), config.quickZoomLevel, true);
        } else {
            snapTo(config.quickZoomLevel);
        }
    }

    /** Stop zooming if not locked. */
    public void stopZooming() {
        // A locked zoom survives key release and only ends through the lock toggle or a zoom
        // press.
        if (isZoomLocked) return;

        isZooming = false;

        if (config.smoothZoom) {
            startAnimation(currentZoom(), 1f, false);
        } else {
            snapTo(1f);
        }
    }

    /** Toggle zoom lock with Y. */
    public void toggleZoomLock() {
        if (isZoomLocked) {
            unlockZoom();
            if (config.smoothZoom) {
                startAnimation(currentZoom(), 1f, false);
            } else {
                snapTo(1f);
            }
        } else if (isZooming) {
            lockZoom();
        }
    }

    /** Handles wheel input while zooming. Returns true if scroll was consumed. */
    public boolean handleZoomScroll(double verticalAmount) {
        if (!isZooming || isZoomLocked) return false;

        float sens = config.scrollSensitivity;
        if (config.dynamicSensitivity) {
            float currentZoom = currentZoom();
            // Scale sensitivity with the square root of the current zoom
            float t = (float) Math.sqrt(currentZoom);
            // The factor is 0.6*sqrt(zoom)+0.4: at zoom 1 it is 1.0, and at zoom 0.25 it is
            // 0.6*0.5+0.4 = 0.7. Steps therefore get finer as the view zooms in. The clamp keeps
            // the step at least 0.4 times the base sensitivity.
            float dynamicSens = config.scrollSensitivity * config.sensitivityBoost * (0.6f* t+0.4f);
            // Clamp so never too slow
            sens = Math.max(dynamicSens, config.scrollSensitivity * 0.4f);
        }

        // Built from animTo and not the shown value, so quick scroll notches add up before the
        // animation ends. Scrolling up lowers the multiplier, which zooms in: animTo 0.30 with
        // delta 1 and sensitivity 0.05 gives 0.25.
        float target = animTo - (float)(verticalAmount * sens);
        target = Math.max(config.minZoom, Math.min(config.maxZoom, target));

        startAnimation(currentZoom(), target, true);
        return true;
    }

    /** Tick animation (approx 20/sec). */
    public void tick() {
        prevAnimT = animT;
        // Without smoothing, progress is pinned at 1 or 0. snapTo sets from and to equal, so
        // either value samples to the same multiplier.
        if (!config.smoothZoom) {
            animT = (isZooming || isZoomLocked) ? 1f : 0f;
            prevAnimT = animT;
            return;
        }

        if (animT < 1f) {
            // With zoomSpeed 0.5 the step is 0.12*(0.2+0.8) = 0.12, so a zoom takes 9 ticks. With
            // zoomSpeed 0 it is 0.024, which takes 42 ticks.
            float step = 0.12f * (0.2f + config.zoomSpeed * 1.6f);
            animT = Math.min(1f, animT + step);
        }
    }

    /** FOV multiplier with partial-tick smoothing. */
    public float getFovMultiplier(float partialTick) {
        // partialTick runs from 0 to 1 across the frame's position between the last two ticks.
        float t = prevAnimT + (animT - prevAnimT) * partialTick;
        return sampleZoom(t);
    }

    // FOV multiplier at the end of the current tick
    public float getFovMultiplier() {
        return getFovMultiplier(1.0f);
    }

    // Internals
    private void startAnimation(float from, float to, boolean easeIn) {
        animFrom = from;
        animTo = to;
        // Both values are reset together so the next frame does not blend the new animation with
        // old progress.
        animT = 0f;
        prevAnimT = 0f;
        animatingIn = easeIn;
    }

    /**
     * Both ends are set to the value and progress to 1, so sampling returns the value for any t.
     */
    private void snapTo(float value) {
        animFrom = value;
        animTo = value;
        animT = 1f;
        prevAnimT = 1f;
    }

    private float currentZoom() {
        return sampleZoom(animT);
    }

    private float sampleZoom(float t) {
        float e = animatingIn ? easeInCubic(t) : easeOutCubic(t);
        return animFrom + (animTo - animFrom) * e;
    }

    private static float easeInCubic(float t) { return t * t * t; }
    /**
     * Ease-out moves fast at first, so zooming back out reacts at once to key release.
     */
    private static float easeOutCubic(float t) { float u = 1f - t; return 1f - u * u * u; }

    // Lock/unlock
    private void lockZoom() {
        isZoomLocked = true;
        isZooming = false;
        // The shown value is captured before snapping, so locking mid-animation holds the zoom
        // level on screen at that moment.
        float now = currentZoom();
        snapTo(now);
        Zoomax.LOGGER.info("Zoom locked at: " + now);
    }

    private void unlockZoom() {
        isZoomLocked = false;
        isZooming = false;
    }

    private void updateOriginalFov() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.options != null) {
            originalFov = mc.options.fov().get().floatValue();
        }
    }

    // Accessors
    public boolean isZoomActive() {
        // The 0.9999 threshold keeps the FOV change running until a zoom-out has effectively
        // reached 1.
        return isZooming || isZoomLocked || sampleZoom(animT) < 0.9999f;
    }

    public boolean isZoomLocked() { return isZoomLocked; }
    public boolean isZooming() { return isZooming; }
    public boolean shouldInterceptScroll() { return isZooming && !isZoomLocked; }
    public float getOriginalFov() { return originalFov; }

    // Config access
    public ZoomConfig getConfig() { return config; }
    /**
     * Replaces the config only; the current animation keeps its values until the next start,
     * scroll or snap.
     */
    public void reloadConfig() {
        config = ZoomConfig.load();
        config.validate();
    }
    public void saveConfig() {
        config.save();
    }
}
