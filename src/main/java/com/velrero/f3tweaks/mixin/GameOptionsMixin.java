package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.F3TweaksKeybinds;

import java.io.File;
import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_315.class)
public abstract class GameOptionsMixin {

    @Mutable
    @Final
    @Shadow
    public class_304[] field_1839;

    /**
     * Runs at RETURN, after the constructor has filled field_1839.
     */
    @Inject(method = "<init>(Lnet/minecraft/class_310;Ljava/io/File;)V", at = @At("RETURN"))
    private void f3tweaks$registerKey(class_310 client, File optionsFile, CallbackInfo ci) {
        // Keeps OPEN_SETTINGS from appearing twice in the array.
        if (Arrays.asList(field_1839).contains(F3TweaksKeybinds.OPEN_SETTINGS)) {
            return; // already registered
        }

        // copyOf keeps every existing entry in order and adds one empty slot, e.g. length 50
        // becomes 51 with index 50 free.
        class_304[] newKeys = Arrays.copyOf(this.field_1839, this.field_1839.length + 1);
        newKeys[newKeys.length - 1] = F3TweaksKeybinds.OPEN_SETTINGS;
        this.field_1839 = newKeys;

        ((class_315) (Object) this).method_1636(); // load (from options.txt)
        class_304.method_1426();
    }
}
