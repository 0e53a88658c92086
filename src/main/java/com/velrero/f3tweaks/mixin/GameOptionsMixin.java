/*
 * Adds the mod's settings key mapping to the game's key list when the options object is built,
 * then reloads the saved options so any stored binding for that key takes effect. The options
 * constructor must finish first, because it fills the key list.
 */
package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.F3TweaksKeybinds;

import java.io.File;
import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Options.class)
public abstract class GameOptionsMixin {

    @Mutable
    @Final
    @Shadow
    public KeyMapping[] keyMappings;

    /**
     * Runs at RETURN, after the constructor has filled keyMappings.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/Minecraft;Ljava/io/File;)V", at = @At("RETURN"))
    private void f3tweaks$registerKey(Minecraft client, File optionsFile, CallbackInfo ci) {
        // contains compares with equals, so any entry equal to OPEN_SETTINGS stops a second copy
        // being added.
        if (Arrays.asList(keyMappings).contains(F3TweaksKeybinds.OPEN_SETTINGS)) {
            return; // already registered
        }

        // Copies into an array one slot longer; for example, 40 mappings become 41, and the new
        // key sits at index 40.
        KeyMapping[] newKeys = Arrays.copyOf(this.keyMappings, this.keyMappings.length + 1);
        newKeys[newKeys.length - 1] = F3TweaksKeybinds.OPEN_SETTINGS;
        this.keyMappings = newKeys;

        ((Options) (Object) this).load(); // load (from options.txt)
        // Runs after load so the game's key lookup is rebuilt from the bindings just read,
        // including the new one.
        KeyMapping.resetMapping();
    }
}
