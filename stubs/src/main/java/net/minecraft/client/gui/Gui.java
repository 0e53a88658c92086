// Stand-in for Minecraft's in-game GUI: the open screen and the debug overlay drawn under it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private final DebugScreenOverlay debugOverlay;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.debugOverlay = new DebugScreenOverlay(minecraft);
    }

    public Screen screen() { return screen; }

    /** Opens a screen at the GUI-scaled size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }

    public void extract(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        debugOverlay.extract(graphics);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0);
    }
}
