// Stand-in for Minecraft's biome type; biomes are known here by their keys alone.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {}
}
