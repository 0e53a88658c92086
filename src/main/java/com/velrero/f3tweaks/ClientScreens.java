/*
 * Static helpers that read and replace the client's open screen through the gui field of
 * Minecraft.
 */
package com.velrero.f3tweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientScreens {
    private ClientScreens() {}

    public static Screen current(Minecraft mc) {
        return mc.gui.screen();
    }

    public static void set(Minecraft mc, Screen screen) {
        mc.gui.setScreen(screen);
    }
}
