// Stand-in for Minecraft's GUI draw list: each fill and text is kept, after the pose transform,
// as "fill|text x y width height #AARRGGBB [text]" in GUI coordinates. A shadowed text is kept
// twice, first its shadow one pixel down and right.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> draws = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    public List<String> draws() { return List.copyOf(draws); }

    public void fill(int x1, int y1, int x2, int y2, int color) { add("fill", x1, y1, x2, y2, color, null); }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) add("text", x + 1, y + 1, x + 1 + font.width(text), y + 1 + font.lineHeight, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, text);
        add("text", x, y, x + font.width(text), y + font.lineHeight, color, text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color, true); }

    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }

    private void add(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        draws.add(String.format(Locale.ROOT, "%s %.1f %.1f %.1f %.1f #%08X%s", kind, Math.min(a.x, b.x), Math.min(a.y, b.y),
                Math.abs(b.x - a.x), Math.abs(b.y - a.y), color, text == null ? "" : " " + text));
    }
}
