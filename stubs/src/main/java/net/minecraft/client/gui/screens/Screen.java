// Stand-in for Minecraft's screen: its buttons, drawn each frame and pressed by a left click;
// Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called when the screen opens: sets its size and builds its widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    /** Builds the screen's widgets; a screen with none keeps this. */
    protected void init() {}

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() { widgets.clear(); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.extractRenderState(graphics, font, mouseX, mouseY);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (event.button() != 0) return false;
        for (Button widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                widget.onPress();
                return true;
            }
        }
        return false;
    }

    /**
     * Dragging and releasing always return false here, whereas Minecraft's screen forwards them to
     * its focused widget.
     */
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }

    public boolean mouseReleased(MouseButtonEvent event) { return false; }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes this stub, while Minecraft's screen closes only when
        // shouldCloseOnEsc allows and also moves focus with Tab.
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void onClose() { minecraft.gui.setScreen(null); }
}
