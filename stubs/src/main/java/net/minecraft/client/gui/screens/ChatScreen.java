// Stand-in for Minecraft's chat screen: the input line at the bottom of the screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String input;

    public ChatScreen(String input) {
        super(Component.literal("Chat screen"));
        this.input = input;
    }

    /** Declared here, as in the game, so that mods can inject into the chat's own click handling. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) { return super.mouseClicked(event, doubled); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        graphics.text(font, input + "_", 4, height - 12, 0xFFE0E0E0, true);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
