// Stand-in for Minecraft's registry key: the identifier of a dimension, biome and so on.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {}
