/*
 * Checks, through real key presses, that F3 with the settings key (here K) opens the settings
 * screen from the game but not over chat. K alone, or F3 with M, opens nothing.
 */
package com.velrero.f3tweaks;

import static com.velrero.f3tweaks.StandInClient.withF3;
import static com.velrero.f3tweaks.StandInClient.xdotool;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.velrero.f3tweaks.screen.F3TweaksScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

import org.junit.jupiter.api.Test;

class KeyboardTest {
    @Test
    void f3WithTheSettingsKeyOpensSettingsOnlyFromTheGame() throws Exception {
        Minecraft mc = StandInClient.fresh();
        xdotool("key", "k");
        assertNull(mc.gui.screen(), "the key without F3");
        withF3("m");
        assertNull(mc.gui.screen(), "M after the key was rebound to K");
        withF3("k");
        assertInstanceOf(F3TweaksScreen.class, mc.gui.screen());
        // Escape closes the settings screen back to no screen.
        xdotool("key", "Escape");
        assertNull(mc.gui.screen());
        xdotool("key", "t");
        withF3("k");
        assertInstanceOf(ChatScreen.class, mc.gui.screen(), "chat stays open");
    }
}
