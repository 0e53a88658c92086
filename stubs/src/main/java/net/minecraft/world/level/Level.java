// Stand-in for Minecraft's client level: its dimension, one biome throughout, and its game time.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Holder<Biome> biome;
    private long gameTime;

    public Level(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {
        this.dimension = dimension;
        this.biome = new Holder<>(biome);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    /**
     * Every position gives the same biome here, whereas Minecraft's level looks the biome up by
     * position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public long getGameTime() { return gameTime; }

    public void tick() { gameTime++; }
}
