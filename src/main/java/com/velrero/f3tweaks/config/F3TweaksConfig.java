/*
 * Keeps all HUD settings in one shared instance and saves them as pretty-printed JSON in the
 * Fabric config directory. Each debug module is keyed by one of the 24 string ids in ORDER, and
 * its visibility, color and layout are stored per id in three maps. load reads the file and falls
 * back to the backup copy and then to defaults. save copies the old file to the backup before it
 * writes the new one. ensureDefaults runs from get and from most accessors, filling missing ids,
 * clamping ranges and moving older files forward to version 3.
 */
package com.velrero.f3tweaks.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class F3TweaksConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("f3tweaks.json");
    /**
     * Holds the previous successful save, because save copies FILE here just before overwriting
     * it.
     */
    private static final Path BACKUP_FILE = FabricLoader.getInstance().getConfigDir().resolve("f3tweaks.json.bak");

    public static final String FPS = "fps";
    public static final String COORDINATES = "coordinates";
    public static final String COORD_CONVERSION = "coord_conversion";
    public static final String BLOCK = "block";
    public static final String CHUNK = "chunk";
    public static final String BIOME = "biome";
    public static final String VERSION = "version";
    public static final String SERVER_TICKS = "server_ticks";
    public static final String RENDER_ENTITIES = "render_entities";
    public static final String FACING = "facing";
    public static final String LIGHT = "light";
    public static final String DIFFICULTY = "difficulty";
    public static final String SOUND = "sound";
    public static final String WORLD = "world";
    public static final String JAVA = "java";
    public static final String MEMORY = "memory";
    public static final String CPU = "cpu";
    public static final String GPU = "gpu";
    public static final String DISPLAY = "display";
    public static final String SYSTEM_OTHER = "system_other";
    public static final String TARGET_BLOCK = "target_block";
    public static final String TARGET_FLUID = "target_fluid";
    public static final String TARGET_ENTITY = "target_entity";
    public static final String MISC = "misc";
    /**
     * Key used by older files for one combined system module. It is not in ORDER and is read only
     * during migration.
     */
    private static final String LEGACY_SYSTEM = "system";

    /**
     * Sets the iteration order for filling defaults and for the reset methods. Since the maps are
     * LinkedHashMaps, fresh defaults are written to JSON in this order.
     */
    public static final String[] ORDER = {
            FPS, COORDINATES, COORD_CONVERSION, BLOCK, CHUNK, BIOME,
            VERSION, SERVER_TICKS, RENDER_ENTITIES, FACING, LIGHT, DIFFICULTY, SOUND, WORLD,
            JAVA, MEMORY, CPU, GPU, DISPLAY, SYSTEM_OTHER, TARGET_BLOCK, TARGET_FLUID, TARGET_ENTITY, MISC
    };

    /**
     * Starts as defaults, so get returns a usable config even before load runs.
     */
    private static F3TweaksConfig INSTANCE = defaults();

    /**
     * Schema marker. ensureDefaults migrates when it is below 2 or 3, then always sets it to 3.
     */
    public int configVersion = 3;
    public boolean enabled = true;
    public boolean textShadow = true;
    public boolean background = true;
    public int backgroundColor = 0x4D000000;
    public int valueTintPercent = 25;
    public boolean coordinateClickCopy = true;
    /**
     * Clamped to 0..3 by ensureDefaults.
     */
    public int coordinatePrecision = 1;
    public boolean layoutSnap = true;
    public Map<String, Boolean> visible = new LinkedHashMap<>();
    public Map<String, Integer> colors = new LinkedHashMap<>();
    public Map<String, LayoutEntry> layout = new LinkedHashMap<>();

    public static final class LayoutEntry {
        /**
         * A negative x or y means no custom position, as customPosition tests; -1 is the unset
         * value.
         */
        public float x = -1;
        public float y = -1;
        public float scale = 1.0f;

        public LayoutEntry() {
        }

        public LayoutEntry(float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }

        /**
         * Both coordinates must be at least 0, so an entry with x = 0.5 and y = -1 still counts as
         * unset.
         */
        public boolean customPosition() {
            return x >= 0 && y >= 0;
        }
    }

    /**
     * Uses the private constructor, which fills every id directly and skips ensureDefaults.
     */
    private static F3TweaksConfig defaults() {
        return new F3TweaksConfig(false);
    }

    /**
     * Public no-arg constructor, so a Gson-built instance starts with every id filled in before
     * the JSON fields are applied.
     */
    public F3TweaksConfig() {
        ensureDefaults();
    }

    private F3TweaksConfig(boolean ignored) {
        for (String id : ORDER) {
            visible.put(id, false);
            colors.put(id, defaultColor(id));
            layout.put(id, new LayoutEntry());
        }
        // These six ids must match the defaultVisible check in ensureDefaults, or fresh and
        // repaired configs would disagree.
        enable(FPS, COORDINATES, COORD_CONVERSION, BLOCK, CHUNK, BIOME);
    }

    public static F3TweaksConfig get() {
        // Repairs the instance on each call, so null maps or missing ids left by outside edits are
        // fixed before use.
        INSTANCE.ensureDefaults();
        return INSTANCE;
    }

    public boolean isVisible(String id) {
        ensureDefaults();
        // getOrDefault still covers ids outside ORDER, which ensureDefaults never adds.
        return visible.getOrDefault(id, false);
    }

    public void setVisible(String id, boolean value) {
        visible.put(id, value);
    }

    public int color(String id) {
        ensureDefaults();
        return colors.getOrDefault(id, defaultColor(id));
    }

    public void setColor(String id, int color) {
        // Sets the top byte to 0xFF, so 0x00112233 is stored as 0xFF112233.
        colors.put(id, color | 0xFF000000);
    }

    public LayoutEntry layout(String id) {
        ensureDefaults();
        // An unknown id gets a fresh entry that stays in the map and is written out on the next
        // save.
        return layout.computeIfAbsent(id, k -> new LayoutEntry());
    }

    public void setLayoutPosition(String id, float x, float y) {
        LayoutEntry e = layout(id);
        // Stored as fractions from 0 to 1, so x = 1.3 becomes 1 and x = -0.2 becomes 0, which
        // always marks the entry as custom.
        e.x = clamp(x, 0, 1);
        e.y = clamp(y, 0, 1);
    }

    public void setScale(String id, float scale) {
        // For example 2.0 becomes 1.6, because min(1.6, 2.0) is 1.6 and max(0.6, 1.6) is 1.6.
        layout(id).scale = clamp(scale, 0.6f, 1.6f);
    }

    public void resetModuleLayout(String id) {
        // A fresh entry resets to x = y = -1 with scale 1, so the module goes back to default
        // placement.
        layout.put(id, new LayoutEntry());
    }

    public void resetLayout() {
        for (String id : ORDER) layout.put(id, new LayoutEntry());
    }

    public void resetColors() {
        for (String id : ORDER) colors.put(id, defaultColor(id));
    }

    private void enable(String... ids) {
        for (String id : ids) visible.put(id, true);
    }

    /**
     * True for the six system ids and the three target ids; every other id, including MISC, gives
     * false.
     */
    public static boolean defaultRightSide(String id) {
        return id.equals(JAVA) || id.equals(MEMORY) || id.equals(CPU) || id.equals(GPU)
                || id.equals(DISPLAY) || id.equals(SYSTEM_OTHER) || id.equals(TARGET_BLOCK)
                || id.equals(TARGET_FLUID) || id.equals(TARGET_ENTITY);
    }

    public static String displayName(String id) {
        return switch (id) {
            case FPS -> "FPS";
            case COORDINATES -> "Coordinates";
            case COORD_CONVERSION -> "Nether / Overworld Coords";
            case BLOCK -> "Block";
            case CHUNK -> "Chunk";
            case BIOME -> "Biome";
            case VERSION -> "Minecraft / Version";
            case SERVER_TICKS -> "Server / Network / Ticks";
            case RENDER_ENTITIES -> "Render / Entities";
            case FACING -> "Facing";
            case LIGHT -> "Light";
            case DIFFICULTY -> "Local Difficulty";
            case SOUND -> "Sound";
            case WORLD -> "World / Heightmaps";
            case JAVA -> "Java / JVM";
            case MEMORY -> "Memory / RAM";
            case CPU -> "CPU";
            case GPU -> "GPU / OpenGL";
            case DISPLAY -> "Display";
            case SYSTEM_OTHER -> "Other System Info";
            case TARGET_BLOCK -> "Targeted Block";
            case TARGET_FLUID -> "Targeted Fluid";
            case TARGET_ENTITY -> "Targeted Entity";
            // Covers MISC and any id not listed above.
            default -> "Other Debug Info";
        };
    }

    private static int defaultColor(String id) {
        return switch (id) {
            case FPS -> 0xFFFFFF55;
            case COORDINATES -> 0xFF55FFFF;
            case COORD_CONVERSION -> 0xFF55CCFF;
            case BLOCK, TARGET_BLOCK -> 0xFFFFAA55;
            case CHUNK -> 0xFFAAFF55;
            case BIOME -> 0xFF55FF55;
            case RENDER_ENTITIES -> 0xFFFF55FF;
            case SERVER_TICKS -> 0xFFFFAA00;
            case JAVA -> 0xFFAAAAFF;
            case MEMORY -> 0xFFFFAAFF;
            case CPU -> 0xFF77CCFF;
            case GPU -> 0xFFAA88FF;
            case DISPLAY -> 0xFF88DDFF;
            case SYSTEM_OTHER -> 0xFFCCCCCC;
            case TARGET_FLUID -> 0xFF55AAFF;
            case TARGET_ENTITY -> 0xFFFF5555;
            // Used for every id without a case, such as VERSION, FACING and MISC.
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * Makes repeated calls harmless: after the first call every ORDER id has all three entries,
     * and configVersion is 3, so the migration steps are skipped.
     */
    private void ensureDefaults() {
        if (visible == null) visible = new LinkedHashMap<>();
        if (colors == null) colors = new LinkedHashMap<>();
        if (layout == null) layout = new LinkedHashMap<>();

        // The legacy values are read before the loop, while the maps still hold only what the file
        // supplied.
        boolean hadLegacySystem = visible.getOrDefault(LEGACY_SYSTEM, false);
        Integer legacySystemColor = colors.get(LEGACY_SYSTEM);
        LayoutEntry legacySystemLayout = layout.get(LEGACY_SYSTEM);

        for (String id : ORDER) {
            boolean defaultVisible = id.equals(FPS) || id.equals(COORDINATES) || id.equals(COORD_CONVERSION)
                    || id.equals(BLOCK) || id.equals(CHUNK) || id.equals(BIOME);
            // putIfAbsent keeps any value the file already set and fills only missing ids.
            visible.putIfAbsent(id, defaultVisible);
            colors.putIfAbsent(id, defaultColor(id));
            // Replaces both a missing key and a key mapped to null, as a JSON null would give.
            if (layout.get(id) == null) layout.put(id, new LayoutEntry());
            LayoutEntry e = layout.get(id);
            // A scale of 0 or below becomes 1.0 first, then the result is clamped to 0.6..1.6; so
            // 0 gives 1.0 and 3 gives 1.6.
            e.scale = clamp(e.scale <= 0 ? 1.0f : e.scale, 0.6f, 1.6f);
            // Only the upper bound is clamped here, because negative values are the legit unset
            // marker.
            if (e.x > 1) e.x = 1;
            if (e.y > 1) e.y = 1;
        }

        // Migration runs only while configVersion is below 2. It is then set to 3 below, so later
        // calls skip it.
        if (configVersion < 2 && hadLegacySystem) {
            // Splits the old combined system module into the six newer system ids, copying its
            // color and a custom position, with its scale, onto each one.
            for (String id : new String[]{JAVA, MEMORY, CPU, GPU, DISPLAY, SYSTEM_OTHER}) {
                visible.put(id, true);
                if (legacySystemColor != null) colors.put(id, legacySystemColor);
                if (legacySystemLayout != null && legacySystemLayout.customPosition()) {
                    layout.put(id, new LayoutEntry(legacySystemLayout.x, legacySystemLayout.y, legacySystemLayout.scale));
                }
            }
        }

        // A pre-3 file that still holds 10 is moved to the new default of 25. Any other value is
        // kept and then clamped, so 55 becomes 40 and -5 becomes 0.
        if (configVersion < 3 && valueTintPercent == 10) valueTintPercent = 25;
        configVersion = 3;
        valueTintPercent = Math.max(0, Math.min(40, valueTintPercent));
        coordinatePrecision = Math.max(0, Math.min(3, coordinatePrecision));
    }

    public static void load() {
        // On first run the defaults are written at once, so a file exists for the user to edit.
        if (!Files.exists(FILE)) {
            INSTANCE = defaults();
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(FILE)) {
            F3TweaksConfig loaded = GSON.fromJson(reader, F3TweaksConfig.class);
            // Gson gives null for an empty file, which falls back to defaults here.
            INSTANCE = loaded == null ? defaults() : loaded;
            INSTANCE.ensureDefaults();
        } catch (Exception ignored) {
            // A broken config should not crash the client: try the backup, then fall back to defaults.
            try {
                if (Files.exists(BACKUP_FILE)) {
                    try (Reader reader = Files.newBufferedReader(BACKUP_FILE)) {
                        F3TweaksConfig backup = GSON.fromJson(reader, F3TweaksConfig.class);
                        INSTANCE = backup == null ? defaults() : backup;
                        INSTANCE.ensureDefaults();
                    }
                    // The backup is used whenever it exists, even if it too reads as empty, in
                    // which case defaults are used.
                    return;
                }
            } catch (Exception ignoredBackup) {
            }
            // Reached when there is no backup or when reading the backup also failed.
            INSTANCE = defaults();
        }
    }

    public static void save() {
        try {
            // Repairs the instance first, so the written JSON always holds every ORDER id.
            INSTANCE.ensureDefaults();
            Files.createDirectories(FILE.getParent());
            // Copying only when FILE exists keeps the last good file as the backup; a failed copy
            // does not stop the write.
            if (Files.exists(FILE)) {
                try { Files.copy(FILE, BACKUP_FILE, StandardCopyOption.REPLACE_EXISTING); } catch (IOException ignored) {}
            }
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException ignored) {
            // Saving config is optional; write failures are ignored.
        }
    }

    public static void reset() {
        // Replaces the shared instance, so callers holding the old object from get see none of the
        // reset.
        INSTANCE = defaults();
        save();
    }

    /**
     * Math.min applies the upper bound first and Math.max the lower, so the result lies in
     * min..max whenever min <= max.
     */
    private static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
