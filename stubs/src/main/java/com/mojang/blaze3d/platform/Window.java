// Stand-in for Minecraft's window: a real GLFW window with no client API, 854 x 480 pixels at
// GUI scale 2.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale, String title) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: is there a display?");
        GLFW.glfwDefaultWindowHints();
        // Unlike the game's window, this one has no OpenGL context and cannot be resized. Its
        // sizes and GUI scale stay as passed in.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW cannot open a window");
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long handle() { return handle; }

    public int getGuiScale() { return guiScale; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
}
