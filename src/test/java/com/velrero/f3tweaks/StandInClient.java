package com.velrero.f3tweaks;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrero.f3tweaks.config.F3TweaksConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The stand-in client, started once for all tests in a fresh game folder whose options.txt binds
 * the settings key to K, and driven from the test thread: real X input through xdotool, then
 * passes of its loop.
 */
final class StandInClient {
    static final Path DIR = Path.of("client").toAbsolutePath();
    static Minecraft mc;

    private StandInClient() {}

    /** Starts the client once, then leaves it with no screen, no overlay and default settings. */
    static Minecraft fresh() throws IOException {
        if (mc == null) {
            if (Files.exists(DIR)) try (Stream<Path> s = Files.walk(DIR)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve("options.txt"), "key_key.f3tweaks.open_settings:key.keyboard.k\n");
            mc = Main.start(new String[]{"--gameDir", DIR.toString()});
            pump(200);
            xdotool("mousemove", "400", "400");
        }
        mc.gui.setScreen(null);
        if (mc.gui.getDebugOverlay().showDebugScreen()) mc.gui.getDebugOverlay().toggleOverlay();
        F3TweaksConfig.reset();
        place(1.5, 64, -3.25, Level.OVERWORLD);
        pump(50);
        return mc;
    }

    static void place(double x, double y, double z, ResourceKey<Level> dimension) {
        mc.level = new Level(dimension, new ResourceKey<>(Identifier.parse("plains")));
        mc.player = new LocalPlayer(x, y, z, 0);
    }

    static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) mc.runOnce();
    }

    /** Runs xdotool against the display, then lets the client take the events in. */
    static void xdotool(String... args) {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(command).inheritIO().start();
            while (p.isAlive()) mc.runOnce();
            if (p.exitValue() != 0) throw new IllegalStateException("xdotool failed: " + command);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pump(120);
    }

    /** Holds F3 while pressing key, as a player does. */
    static void withF3(String key) {
        xdotool("keydown", "F3", "key", key, "keyup", "F3");
    }

    /** Clicks the point (x, y) in GUI coordinates with the given mouse button. */
    static void click(double x, double y, int button) {
        xdotool("mousemove", Long.toString(Math.round(x * 2)), Long.toString(Math.round(y * 2)), "click", Integer.toString(button));
    }

    /** Left-clicks the middle of the last frame's text drawn as label (a button's, say). */
    static void click(String label) {
        double[] box = box("text", label);
        click(box[0] + box[2] / 2, box[1] + box[3] / 2, 1);
    }

    /** Drags with the left button from one GUI point to another. */
    static void drag(double x1, double y1, double x2, double y2) {
        xdotool("mousemove", Long.toString(Math.round(x1 * 2)), Long.toString(Math.round(y1 * 2)), "mousedown", "1",
                "mousemove", Long.toString(Math.round(x2 * 2)), Long.toString(Math.round(y2 * 2)), "mouseup", "1");
    }

    /** x, y, width and height of the last frame's last draw of kind that ends with " " + end. */
    static double[] box(String kind, String end) {
        double[] found = null;
        for (String line : frame()) {
            String[] f = line.split(" ", 7);
            if (f[0].equals(kind) && line.endsWith(" " + end)) {
                found = new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4])};
            }
        }
        return found;
    }

    /** Whether the last frame drew text that ends with text. */
    static boolean shows(String text) { return box("text", text) != null; }

    static List<String> frame() {
        try {
            return Files.readAllLines(DIR.resolve("screen.txt"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject configFile() throws IOException {
        return JsonParser.parseString(Files.readString(DIR.resolve("config/f3tweaks.json"))).getAsJsonObject();
    }
}
