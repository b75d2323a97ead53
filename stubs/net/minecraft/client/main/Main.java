// Stand-in for the Minecraft client's start: loads Zoomax as FML does, then plays typed commands
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.jalvaza.zoomax.Zoomax;
import net.jalvaza.zoomax.ZoomaxClient;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.MixinWeaver;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    public static final ModContainer CONTAINER = new ModContainer();
    private static final String USAGE = "commands: press K | release K | tick [N] | scroll D | mouse DX DY"
            + " | screen | click X Y | esc | mods | quit";

    /**
     * Minecraft's Main parses launch options and opens the game window, whereas this one ignores
     * its arguments and reads typed commands from standard input until input ends or quit is
     * typed.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        RegisterKeyMappingsEvent keys = load();
        System.out.println("Controls:");
        for (KeyMapping.Category category : keys.categories) {
            System.out.println("  " + category.label().getString());
            for (KeyMapping key : keys.keyMappings) {
                if (key.getCategory().equals(category)) {
                    System.out.println("    " + Component.translatable(key.getName()).getString() + ": " + (char) key.getKey());
                }
            }
        }
        System.out.println("In a world. " + USAGE);
        System.out.println(status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            System.out.println(command(line.trim()));
        }
    }

    // What FML and the game do to load the client mod and enter a world
    public static RegisterKeyMappingsEvent load() throws IOException, ReflectiveOperationException {
        // FML finds and constructs mods itself and gives each mod its own mod bus, whereas here
        // both mod classes are built by hand on one shared bus.
        IEventBus modBus = BusBuilder.builder().build();
        new Zoomax(modBus, CONTAINER);
        new ZoomaxClient(modBus, CONTAINER);
        NeoForge.EVENT_BUS.register(ZoomaxClient.class);
        MixinWeaver.load();
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        Language.load(Zoomax.MODID);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer();
        return keys;
    }

    // Plays one typed command and returns what the player then sees
    public static String command(String line) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen();
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "press", "release" -> KeyMapping.set(Character.toUpperCase(words[1].charAt(0)), words[0].equals("press"));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) mc.tick();
                }
                case "scroll" -> mc.mouseHandler.onScroll(Double.parseDouble(words[1]));
                case "mouse" -> {
                    mc.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    mc.mouseHandler.turnPlayer(0);
                }
                case "screen" -> {
                    if (screen != null) return describe(screen);
                }
                case "click" -> {
                    if (screen != null) screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                }
                case "esc" -> {
                    if (screen != null) screen.onClose();
                }
                // As NeoForge's mod list opens a mod's settings
                case "mods" -> mc.setScreenAndShow(CONTAINER.getCustomExtension(IConfigScreenFactory.class).get()
                        .createScreen(CONTAINER, new Screen(Component.literal("Mods")) {}));
                default -> {
                    return USAGE;
                }
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return USAGE;
        }
        return status();
    }

    private static String status() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen();
        return String.format("fov %.2f | slot %d | yaw %.2f pitch %.2f | screen %s", mc.gameRenderer.getFov(1),
                mc.player.selectedSlot, mc.player.yRot, mc.player.xRot, screen == null ? "none" : screen.getTitle().getString());
    }

    private static String describe(Screen screen) {
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
        screen.extractRenderState(ctx, 0, 0, 1f);
        StringBuilder out = new StringBuilder(screen.getTitle().getString()).append(" draws:\n");
        for (String text : ctx.texts) {
            out.append("  ").append(text).append('\n');
        }
        for (AbstractWidget widget : screen.children()) {
            out.append(String.format("  [%d,%d %dx%d] %s", widget.x, widget.y, widget.width, widget.height,
                    widget.getMessage().getString()));
            if (widget.getTooltip() != null) out.append(" - ").append(widget.getTooltip().message().getString());
            out.append('\n');
        }
        return out.append(status()).toString();
    }
}
