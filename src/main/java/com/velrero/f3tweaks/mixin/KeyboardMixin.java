package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.F3TweaksKeybinds;
import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.screen.F3TweaksScreen;

import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class KeyboardMixin {

    @Inject(method = "method_1466(JILnet/minecraft/class_11908;)V", at = @At("HEAD"), cancellable = true)
    private void f3tweaks$keyboard(long window, int action, class_11908 input, CallbackInfo ci) {
        // Only presses are handled; other actions go through to the original method untouched.
        if (action != GLFW.GLFW_PRESS) return;

        class_310 client = class_310.method_1551();
        // Skip when field_1755 is set or the event comes from a different window.
        if (client.field_1755 != null || client.method_22683().method_4490() != window) return;

        F3TweaksConfig.get();
        if (!F3TweaksKeybinds.OPEN_SETTINGS.method_1417(input)) return;
        // F3 is read straight from GLFW for this window, so it must be physically down.
        boolean f3Held = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F3) == GLFW.GLFW_PRESS;
        if (!f3Held) return;

        client.method_1507(new F3TweaksScreen());
        // Cancel only after the screen opens, so unmatched keys still reach method_1466.
        ci.cancel();
    }
}
