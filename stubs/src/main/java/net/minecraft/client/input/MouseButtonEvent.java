// Stand-in for Minecraft's mouse button event: GUI position and GLFW button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
