/*
 * Opens the mod's settings screen when its key is pressed while F3 is held down, no screen is
 * open, and the event comes from the game window. The check hooks the start of keyPress, and the
 * press is cancelled only after the screen opens.
 */
package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.ClientScreens;
import com.velrero.f3tweaks.F3TweaksKeybinds;
import com.velrero.f3tweaks.screen.F3TweaksScreen;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class KeyboardMixin {

    @Inject(method = "keyPress(JILnet/minecraft/client/input/KeyEvent;)V", at = @At("HEAD"), cancellable = true)
    private void f3tweaks$keyboard(long window, int action, KeyEvent input, CallbackInfo ci) {
        // Releases and key repeats are ignored, so holding the key opens the screen once and not
        // on every repeat.
        if (action != GLFW.GLFW_PRESS) return;

        Minecraft client = Minecraft.getInstance();
        // Skip when a screen is open or the event comes from a different window.
        if (ClientScreens.current(client) != null || client.getWindow().handle() != window) return;

        // matches checks the event against the mapping's current binding, so a rebound key still
        // works.
        if (!F3TweaksKeybinds.OPEN_SETTINGS.matches(input)) return;
        // F3 is polled directly from GLFW, so its state is read at the moment the other key goes
        // down.
        boolean f3Held = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F3) == GLFW.GLFW_PRESS;
        if (!f3Held) return;

        // Pressing the bound key without F3 returns early above, and that press reaches the game
        // as normal.
        ClientScreens.set(client, new F3TweaksScreen());
        // Cancel only after the screen opens, so unmatched keys still reach keyPress.
        ci.cancel();
    }
}
