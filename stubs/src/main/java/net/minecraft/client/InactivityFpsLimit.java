/*
 * Stand-in for Minecraft's InactivityFpsLimit: when the frame rate is lowered.
 */
package net.minecraft.client;

public enum InactivityFpsLimit {
    MINIMIZED,
    AFK
}
