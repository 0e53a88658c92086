/*
 * The first test drives the running client's overlay and checks which module takes each vanilla
 * debug line. The other tests call F3HudRenderer's static helpers directly. They cover how group
 * bounds stack in columns and stay on screen, how a vanilla line splits into label and value, and
 * how value colours are tinted.
 */
package com.velrero.f3tweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;
import com.velrero.f3tweaks.hud.F3HudRenderer.Bounds;
import com.velrero.f3tweaks.hud.F3HudRenderer.Line;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class HudRulesTest {
    @Test
    void gameLinesLandInTheFirstMatchingModule() throws Exception {
        Minecraft mc = StandInClient.fresh();
        // Each row holds a vanilla line, the flag passed to extractLines and the module expected
        // to take the line. "Other: q" lands in misc with true and in system_other with false.
        // "Minecraft server tick" lands in version, not server_ticks.
        Object[][] cases = {
                {"Minecraft server tick", true, "version"}, {"Server: 20 ticks", true, "server_ticks"},
                {"Targeted Entity: zombie", false, "target_entity"}, {"Entity render: 4", true, "render_entities"},
                {"Facing: north", true, "facing"}, {"Light: 15", true, "light"}, {"Local Day 3", true, "difficulty"},
                {"Sounds: 1/2", true, "sound"}, {"Heightmap: 70", true, "world"}, {"Java: 17", false, "java"},
                {"Mem: 50%", false, "memory"}, {"CPU: 2x", false, "cpu"}, {"GPU: x", false, "gpu"},
                {"GPU display", false, "display"}, {"Targeted Block: minecraft:stone", false, "target_block"},
                {"Targeted Fluid: minecraft:water", false, "target_fluid"}, {"Other: q", true, "misc"}, {"Other: q", false, "system_other"}};
        F3TweaksConfig c = F3TweaksConfig.get();
        for (Object[] k : cases) {
            for (String id : F3TweaksConfig.ORDER) {
                // Only one module is visible at a time, so a line's value is drawn only if that
                // module claims it.
                for (String other : F3TweaksConfig.ORDER) c.setVisible(other, other.equals(id));
                GuiGraphicsExtractor g = new GuiGraphicsExtractor();
                mc.gui.getDebugOverlay().extractLines(g, List.of((String) k[0], "Java: 21"), (Boolean) k[1]);
                long drawn = g.draws().stream().filter(l -> l.endsWith(" " + F3HudRenderer.fromVanilla((String) k[0], id).value())).count();
                // The expected module draws the value exactly twice and every other module draws
                // it not at all. The extra "Java: 21" line's draws end with no case's value, so
                // they never add to the count.
                assertEquals(id.equals(k[2]) ? 2 : 0, drawn, k[0] + " in " + id);
            }
        }
    }

    @Test
    void columnsStackAndCustomPlacesStayOnScreen() {
        Font font = new Font();
        F3TweaksConfig c = new F3TweaksConfig();
        Map<String, List<Line>> groups = new LinkedHashMap<>();
        F3HudRenderer.add(groups, F3HudRenderer.line("FPS", "60", "fps"));
        F3HudRenderer.add(groups, F3HudRenderer.line("XYZ", "1 / 2 / 3", "coordinates"));
        F3HudRenderer.add(groups, F3HudRenderer.line("Java", "17", "java"));
        F3HudRenderer.add(groups, F3HudRenderer.line("Heap", "1 MB", "java"));
        Map<String, Bounds> b = F3HudRenderer.calculateBounds(font, groups, c, 400, 300);
        // Widths match 6 px per character plus 4: "FPS: 60" is 7 characters, so 46, and "XYZ: 1 /
        // 2 / 3" is 14, so 88. The left column starts at (2, 4) and stacks 12-px lines. The two
        // java lines form a right-column group 2 px from the edge; it is 64 wide, from "Heap: 1
        // MB", and 24 high.
        assertEquals(new Bounds(2, 4, 46, 12), b.get("fps"));
        assertEquals(new Bounds(2, 16, 88, 12), b.get("coordinates"));
        assertEquals(new Bounds(400 - 64 - 2, 4, 64, 24), b.get("java"));

        c.setLayoutPosition("fps", 0.5f, 0.99f);
        c.setScale("java", 3f);
        b = F3HudRenderer.calculateBounds(font, groups, c, 400, 300);
        // Half of 400 gives x 200. Taking 0.99 of 300 would give 297 and push the 12-px box off
        // screen, so y is held at 288.
        assertEquals(new Bounds(200, 300 - 12, 46, 12), b.get("fps"));
        assertEquals(new Bounds(2, 4, 88, 12), b.get("coordinates"), "a custom group leaves its column");
        // The scale of 3 is held to 1.6, so 64 and 24 become 102.4 and 38.4, drawn as 102 and 38.
        assertEquals(new Bounds(400 - 102 - 2, 4, 102, 38), b.get("java"), "scale held to 1.6");
    }

    @Test
    void vanillaLinesSplitAtTheirLabel() {
        // A ": " near the start ends the label. ":5 fps" and the Chunks line, whose colon comes
        // only after 37 characters, split at the first space instead. A first space past 30
        // characters leaves the label empty.
        assertEquals(new Line("Facing: ", "north", "f"), F3HudRenderer.fromVanilla("Facing: north", "f"));
        assertEquals(new Line(":5 ", "fps", "f"), F3HudRenderer.fromVanilla(":5 fps", "f"));
        assertEquals(new Line("Chunks ", "x".repeat(30) + ": 1", "f"), F3HudRenderer.fromVanilla("Chunks " + "x".repeat(30) + ": 1", "f"));
        assertEquals(new Line("", "x".repeat(30) + " y", "f"), F3HudRenderer.fromVanilla("x".repeat(30) + " y", "f"));
    }

    @Test
    void valueTintBlendsTowardWhiteAndIsOpaque() {
        // The percent is the colour's share against white, held to 0–100, and alpha is always
        // forced to FF. Black at 50 gives 127.5 per channel, shown as 0x80. 250 keeps the colour
        // and -5 gives white.
        assertEquals(0xFF808080, F3HudRenderer.valueTint(0xFF000000, 50));
        assertEquals(0xFF123456, F3HudRenderer.valueTint(0x00123456, 100));
        assertEquals(0xFF123456, F3HudRenderer.valueTint(0xFF123456, 250));
        assertEquals(0xFFFFFFFF, F3HudRenderer.valueTint(0xFF123456, -5));
    }
}
