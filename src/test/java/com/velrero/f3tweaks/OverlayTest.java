/*
 * Turns on the F3 overlay in the running client and checks the drawn frame. Each frame line holds
 * a kind, x, y, width, height, ARGB colour and text. The tests cover module colours, tint, shadow,
 * background, coordinate conversion, placement and scale, and the game's own lines when the
 * overlay is disabled.
 */
package com.velrero.f3tweaks;

import static com.velrero.f3tweaks.StandInClient.frame;
import static com.velrero.f3tweaks.StandInClient.place;
import static com.velrero.f3tweaks.StandInClient.shows;
import static com.velrero.f3tweaks.StandInClient.xdotool;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrero.f3tweaks.config.F3TweaksConfig;

import java.util.List;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverlayTest {
    @BeforeEach
    void showOverlay() throws Exception {
        StandInClient.fresh();
        xdotool("key", "F3");
    }

    @Test
    void coreGroupsShowThePlayersPlaceInModuleColours() {
        List<String> frame = frame();
        // The background reaches 1 px past the text on each side. Its alpha 0x4D is the default
        // 30% of 255, 76.5 rounded.
        assertTrue(frame.contains("fill 3.0 15.0 134.0 11.0 #4D000000"), "line background");
        // The shadow sits 1 px down and right, in the colour divided by 4: 0x55 becomes 0x15 and
        // 0xFF becomes 0x3F.
        assertTrue(frame.contains("text 5.0 17.0 30.0 9.0 #FF153F3F XYZ: "), "label shadow");
        assertTrue(frame.contains("text 4.0 16.0 30.0 9.0 #FF55FFFF XYZ: "));
        // Coordinates show one decimal by default, so -3.25 shows as -3.3. The default 25% tint
        // turns 0x55 into 0xD5: 85 * 0.25 + 255 * 0.75 = 212.5.
        assertTrue(frame.contains("text 34.0 16.0 102.0 9.0 #FFD5FFFF 1.5 / 64.0 / -3.3"), "value in the tinted shade");
        assertTrue(frame.contains("text 52.0 28.0 102.0 9.0 #FFD5F3FF 0.2 / 64.0 / -0.4"), "Nether conversion");
        assertTrue(frame.contains("text 46.0 40.0 42.0 9.0 #FFFFEAD5 1 64 -4"));
        assertTrue(frame.contains("text 46.0 52.0 84.0 9.0 #FFEAFFD5 1 0 12 in 0 -1"));
        assertTrue(frame.contains("text 46.0 64.0 96.0 9.0 #FFD5FFD5 minecraft:plains"));
        assertFalse(shows("Minecraft 26.1 (stand-in/fabric)"), "hidden modules");
    }

    @Test
    void conversionFollowsTheDimension() {
        F3TweaksConfig.get().coordinatePrecision = 0;
        place(800, 64, 0, Level.OVERWORLD);
        StandInClient.pump(100);
        // In the overworld 800 / 8 gives 100. In the Nether, 10 and -2 times 8 give 80 and -16,
        // and y stays the same.
        assertTrue(shows("Nether: "));
        assertTrue(shows("100 / 64 / 0"));
        place(10, 70, -2, Level.NETHER);
        StandInClient.pump(100);
        assertTrue(shows("Overworld: "));
        assertTrue(shows("80 / 70 / -16"));
    }

    @Test
    void settingsShapeTheOverlay() {
        F3TweaksConfig c = F3TweaksConfig.get();
        c.setVisible(F3TweaksConfig.JAVA, true);
        c.setVisible(F3TweaksConfig.FPS, false);
        c.setLayoutPosition(F3TweaksConfig.BIOME, 0.5f, 0.5f);
        c.setScale(F3TweaksConfig.BIOME, 1.5f);
        c.background = false;
        c.textShadow = false;
        StandInClient.pump(100);
        List<String> frame = frame();
        String java = "Java: " + System.getProperty("java.version") + " 64bit";
        // The right-column box is 2 px from the edge and as wide as the text, 6 px per character
        // plus 4. The label starts 2 px inside it.
        assertTrue(frame.contains("text " + (427 - 2 - (java.length() * 6 + 4) + 2) + ".0 4.0 36.0 9.0 #FFAAAAFF Java: "), "right column");
        assertFalse(shows("FPS: "));
        // Scale 1.5 gives height 9 * 1.5 = 13.5 and width 42 * 1.5 = 63 for "Biome: ".
        assertTrue(frame.contains("text 217.0 120.0 63.0 13.5 #FF55FF55 Biome: "), "custom place and scale");
        assertTrue(frame.stream().noneMatch(l -> l.startsWith("fill")), "no background");
        assertTrue(frame.stream().noneMatch(l -> l.contains("#FF153F3F")), "no shadow");
        c.enabled = false;
        StandInClient.pump(100);
        assertTrue(shows("#FFE0E0E0 Minecraft 26.1 (stand-in/fabric)"), "the game's own lines");
    }
}
