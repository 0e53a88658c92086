/*
 * Clicks through the settings screen's General, Modules and Colors tabs. It checks what each
 * button shows and what reaches the config file, which each change writes at once.
 */
package com.velrero.f3tweaks;

import static com.velrero.f3tweaks.StandInClient.box;
import static com.velrero.f3tweaks.StandInClient.click;
import static com.velrero.f3tweaks.StandInClient.configFile;
import static com.velrero.f3tweaks.StandInClient.shows;
import static com.velrero.f3tweaks.StandInClient.withF3;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.screen.F3ColorPickerScreen;
import com.velrero.f3tweaks.screen.F3LayoutEditorScreen;
import com.velrero.f3tweaks.screen.F3TweaksScreen;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsScreenTest {
    private Minecraft mc;

    @BeforeEach
    void start() throws Exception {
        mc = StandInClient.fresh();
    }

    @Test
    void generalTabTogglesCyclesResetsAndSaves() throws Exception {
        F3TweaksConfig c = F3TweaksConfig.get();
        // These starting values make the cycles below wrap: background at 100%, tint at its 40%
        // top and precision at 3.
        c.backgroundColor = 0xFF000000;
        c.valueTintPercent = 40;
        c.coordinatePrecision = 3;
        withF3("k");
        // Each pair is a button label and its JSON key, and all five start ON after the reset.
        String[][] toggles = {{"F3Tweaks", "enabled"}, {"Text Shadow", "textShadow"}, {"Line Background", "background"},
                {"Click-to-Copy Coords", "coordinateClickCopy"}, {"Layout Snapping", "layoutSnap"}};
        for (String[] t : toggles) {
            click(t[0] + ": ON");
            assertTrue(shows(t[0] + ": OFF"));
            assertFalse(configFile().get(t[1]).getAsBoolean(), t[1]);
        }
        click("Background: 100%");
        click("Background: 0%");
        // Background goes from 100% to 0% and then on to the next step. That step is saved as
        // alpha 26 over black.
        assertEquals(26 << 24, configFile().get("backgroundColor").getAsInt());
        click("Value Tint: 40%");
        // Tint wraps from 40% to 0, as precision does from 3.
        assertEquals(0, configFile().get("valueTintPercent").getAsInt());
        click("Coord Precision: 3");
        assertEquals(0, configFile().get("coordinatePrecision").getAsInt());

        click("Edit Layout");
        assertInstanceOf(F3LayoutEditorScreen.class, mc.gui.screen());
        click("Done");
        // Reset All Defaults restores the values both on screen and on disk.
        click("Reset All Defaults");
        assertTrue(shows("F3Tweaks: ON") && shows("Background: 30%") && shows("Value Tint: 25%"));
        assertTrue(configFile().get("enabled").getAsBoolean());
        // A value changed only in memory reaches the file when Done saves and closes the screen.
        F3TweaksConfig.get().coordinatePrecision = 2;
        click("Done");
        assertNull(mc.gui.screen());
        assertEquals(2, configFile().get("coordinatePrecision").getAsInt());
    }

    @Test
    void modulesTabTogglesEveryModuleAcrossPages() throws Exception {
        withF3("k");
        click("Modules");
        // box gives x, y, width and height. The pager row's top must sit at least 20 px above
        // Done's.
        assertTrue(box("text", "Page 1 / 3")[1] + 20 <= box("text", "Done")[1], "the pager row clears Done");
        for (int i = 0; i < F3TweaksConfig.ORDER.length; i++) {
            String id = F3TweaksConfig.ORDER[i];
            // Ten modules fit on each page, so Next is clicked before every tenth id.
            if (i > 0 && i % 10 == 0) click("Next >");
            boolean was = F3TweaksConfig.get().isVisible(id);
            click(F3TweaksConfig.displayName(id) + (was ? ": ON" : ": OFF"));
            assertEquals(!was, configFile().getAsJsonObject("visible").get(id).getAsBoolean(), id);
        }
        assertTrue(shows("Page 3 / 3"));
        click("< Previous");
        assertTrue(shows("Page 2 / 3"));
        // FPS started on and Java off, so once every module is flipped the overlay drops FPS and
        // draws Java.
        assertFalse(shows("FPS: "), "the overlay follows");
        assertTrue(shows("Java: "));
    }

    @Test
    void colourPickerSetsRestoresAndReturnsToTheSamePage() throws Exception {
        withF3("k");
        click("Colors");
        assertTrue(box("text", "Reset Module Colors")[1] + 20 <= box("text", "Done")[1], "the reset row clears Done");
        click("Next >");
        // The Java / JVM row is on page 2 and shows its default colour.
        click("Java / JVM: #AAAAFF");
        assertInstanceOf(F3ColorPickerScreen.class, mc.gui.screen());
        // The swatch is found by its fill colour and clicked at its middle.
        double[] swatch = box("fill", "#FFFF5555");
        StandInClient.click(swatch[0] + swatch[2] / 2, swatch[1] + swatch[3] / 2, 1);
        assertEquals(0xFFFF5555, configFile().getAsJsonObject("colors").get("java").getAsInt());
        click("Default Color");
        assertEquals(0xFFAAAAFF, configFile().getAsJsonObject("colors").get("java").getAsInt());
        // Picks red again before Done, so the Colors tab shows it and comes back on page 2.
        StandInClient.click(swatch[0] + swatch[2] / 2, swatch[1] + swatch[3] / 2, 1);
        click("Done");
        assertInstanceOf(F3TweaksScreen.class, mc.gui.screen());
        assertTrue(shows("Java / JVM: #FF5555") && shows("Page 2 / 3"));
        // Reset Module Colors restores Java's default and saves it.
        click("Reset Module Colors");
        assertTrue(shows("Java / JVM: #AAAAFF"));
        assertEquals(0xFFAAAAFF, configFile().getAsJsonObject("colors").get("java").getAsInt());
    }
}
