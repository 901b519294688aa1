/*
 * Stand-in for Minecraft's LevelSettings: a new world's name, game type, difficulty and cheats.
 */
package net.minecraft.world.level;

public record LevelSettings(String levelName, GameType gameType, DifficultySettings difficulty,
        boolean allowCommands, WorldDataConfiguration dataConfiguration) {

    public enum DifficultySettings {
        DEFAULT
    }
}
