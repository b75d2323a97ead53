/*
 * Wires zoom into the client. It registers four key mappings and a config screen factory. On each
 * client tick it turns key press and release edges into ZoomManager calls and then advances the
 * animation. It also scales the camera FOV by the current multiplier and redirects mouse scroll to
 * zoom while zoom is held. Key handling runs before the animation tick, so a zoom started this
 * tick already takes its first step.
 */
package net.jalvaza.zoomax;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.lwjgl.glfw.GLFW;

@Mod(value = Zoomax.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = Zoomax.MODID, value = Dist.CLIENT)
public class ZoomaxClient {

    /**
     * Assigned only when the key registration event fires and null before it; the getters below
     * return these fields as they are.
     */
    private static KeyMapping zoomKey;
    private static KeyMapping lockZoomKey;
    private static KeyMapping quickZoomKey;
    private static KeyMapping settingsKey;

    public ZoomaxClient(IEventBus modEventBus, ModContainer container) {
        // Lets the mod list open the same settings screen that the settings key opens.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> new ZoomaxConfigScreen(parent));

        // Register key mappings
        modEventBus.addListener(ModClientEvents::registerKeyMappings);
    }

    /** Key mapping category for all Zoomax keys */
    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath(Zoomax.MODID, "keys"));

    public static class ModClientEvents {

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            // Register category first
            event.registerCategory(CATEGORY);

            zoomKey = new KeyMapping(
                    "key.zoomax.zoom",
                    GLFW.GLFW_KEY_C,
                    CATEGORY
            );
            event.register(zoomKey);

            lockZoomKey = new KeyMapping(
                    "key.zoomax.lock_zoom",
                    GLFW.GLFW_KEY_Y,
                    CATEGORY
            );
            event.register(lockZoomKey);

            quickZoomKey = new KeyMapping(
                    "key.zoomax.quick_zoom",
                    GLFW.GLFW_KEY_V,
                    CATEGORY
            );
            event.register(quickZoomKey);

            settingsKey = new KeyMapping(
                    "key.zoomax.settings",
                    GLFW.GLFW_KEY_M,
                    CATEGORY
            );
            event.register(settingsKey);

            Zoomax.LOGGER.info("Zoomax key mappings registered!");
        }
    }

    /**
     * Key state from the previous tick. isDown reports only whether the key is down, so comparing
     * with these values finds presses and releases.
     */
    private static boolean wasCPressed = false;
    private static boolean wasVPressed = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        // Without a loaded world, both key handling and animation ticking are skipped.
        if (client.level == null) return;

        ZoomManager zoomManager = ZoomManager.getInstance();

        // C key logic
        boolean cKeyPressed = zoomKey.isDown();
        // Both branches call startZooming. In the locked case it unlocks and zooms back out rather
        // than in.
        if (cKeyPressed && !wasCPressed) {
            if (zoomManager.isZoomLocked()) {
                // Unlock and C-zoom
                zoomManager.startZooming();
            } else if (!zoomManager.isZooming()) {
                // Start C-zoom
                zoomManager.startZooming();
            }
        } else if (!cKeyPressed && wasCPressed) {
            if (zoomManager.isZooming() && !zoomManager.isZoomLocked()) {
                zoomManager.stopZooming();
            }
        }
        wasCPressed = cKeyPressed;

        // V key logic
        boolean vKeyPressed = quickZoomKey.isDown();
        if (vKeyPressed && !wasVPressed) {
            // Ignored if any zoom is already held, locked or animating.
            zoomManager.activateQuickZoom();
        } else if (!vKeyPressed && wasVPressed) {
            // Releasing V ends any held zoom, including one started with C.
            if (zoomManager.isZooming() && !zoomManager.isZoomLocked()) {
                zoomManager.stopZooming();
            }
        }
        wasVPressed = vKeyPressed;

        // Y for lock/unlock
        if (lockZoomKey.consumeClick()) {
            if (zoomManager.isZooming() || zoomManager.isZoomLocked()) {
                zoomManager.toggleZoomLock();
            }
        }

        // M to open settings
        if (settingsKey.consumeClick()) {
            // Opens the settings screen only when no other screen is open, so menus already on
            // screen are not replaced.
            if (client.gui.screen() == null) {
                client.setScreenAndShow(new ZoomaxConfigScreen(null));
            }
        }

        // Update animation
        zoomManager.tick();
    }

    // Apply the zoom to the camera's FOV
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        if (zoomManager.isZoomActive()) {
            // Multiplies the FOV already computed, so other FOV effects still apply. When zoom is
            // inactive the FOV is left unchanged.
            event.setFOV(event.getFOV() * zoomManager.getFovMultiplier((float) event.getPartialTick()));
        }
    }

    // Scroll changes the zoom while C is held, instead of the hotbar slot
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        ZoomManager zoomManager = ZoomManager.getInstance();
        // The handler runs only while zoom is held and unlocked. Cancelling the event keeps the
        // scroll from also changing the hotbar slot.
        if (zoomManager.shouldInterceptScroll() && zoomManager.handleZoomScroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns null if called before key registration.
     */
    public static KeyMapping getZoomKey() {
        return zoomKey;
    }

    public static KeyMapping getLockZoomKey() {
        return lockZoomKey;
    }

    public static KeyMapping getQuickZoomKey() {
        return quickZoomKey;
    }

    public static KeyMapping getSettingsKey() {
        return settingsKey;
    }
}
