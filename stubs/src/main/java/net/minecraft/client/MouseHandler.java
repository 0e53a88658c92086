// Stand-in for Minecraft's mouse handler: GLFW button and cursor events go to the open screen in
// GUI coordinates (window pixels divided by the GUI scale), and drags while a button is held.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double x;
    private double y;
    private int heldButton = -1;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    void setup(long window) {
        GLFW.glfwSetMouseButtonCallback(window, (w, button, action, mods) -> onButton(button, action));
        GLFW.glfwSetCursorPosCallback(window, (w, px, py) -> onMove(px, py));
    }

    int guiX() { return (int) x; }

    int guiY() { return (int) y; }

    private void onButton(int button, int action) {
        Screen screen = minecraft.gui.screen();
        MouseButtonEvent event = new MouseButtonEvent(x, y, button);
        if (action == GLFW.GLFW_PRESS) {
            heldButton = button;
            if (screen != null) screen.mouseClicked(event, false);
        } else if (action == GLFW.GLFW_RELEASE) {
            heldButton = -1;
            if (screen != null) screen.mouseReleased(event);
        }
    }

    private void onMove(double px, double py) {
        double scale = minecraft.getWindow().getGuiScale();
        double dx = px / scale - x;
        double dy = py / scale - y;
        x = px / scale;
        y = py / scale;
        Screen screen = minecraft.gui.screen();
        if (heldButton >= 0 && screen != null) screen.mouseDragged(new MouseButtonEvent(x, y, heldButton), dx, dy);
    }
}
