// Stand-in for the Minecraft client: opens the window, starts the mods' client entrypoints, then
// runs 20 ticks a second and a frame a pass. Each frame that differs from the last is written to
// <game dir>/screen.txt, one draw a line.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

public final class Minecraft {
    public static final String VERSION = "26.1";
    private static final long TICK_NANOS = 50_000_000L;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final Options options;
    public LocalPlayer player;
    public Level level;
    private final Window window;
    private long nextTick = System.nanoTime();
    private long fpsSecond = System.nanoTime();
    private int frames;
    private int fps;
    private float tickMillis;
    private List<String> lastFrame = List.of();

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        window = new Window(854, 480, 2, "Minecraft " + VERSION + " (stand-in)");
        keyboardHandler.setup(window.handle());
        mouseHandler.setup(window.handle());
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        options = new Options(this, new File(gameDirectory, "options.txt"));
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public int getFps() { return fps; }

    public float getTickMillis() { return tickMillis; }

    public void run() {
        while (!GLFW.glfwWindowShouldClose(window.handle())) runOnce();
        GLFW.glfwDestroyWindow(window.handle());
    }

    /** One pass of the loop: input, the ticks that are due, then a frame. */
    public void runOnce() {
        long start = System.nanoTime();
        GLFW.glfwPollEvents();
        // Runs every tick that is due, however many built up during a stall; Minecraft caps the
        // catch-up at 10 ticks a frame.
        while (System.nanoTime() >= nextTick) {
            long tickStart = System.nanoTime();
            if (level != null) level.tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            tickMillis = (System.nanoTime() - tickStart) / 1e6f;
            nextTick += TICK_NANOS;
        }
        frame();
        // The frame cap is fixed at 60 a second here; in the game it comes from the frame-rate
        // option.
        long rest = FRAME_NANOS - (System.nanoTime() - start);
        if (rest > 0) {
            try {
                Thread.sleep(rest / 1_000_000L, (int) (rest % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        gui.extract(graphics, mouseHandler.guiX(), mouseHandler.guiY());
        List<String> draws = graphics.draws();
        if (!draws.equals(lastFrame)) {
            lastFrame = draws;
            try {
                Files.write(new File(gameDirectory, "screen.txt").toPath(), draws);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        frames++;
        if (System.nanoTime() - fpsSecond >= 1_000_000_000L) {
            fps = frames;
            frames = 0;
            fpsSecond += 1_000_000_000L;
        }
    }
}
