/*
 * Checks that, with chat open, a left click on a coordinate group of the overlay puts that group's
 * numbers on the system clipboard, and that other clicks leave the clipboard alone.
 */
package com.velrero.f3tweaks;

import static com.velrero.f3tweaks.StandInClient.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velrero.f3tweaks.config.F3TweaksConfig;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ChatCopyTest {
    @Test
    void aLeftClickOnACoordinateGroupInChatCopiesItsValues() throws Exception {
        Minecraft mc = StandInClient.fresh();
        F3TweaksConfig.get().coordinatePrecision = 2;
        StandInClient.xdotool("key", "t");
        // The left column: groups 12 high from y = 4, in FPS, XYZ, Nether, Block, Chunk order.
        click(20, 22, 1);
        assertEquals("1.50 64.00 -3.25", clipboard(mc));
        click(20, 34, 1);
        // Nether values are the place divided by 8. So 1.5 gives 0.1875 and -3.25 gives -0.40625,
        // which show as 0.19 and -0.41. Block floors them to 1 and -4, and the chunk is 0 and -1.
        assertEquals("0.19 64.00 -0.41", clipboard(mc));
        click(20, 46, 1);
        assertEquals("1 64 -4", clipboard(mc));
        click(20, 58, 1);
        assertEquals("0 -1", clipboard(mc));

        // Seeds the clipboard so three clicks can be seen to copy nothing: one far from any group,
        // one with xdotool button 3 (the right button), and one with copying turned off.
        mc.keyboardHandler.setClipboard("unchanged");
        click(300, 100, 1);
        click(20, 22, 3);
        F3TweaksConfig.get().coordinateClickCopy = false;
        click(20, 22, 1);
        assertEquals("unchanged", clipboard(mc));
    }

    private static String clipboard(Minecraft mc) { return GLFW.glfwGetClipboardString(mc.getWindow().handle()); }
}
