/*
 * Exercises loading and saving of the shared config against the real file and its .bak copy in the
 * client's game folder. It covers the backup kept on each save, the fallback from broken files,
 * migration of older versions and the clamping of values read in. Each test starts from defaults,
 * which StandInClient.fresh resets.
 */
package com.velrero.f3tweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrero.f3tweaks.config.F3TweaksConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = StandInClient.DIR.resolve("config/f3tweaks.json");
    private static final Path BACKUP = StandInClient.DIR.resolve("config/f3tweaks.json.bak");

    @BeforeEach
    void start() throws Exception {
        StandInClient.fresh();
    }

    @Test
    void eachSaveKeepsThePreviousFileAsTheBackup() throws Exception {
        F3TweaksConfig.get().valueTintPercent = 5;
        F3TweaksConfig.save();
        F3TweaksConfig.get().valueTintPercent = 15;
        F3TweaksConfig.save();
        // The backup holds the first save's 5, so each save copies the old file aside before
        // writing. The matched text relies on pretty printing with a space after each colon.
        assertTrue(Files.readString(BACKUP).contains("\"valueTintPercent\": 5,"));
        assertTrue(Files.readString(FILE).contains("\"valueTintPercent\": 15,"));
    }

    @Test
    void aBrokenFileFallsBackToTheBackupThenToDefaults() throws Exception {
        // This truncated JSON cannot parse, so load reads the backup instead. The backup's one
        // field gives 35 and leaves every other field at its default.
        Files.writeString(FILE, "{\"enabled\": ");
        Files.writeString(BACKUP, "{\"valueTintPercent\": 35}");
        F3TweaksConfig.load();
        assertEquals(35, F3TweaksConfig.get().valueTintPercent);
        Files.writeString(BACKUP, "[1,");
        F3TweaksConfig.load();
        assertEquals(25, F3TweaksConfig.get().valueTintPercent);
        // A value set only in memory does not survive. With the main file broken and no backup,
        // load goes back to the default 25.
        F3TweaksConfig.get().valueTintPercent = 35;
        Files.delete(BACKUP);
        F3TweaksConfig.load();
        assertEquals(25, F3TweaksConfig.get().valueTintPercent);
    }

    @Test
    void oldFilesMigrate() throws Exception {
        // A version-1 file keeps one "system" entry in visible, colors and layout. Migration
        // copies it to each of the six ids below. -65536 is 0xFFFF0000 read as a signed int.
        String system = "\"visible\": {\"system\": true}, \"colors\": {\"system\": -65536}, \"layout\": {\"system\": {\"x\": 0.5, \"y\": 0.25, \"scale\": 1.2}}";
        Files.writeString(FILE, "{\"configVersion\": 1, \"valueTintPercent\": 10, " + system + "}");
        F3TweaksConfig.load();
        F3TweaksConfig c = F3TweaksConfig.get();
        for (String id : new String[]{"java", "memory", "cpu", "gpu", "display", "system_other"}) {
            assertTrue(c.isVisible(id), id);
            assertEquals(0xFFFF0000, c.color(id), id);
            assertEquals(0.5f, c.layout(id).x);
            assertEquals(0.25f, c.layout(id).y);
            assertEquals(1.2f, c.layout(id).scale);
        }
        // A tint of 10 from a version-1 or version-2 file reads as the default 25, and the version
        // is raised to 3.
        assertEquals(25, c.valueTintPercent);
        assertEquals(3, c.configVersion);

        Files.writeString(FILE, "{\"configVersion\": 2, \"valueTintPercent\": 10, " + system + "}");
        F3TweaksConfig.load();
        assertFalse(F3TweaksConfig.get().isVisible("java"), "only version 1 migrates");
        assertEquals(25, F3TweaksConfig.get().valueTintPercent);
        Files.writeString(FILE, "{\"configVersion\": 3, \"valueTintPercent\": 10}");
        F3TweaksConfig.load();
        assertEquals(10, F3TweaksConfig.get().valueTintPercent, "an explicit 10 in a version-3 file stays");
    }

    @Test
    void valuesAreHeldToTheirRanges() throws Exception {
        Files.writeString(FILE, "{\"valueTintPercent\": 90, \"coordinatePrecision\": -2, "
                + "\"layout\": {\"fps\": {\"x\": 1.5, \"y\": -1, \"scale\": 0}, \"block\": {\"x\": 0.2, \"y\": 0.3, \"scale\": 3}}}");
        F3TweaksConfig.load();
        F3TweaksConfig c = F3TweaksConfig.get();
        // Out-of-range values are held: tint 90 becomes 40, precision -2 becomes 0, x 1.5 becomes
        // 1 and scale 3 becomes 1.6. A y of -1 leaves the position not custom, and a scale of 0
        // reads as 1.0.
        assertEquals(40, c.valueTintPercent);
        assertEquals(0, c.coordinatePrecision);
        assertEquals(1f, c.layout("fps").x);
        assertFalse(c.layout("fps").customPosition());
        assertEquals(1.0f, c.layout("fps").scale);
        assertEquals(1.6f, c.layout("block").scale);
    }
}
