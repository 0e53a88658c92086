// Stand-in for Minecraft's F3 debug overlay: the game's left and right lines built from the
// client's own state, each drawn on a grey strip at the left or right edge.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public class DebugScreenOverlay {
    private static final String[] FACING = {"south (Towards positive Z)", "west (Towards negative X)", "north (Towards negative Z)", "east (Towards positive X)"};
    private final Minecraft minecraft;
    private boolean shown;

    public DebugScreenOverlay(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean showDebugScreen() { return shown; }

    public void toggleOverlay() { shown = !shown; }

    public void extract(GuiGraphicsExtractor graphics) {
        if (!shown) return;
        Runtime rt = Runtime.getRuntime();
        long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
        long max = rt.maxMemory() >> 20;
        List<String> left = new ArrayList<>(List.of(
                "Minecraft " + Minecraft.VERSION + " (stand-in/fabric)",
                minecraft.getFps() + " fps",
                String.format(Locale.ROOT, "Integrated server @ %.1f ms ticks", minecraft.getTickMillis())));
        LocalPlayer player = minecraft.player;
        if (player != null && minecraft.level != null) {
            BlockPos pos = player.blockPosition();
            ChunkPos chunk = ChunkPos.containing(pos);
            left.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", player.getX(), player.getY(), player.getZ()));
            left.add("Block: " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
            left.add("Chunk: " + (pos.getX() & 15) + " " + (pos.getY() & 15) + " " + (pos.getZ() & 15) + " in " + chunk.x() + " " + chunk.z());
            left.add("Facing: " + FACING[Math.floorMod(Math.round(player.getYRot() / 90f), 4)]);
            left.add("Biome: " + minecraft.level.getBiome(pos).unwrapKey().map(k -> k.identifier().toString()).orElse("unknown"));
            // Counts days from the game time in this stub; the game's debug screen counts from the
            // day time, which /time set changes.
            left.add("Day " + minecraft.level.getGameTime() / 24000L);
        }
        List<String> right = List.of(
                "Java: " + System.getProperty("java.version") + " " + System.getProperty("sun.arch.data.model", "64") + "bit",
                "Mem: " + used * 100 / max + "% " + used + "/" + max + "MB",
                "CPU: " + rt.availableProcessors() + "x " + System.getProperty("os.arch"),
                "Display: " + minecraft.getWindow().getWidth() + "x" + minecraft.getWindow().getHeight() + " (stand-in)");
        extractLines(graphics, left, true);
        extractLines(graphics, right, false);
    }

    public void extractLines(GuiGraphicsExtractor graphics, List<String> lines, boolean left) {
        Font font = minecraft.font;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int width = font.width(line);
            int x = left ? 2 : minecraft.getWindow().getGuiScaledWidth() - 2 - width;
            int y = 2 + font.lineHeight * i;
            graphics.fill(x - 1, y - 1, x + width + 1, y + font.lineHeight - 1, 0x90505050);
            graphics.text(font, line, x, y, 0xFFE0E0E0, false);
        }
    }
}
