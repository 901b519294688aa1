/*
 * Stand-in for Minecraft's OptionInstance: one option's value.
 */
package net.minecraft.client;

public final class OptionInstance<T> {
    private volatile T value;

    OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
