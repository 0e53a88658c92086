// Stand-in for Minecraft's key mapping: a named key that counts its clicks, with the lookup from
// key codes to mappings that resetMapping() rebuilds.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<Integer, KeyMapping> BY_KEY = new HashMap<>();

    private final String name;
    private int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
        BY_KEY.put(key, this);
    }

    public String getName() { return name; }

    public void setKey(int key) { this.key = key; }

    public boolean matches(KeyEvent event) { return event.key() == key; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * Built from GLFW's own key name, upper-cased, or "Key <code>" when GLFW has none; Minecraft
     * instead returns the key's translated display name.
     */
    public Component getTranslatedKeyMessage() {
        String keyName = GLFW.glfwGetKeyName(key, 0);
        return Component.literal(keyName == null ? "Key " + key : keyName.toUpperCase(Locale.ROOT));
    }

    static void click(int key) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public static void resetMapping() {
        BY_KEY.clear();
        for (KeyMapping mapping : ALL) BY_KEY.put(mapping.key, mapping);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
