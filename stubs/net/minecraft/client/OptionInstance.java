// Stand-in for Minecraft's OptionInstance: one value of the game's options
package net.minecraft.client;

public class OptionInstance<T> {
    /**
     * Fixed once built in this stub, unlike Minecraft's OptionInstance, which also has set.
     */
    private final T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
