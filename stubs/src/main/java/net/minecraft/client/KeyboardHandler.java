// Stand-in for Minecraft's keyboard handler: GLFW key events go to the open screen, or else click
// the key mapping bound to that key; T opens chat, and F3 pressed and released alone toggles the
// debug overlay. The clipboard is GLFW's.
package net.minecraft.client;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private boolean debugKeyAlone;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    void setup(long window) {
        GLFW.glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> keyPress(w, action, new KeyEvent(key)));
    }

    public void keyPress(long window, int action, KeyEvent event) {
        if (window != minecraft.getWindow().handle()) return;
        if (event.key() == GLFW.GLFW_KEY_F3) {
            if (action == GLFW.GLFW_PRESS) debugKeyAlone = true;
            else if (action == GLFW.GLFW_RELEASE && debugKeyAlone) minecraft.gui.getDebugOverlay().toggleOverlay();
        } else if (action == GLFW.GLFW_PRESS) {
            debugKeyAlone = false;
        }
        if (action != GLFW.GLFW_PRESS) return;
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.keyPressed(event);
            return;
        }
        KeyMapping.click(event.key());
        if (minecraft.options.keyChat.matches(event)) minecraft.gui.setScreen(new ChatScreen(""));
    }

    public void setClipboard(String text) { GLFW.glfwSetClipboardString(minecraft.getWindow().handle(), text); }
}
