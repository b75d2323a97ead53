// Stand-in for NeoForge's RegisterKeyMappingsEvent: collects the key mappings shown in Controls
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public final List<KeyMapping.Category> categories = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    /**
     * Only records the key; NeoForge's event also adds it to the game's options so that it appears
     * in Controls.
     */
    public void register(KeyMapping key) {
        keyMappings.add(key);
    }
}
