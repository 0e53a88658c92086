// Stand-in for Minecraft's client main class. Options: --gameDir DIR, --pos X Y Z,
// --dimension overworld|the_nether|the_end, --biome ID.
package net.minecraft.client.main;

import java.io.File;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class Main {
    private Main() {}

    public static void main(String[] args) { start(args).run(); }

    /** Opens the client in a world built from the options, ready for its loop. */
    public static Minecraft start(String[] args) {
        Path gameDir = Path.of(".");
        double[] pos = {0.5, 64, 0.5};
        ResourceKey<Level> dimension = Level.OVERWORLD;
        String biome = "minecraft:plains";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--pos" -> {
                    for (int k = 0; k < 3; k++) pos[k] = Double.parseDouble(args[++i]);
                }
                case "--dimension" -> dimension = new ResourceKey<>(Identifier.parse(args[++i]));
                case "--biome" -> biome = args[++i];
                // An unknown option throws here, whereas Minecraft's client main ignores
                // unrecognized arguments with a warning.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        FabricLoader.getInstance().setGameDir(gameDir);
        Minecraft minecraft = new Minecraft(new File(gameDir.toFile().getAbsolutePath()));
        minecraft.level = new Level(dimension, new ResourceKey<>(Identifier.parse(biome)));
        minecraft.player = new LocalPlayer(pos[0], pos[1], pos[2], 0);
        return minecraft;
    }
}
