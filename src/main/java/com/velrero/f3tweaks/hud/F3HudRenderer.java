/*
 * Builds labelled HUD lines from the player's state and the config, groups them by id, lays the
 * groups out and draws them. buildCoreGroups and fromVanilla produce Line records that add files
 * under their id. calculateBounds turns each group into a scaled screen rectangle in
 * F3TweaksConfig.ORDER, stacking groups without a custom position down the left or right edge.
 * renderGroups recomputes those bounds for the current window, draws each group inside its
 * rectangle and returns the map so callers can hit-test clicks with Bounds.contains. The clipboard
 * helpers return the same coordinates as plain space-separated text.
 */
package com.velrero.f3tweaks.hud;

import com.velrero.f3tweaks.config.F3TweaksConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class F3HudRenderer {
	/**
	 * PAD_X is the smallest width groupRawWidth can return, and PAD_Y is the height it gives an
	 * empty list.
	 */
	private static final int PAD_X = 1;
	private static final int PAD_Y = 1;

	private F3HudRenderer() {
	}

	/**
	 * label already carries its trailing separator (": " from line, colon plus space or a space
	 * from fromVanilla), so drawLine places value directly after the label's width.
	 */
	public record Line(String label, String value, String id) {
	}

	public record Bounds(int x, int y, int width, int height) {
		/**
		 * All four edges are inclusive, so a point exactly at x + width or y + height still counts
		 * as inside.
		 */
		public boolean contains(double mx, double my) {
			return mx >= x && mx <= x + width && my >= y && my <= y + height;
		}
	}

	/**
	 * With no player or level this returns an empty map, so there is nothing to draw and nothing
	 * to click. Each visible id adds one line; the drawing order later comes from ORDER, not from
	 * the order of these checks.
	 */
	public static Map<String, List<Line>> buildCoreGroups(Minecraft client) {
		Map<String, List<Line>> groups = new LinkedHashMap<>();
		if (client.player == null || client.level == null) {
			return groups;
		}
		F3TweaksConfig c = F3TweaksConfig.get();
		BlockPos pos = client.player.blockPosition();
		ChunkPos chunk = ChunkPos.containing(pos);

		if (c.isVisible("fps")) {
			add(groups, line("FPS", Integer.toString(client.getFps()), "fps"));
		}
		if (c.isVisible("coordinates")) {
			add(groups, line("XYZ", formatCoords(client.player.getX(), client.player.getY(), client.player.getZ(), c.coordinatePrecision), "coordinates"));
		}
		if (c.isVisible("coord_conversion")) {
			Line l = conversionLine(client);
			if (l != null) {
				add(groups, l);
			}
		}
		if (c.isVisible("block")) {
			add(groups, line("Block", pos.getX() + " " + pos.getY() + " " + pos.getZ(), "block"));
		}
		if (c.isVisible("chunk")) {
			// floorMod keeps offsets in 0..15 for negative coordinates: x = -1 gives 15, where %
			// would give -1.
			int rx = Math.floorMod(pos.getX(), 16);
			int ry = Math.floorMod(pos.getY(), 16);
			int rz = Math.floorMod(pos.getZ(), 16);
			add(groups, line("Chunk", rx + " " + ry + " " + rz + " in " + chunk.x() + " " + chunk.z(), "chunk"));
		}
		if (c.isVisible("biome")) {
			// Falls back to "unknown" when the biome holder has no registry key.
			String biome = client.level.getBiome(pos).unwrapKey().map(ResourceKey::identifier).map(Object::toString).orElse("unknown");
			add(groups, line("Biome", biome, "biome"));
		}
		return groups;
	}

	/**
	 * The Nether uses one eighth of the overworld X and Z, and Y is copied unchanged: overworld
	 * 800, 64, -80 shows Nether 100, 64, -10. Any other dimension returns null, so the line is
	 * skipped and the clipboard helper returns "".
	 */
	public static Line conversionLine(Minecraft client) {
		if (client.player == null || client.level == null) {
			return null;
		}
		ResourceKey<Level> dim = client.level.dimension();
		double x = client.player.getX();
		double y = client.player.getY();
		double z = client.player.getZ();
		int p = F3TweaksConfig.get().coordinatePrecision;
		if (dim.equals(Level.OVERWORLD)) {
			return line("Nether", formatCoords(x / 8.0, y, z / 8.0, p), "coord_conversion");
		}
		if (dim.equals(Level.NETHER)) {
			return line("Overworld", formatCoords(x * 8.0, y, z * 8.0, p), "coord_conversion");
		}
		return null;
	}

	private static String formatCoords(double x, double y, double z, int precision) {
		// Precision is clamped to 0..3, so 5 prints 12.34567 as "12.346". Locale.ROOT keeps a dot
		// as the decimal separator whatever the system locale.
		int p = Math.max(0, Math.min(3, precision));
		return String.format(Locale.ROOT, "%." + p + "f / %." + p + "f / %." + p + "f", x, y, z);
	}

	public static String currentCoordinatesForClipboard(Minecraft c) {
		if (c.player == null) {
			return "";
		}
		// Swaps the " / " separators for spaces: "1.50 / 64.00 / -3.25" becomes "1.50 64.00
		// -3.25".
		return formatCoords(c.player.getX(), c.player.getY(), c.player.getZ(), F3TweaksConfig.get().coordinatePrecision).replace(" / ", " ");
	}

	public static String blockCoordinatesForClipboard(Minecraft c) {
		if (c.player == null) {
			return "";
		}
		BlockPos p = c.player.blockPosition();
		return p.getX() + " " + p.getY() + " " + p.getZ();
	}

	public static String chunkCoordinatesForClipboard(Minecraft c) {
		if (c.player == null) {
			return "";
		}
		ChunkPos p = ChunkPos.containing(c.player.blockPosition());
		return p.x() + " " + p.z();
	}

	public static String convertedCoordinatesForClipboard(Minecraft c) {
		Line l = conversionLine(c);
		return l == null ? "" : l.value().replace(" / ", " ");
	}

	public static void add(Map<String, List<Line>> g, Line l) {
		// computeIfAbsent lets several lines with the same id share one group list.
		g.computeIfAbsent(l.id(), k -> new ArrayList<>()).add(l);
	}

	public static Line line(String label, String value, String id) {
		return new Line(label + ": ", value, id);
	}

	/**
	 * Splits at the first colon when it lies at index 1..31 and keeps the colon in the label, so
	 * "Facing: north" gives label "Facing: " and value "north". Otherwise it splits at the first
	 * space within index 1..23. Failing both, the whole string becomes the value with an empty
	 * label.
	 */
	public static Line fromVanilla(String raw, String id) {
		int colon = raw.indexOf(':');
		if (colon > 0 && colon < 32) {
			return new Line(raw.substring(0, colon + 1) + " ", raw.substring(colon + 1).trim(), id);
		}
		int sp = raw.indexOf(' ');
		if (sp > 0 && sp < 24) {
			return new Line(raw.substring(0, sp) + " ", raw.substring(sp + 1), id);
		}
		return new Line("", raw, id);
	}

	public static Map<String, Bounds> renderGroups(GuiGraphicsExtractor g, Font font, Map<String, List<Line>> groups, F3TweaksConfig c, String selected) {
		Minecraft mc = Minecraft.getInstance();
		// Bounds are computed from the GUI-scaled window size, the same inputs ChatScreenMixin
		// passes, so click boxes line up with the drawn groups when the groups match. A group
		// whose id is not in ORDER gets no bounds and is never drawn.
		Map<String, Bounds> b = calculateBounds(font, groups, c, mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
		for (String id : F3TweaksConfig.ORDER) {
			List<Line> ls = groups.get(id);
			Bounds bb = b.get(id);
			if (ls != null && !ls.isEmpty() && bb != null) {
				drawGroup(g, font, id, ls, bb, c, id.equals(selected));
			}
		}
		return b;
	}

	public static Map<String, Bounds> calculateBounds(Font font, Map<String, List<Line>> groups, F3TweaksConfig c, int sw, int sh) {
		Map<String, Bounds> r = new LinkedHashMap<>();
		// ly and ry are the next free y on the left and right stacks. Groups with a custom
		// position advance neither stack.
		int ly = 4;
		int ry = 4;
		for (String id : F3TweaksConfig.ORDER) {
			List<Line> ls = groups.get(id);
			if (ls == null || ls.isEmpty()) {
				continue;
			}
			F3TweaksConfig.LayoutEntry e = c.layout(id);
			float s = e.scale;
			int rw = groupRawWidth(font, ls);
			int rh = groupRawHeight(font, ls);
			// The scaled size is rounded and kept at least 1: a raw width of 100 at scale 0.75
			// gives 75.
			int w = Math.max(1, Math.round(rw * s));
			int h = Math.max(1, Math.round(rh * s));
			int x;
			int y;
			if (e.customPosition()) {
				// e.x and e.y are fractions of the screen, so e.x = 0.5 on a 400-wide screen gives
				// 200. That is then clamped so the whole group stays on screen, and to 0 when the
				// group is wider than the screen.
				x = clamp(Math.round(e.x * sw), 0, Math.max(0, sw - w));
				y = clamp(Math.round(e.y * sh), 0, Math.max(0, sh - h));
			} else if (F3TweaksConfig.defaultRightSide(id)) {
				// Right-side groups sit flush against the right edge with a 2-pixel margin.
				x = Math.max(0, sw - w - 2);
				y = ry;
				ry += h;
			} else {
				x = 2;
				y = ly;
				ly += h;
			}
			r.put(id, new Bounds(x, y, w, h));
		}
		return r;
	}

	public static int groupRawWidth(Font f, List<Line> ls) {
		int m = PAD_X;
		for (Line l : ls) {
			// The extra 4 covers the 2-pixel margin drawGroup leaves on each side of a line.
			m = Math.max(m, f.width(l.label()) + f.width(l.value()) + 4);
		}
		return m;
	}

	public static int groupRawHeight(Font f, List<Line> ls) {
		// Each line takes lineHeight + 3, the same step drawGroup uses: lineHeight 9 with 3 lines
		// gives 36.
		return ls.isEmpty() ? PAD_Y : ls.size() * (f.lineHeight + 3);
	}

	/**
	 * Drawing happens in unscaled units after the translate and scale, so the raw width and height
	 * used here map onto the Bounds size up to rounding. DebugHudMixin passes null as selected, so
	 * no highlight shows on that path.
	 */
	private static void drawGroup(GuiGraphicsExtractor g, Font f, String id, List<Line> ls, Bounds b, F3TweaksConfig c, boolean selected) {
		float s = c.layout(id).scale;
		int rw = groupRawWidth(f, ls);
		int lh = f.lineHeight + 3;
		boolean right = F3TweaksConfig.defaultRightSide(id);
		g.pose().pushMatrix();
		g.pose().translate(b.x(), b.y());
		g.pose().scale(s, s);
		if (selected) {
			// The highlight fill and outline both span -3 to rw + 3 horizontally and -3 to raw
			// height + 1 vertically.
			g.fill(-3, -3, rw + 3, groupRawHeight(f, ls) + 1, 0x4433AAFF);
			outline(g, -3, -3, rw + 6, groupRawHeight(f, ls) + 4, 0xFF66CCFF);
		}
		int y = 0;
		for (Line l : ls) {
			int lw = f.width(l.label()) + f.width(l.value());
			// On right-side groups each line is right-aligned inside rw with the same 2-pixel
			// margin.
			int x = right ? rw - lw - 2 : 2;
			drawLine(g, f, l, x, y, c);
			y += lh;
		}
		g.pose().popMatrix();
	}

	private static void drawLine(GuiGraphicsExtractor g, Font f, Line l, int x, int y, F3TweaksConfig c) {
		int lc = c.color(l.id());
		int vc = valueTint(lc, c.valueTintPercent);
		int lw = f.width(l.label());
		int tw = lw + f.width(l.value());
		// The background box extends 1 pixel beyond each line's text on every side.
		if (c.background) {
			g.fill(x - 1, y - 1, x + tw + 1, y + f.lineHeight + 1, c.backgroundColor);
		}
		g.text(f, l.label(), x, y, lc, c.textShadow);
		g.text(f, l.value(), x + lw, y, vc, c.textShadow);
	}

	private static void outline(GuiGraphicsExtractor g, int x, int y, int w, int h, int c) {
		// Draws four 1-pixel strips along the inside edges of the rectangle from x, y to x + w, y
		// + h.
		g.fill(x, y, x + w, y + 1, c);
		g.fill(x, y + h - 1, x + w, y + h, c);
		g.fill(x, y, x + 1, y + h, c);
		g.fill(x + w - 1, y, x + w, y + h, c);
	}

	/**
	 * Blends each RGB channel toward white: 100 keeps the colour and 0 gives white. A channel of
	 * 55 at 50 percent becomes 255 - 200 * 50 / 100 = 155. The input alpha is dropped and the
	 * result is always opaque.
	 */
	public static int valueTint(int color, int percent) {
		int p = Math.max(0, Math.min(100, percent));
		int r = color >> 16 & 0xff;
		int gg = color >> 8 & 0xff;
		int b = color & 0xff;
		r = 255 - (255 - r) * p / 100;
		gg = 255 - (255 - gg) * p / 100;
		b = 255 - (255 - b) * p / 100;
		return 0xff000000 | (r << 16) | (gg << 8) | b;
	}

	private static int clamp(int v, int a, int b) {
		return Math.max(a, Math.min(b, v));
	}
}
