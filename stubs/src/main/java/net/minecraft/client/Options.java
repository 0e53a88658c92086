// Stand-in for Minecraft's options: the key mappings, with rebound keys read from options.txt
// lines such as key_key.chat:key.keyboard.t.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;

import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Options {
    private static final String KEYBOARD = "key.keyboard.";

    public final KeyMapping keyChat = new KeyMapping("key.chat", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_T,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("multiplayer")));
    public final KeyMapping[] keyMappings;
    private final File optionsFile;

    public Options(Minecraft minecraft, File optionsFile) {
        this.optionsFile = optionsFile;
        this.keyMappings = new KeyMapping[]{keyChat};
        load();
    }

    public void load() {
        if (!optionsFile.exists()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                int colon = line.indexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                String name = line.substring(4, colon);
                String value = line.substring(colon + 1).trim();
                // Only one-character keyboard names are read here. The character's upper-case code
                // is used as the key, so "key.keyboard.t" gives 'T', which is 84, the GLFW code
                // for T. Minecraft also parses longer names such as key.keyboard.left.shift and
                // mouse buttons.
                if (!value.startsWith(KEYBOARD) || value.length() != KEYBOARD.length() + 1) continue;
                for (KeyMapping mapping : keyMappings) {
                    if (mapping.getName().equals(name)) mapping.setKey(value.toUpperCase(Locale.ROOT).charAt(KEYBOARD.length()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        KeyMapping.resetMapping();
    }
}
