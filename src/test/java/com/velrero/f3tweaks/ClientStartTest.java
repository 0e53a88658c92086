/*
 * Checks what the first start leaves behind. The config file is at version 3, holds defaults and
 * has 24 visibility entries. The settings key is in the game's key list exactly once and bound to
 * K, as the game folder's options.txt sets it.
 */
package com.velrero.f3tweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientStartTest {
    @Test
    void startWritesDefaultsAndAddsTheReboundKeyOnce() throws Exception {
        Minecraft mc = StandInClient.fresh();
        JsonObject config = StandInClient.configFile();
        assertEquals(3, config.get("configVersion").getAsInt());
        assertTrue(config.get("enabled").getAsBoolean());
        assertEquals(24, config.getAsJsonObject("visible").size());
        assertEquals(1, Arrays.stream(mc.options.keyMappings).filter(k -> k == F3TweaksKeybinds.OPEN_SETTINGS).count());
        assertTrue(F3TweaksKeybinds.OPEN_SETTINGS.matches(new KeyEvent(GLFW.GLFW_KEY_K)));
    }
}
