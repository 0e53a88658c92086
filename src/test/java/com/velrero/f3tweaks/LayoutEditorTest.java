/*
 * Drives the layout editor opened from the settings screen. It checks that the boxes the editor
 * draws and moves match where the HUD would draw each core group, and that each move is saved. hud
 * computes the bounds for the GUI area, and editorBoxesLessHud compares them with the editor's
 * last frame.
 */
package com.velrero.f3tweaks;

import static com.velrero.f3tweaks.StandInClient.click;
import static com.velrero.f3tweaks.StandInClient.configFile;
import static com.velrero.f3tweaks.StandInClient.drag;
import static com.velrero.f3tweaks.StandInClient.xdotool;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;
import com.velrero.f3tweaks.hud.F3HudRenderer.Bounds;
import com.velrero.f3tweaks.screen.F3TweaksScreen;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutEditorTest {
    private Minecraft mc;

    @BeforeEach
    void openEditor() throws Exception {
        mc = StandInClient.fresh();
        F3TweaksConfig.get().setVisible("fps", false);
        StandInClient.withF3("k");
        click("Edit Layout");
    }

    /** Where the HUD draws each core group now. */
    private Map<String, Bounds> hud() {
        // 427 x 240 is the 854 x 480 window at GUI scale 2, with the odd width rounded up.
        return F3HudRenderer.calculateBounds(mc.font, F3HudRenderer.buildCoreGroups(mc), F3TweaksConfig.get(), 427, 240);
    }

    /** The boxes the editor drew in its last frame, against those the HUD would draw. */
    private Set<String> editorBoxesLessHud() {
        // Box fills are picked out by their two colours. The substring drops "fill " and the
        // colour, leaving "x y w h".
        Set<String> boxes = StandInClient.frame().stream().filter(l -> l.startsWith("fill") && (l.endsWith("#44222222") || l.endsWith("#5533AAFF")))
                .map(l -> l.substring(5, l.lastIndexOf(' '))).collect(Collectors.toSet());
        // Removes each HUD box, written in the frame's "%d.0" form. Anything left is an editor box
        // the HUD would not draw.
        hud().values().forEach(b -> boxes.remove(String.format(Locale.ROOT, "%d.0 %d.0 %d.0 %d.0", b.x(), b.y(), b.width(), b.height())));
        return boxes;
    }

    @Test
    void modulesStayWhereTheHudDrawsThemWhilePinnedDraggedNudgedAndReset() throws Exception {
        F3TweaksConfig.get().layoutSnap = false;
        Map<String, Bounds> before = hud();
        assertEquals(Set.of(), editorBoxesLessHud());
        Bounds chunk = before.get("chunk");
        // A click without moving pins every shown group where it stands. Each gets a custom
        // position, but nothing moves.
        click(chunk.x() + 5, chunk.y() + 5, 1);
        assertEquals(before, hud(), "pinning moves nothing");
        assertEquals(Set.of(), editorBoxesLessHud());
        assertTrue(Arrays.stream(F3TweaksConfig.ORDER).filter(before::containsKey).allMatch(id -> F3TweaksConfig.get().layout(id).customPosition()));

        drag(chunk.x() + 5, chunk.y() + 5, chunk.x() + 105, chunk.y() + 85);
        assertEquals(new Bounds(chunk.x() + 100, chunk.y() + 80, chunk.width(), chunk.height()), hud().get("chunk"), "the box follows the cursor");
        JsonObject saved = configFile().getAsJsonObject("layout").getAsJsonObject("chunk");
        // The saved y is a fraction of the 240-px height.
        assertEquals((chunk.y() + 80) / 240f, saved.get("y").getAsFloat(), 1e-4);
        // Arrow keys nudge the box by 1 px: Down adds 1 to y and Left takes 1 from x.
        xdotool("key", "Down");
        xdotool("key", "Left");
        assertEquals(new Bounds(chunk.x() + 99, chunk.y() + 81, chunk.width(), chunk.height()), hud().get("chunk"));
        assertEquals((chunk.y() + 81) / 240f, configFile().getAsJsonObject("layout").getAsJsonObject("chunk").get("y").getAsFloat(), 1e-4);

        click("Reset Layout");
        assertEquals(before, hud());
        // Reset writes -1 as the group's x and puts the box back in its column.
        assertEquals(-1, configFile().getAsJsonObject("layout").getAsJsonObject("chunk").get("x").getAsFloat());
        click("Done");
        assertInstanceOf(F3TweaksScreen.class, mc.gui.screen());
    }

    @Test
    void draggedEdgesSnapOnlyWhileSnappingIsOn() {
        Bounds biome = hud().get("biome");
        // Left edge 3 px from the other modules' left edge, bottom 3 px above the button row.
        drag(biome.x() + 5, biome.y() + 5, 10, 198);
        // The drag alone would leave the box at (5, 193) with its bottom at 205. Snapping moves
        // the left edge to 2 and the bottom to 208, where the 32-px button row begins, so y
        // becomes 196.
        assertEquals(new Bounds(2, 240 - 32 - 12, biome.width(), 12), hud().get("biome"));
        xdotool("key", "Down");
        assertEquals(new Bounds(2, 240 - 32 - 12, biome.width(), 12), hud().get("biome"), "a nudge stays above the button row");
        F3TweaksConfig.get().layoutSnap = false;
        // Grabs the snapped box 5 px in from its corner at (2, 196) and drops it at (10, 198).
        // With snapping off it lands at (5, 193).
        drag(7, 201, 10, 198);
        assertEquals(new Bounds(5, 193, biome.width(), 12), hud().get("biome"));
    }
}
