/*
 * Holds the mod's single key mapping and its category. The category is registered when the class
 * loads. The mapping is created on the first register call.
 */
package com.velrero.f3tweaks;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class F3TweaksKeybinds {
    private F3TweaksKeybinds() {}

    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(F3TweaksClient.MOD_ID, "main"));

    /**
     * Null until register runs; the tick handler in F3TweaksClient reads it only after
     * onInitializeClient has called register.
     */
    public static KeyMapping OPEN_SETTINGS;

    public static void register() {
        // Guards against a second call registering a duplicate mapping.
        if (OPEN_SETTINGS != null) return;

        // Defaults to M; players can rebind it.
        OPEN_SETTINGS = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.f3tweaks.open_settings",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_M,
                CATEGORY
        ));
    }
}
