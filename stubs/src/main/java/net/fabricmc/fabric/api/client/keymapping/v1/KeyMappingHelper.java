// Stand-in for Fabric API's key mapping helper. Here the mod adds its mapping to the options
// itself, so the helper only hands it back.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) { return mapping; }
}
