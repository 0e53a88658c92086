/*
 * Client entry point that loads the config, registers the settings key, and checks that key at the
 * end of every client tick. Each tick drains every queued click, so presses are never carried into
 * a later tick.
 */
package com.velrero.f3tweaks;

import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.screen.F3TweaksScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.glfw.GLFW;

public final class F3TweaksClient implements ClientModInitializer {
    public static final String MOD_ID = "f3tweaks";

    @Override
    public void onInitializeClient() {
        F3TweaksConfig.load();
        F3TweaksKeybinds.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (F3TweaksKeybinds.OPEN_SETTINGS.consumeClick()) {
                // A click that arrives while any screen is already open is consumed and dropped
                // here, not kept for later.
                if (ClientScreens.current(client) != null) continue;
                // GLFW reports the live key state, so F3 must be held at the moment of the tick,
                // not merely when the settings key was pressed.
                long window = client.getWindow().handle();
                // The settings key only opens the screen while F3 is held down.
                if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F3) == GLFW.GLFW_PRESS) {
                    ClientScreens.set(client, new F3TweaksScreen());
                }
            }
        });
    }
}
