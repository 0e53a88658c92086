/*
 * Replaces the debug overlay's text drawing when the mod is enabled by cancelling the vanilla
 * method and drawing grouped lines instead. On the left-side call the mod's core groups go in
 * first. Each vanilla line is then mapped to an id by keyword and added only if that id is visible
 * and not yet present, so a core group or the first vanilla line for an id wins and later ones are
 * dropped. Everything is drawn through F3HudRenderer.renderGroups with no selection.
 */
package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DebugScreenOverlay.class)
public abstract class DebugHudMixin {
	@Inject(method = "extractLines", at = @At("HEAD"), cancellable = true)
	private void f3tweaks$extractLines(GuiGraphicsExtractor graphics, List<String> vanilla, boolean left, CallbackInfo ci) {
		F3TweaksConfig c = F3TweaksConfig.get();
		if (!c.enabled) {
			return;
		}
		// Cancelling here means vanilla draws none of these lines, including any whose group ends
		// up dropped.
		ci.cancel();
		Minecraft mc = Minecraft.getInstance();
		Map<String, List<F3HudRenderer.Line>> groups = new LinkedHashMap<>();
		if (left) {
			groups.putAll(F3HudRenderer.buildCoreGroups(mc));
		}
		for (String raw : vanilla) {
			String id = classify(raw, left);
			if (id != null && c.isVisible(id) && !groups.containsKey(id)) {
				F3HudRenderer.add(groups, F3HudRenderer.fromVanilla(raw, id));
			}
		}
		F3HudRenderer.renderGroups(graphics, mc.font, groups, c, null);
	}

	/**
	 * The checks run in order and the first match wins, so a line containing both "java" and
	 * "memory" returns "java", and "Targeted Entity" returns target_entity from the entity check.
	 * Lines matching nothing go to misc on the left and system_other on the right.
	 */
	private static String classify(String s, boolean left) {
		String l = s.toLowerCase(Locale.ROOT);
		if (l.contains("minecraft ") || l.contains("fabric")) return "version";
		if (l.contains("server") || l.contains("tick")) return "server_ticks";
		if (l.contains("entity")) return l.contains("target") ? "target_entity" : "render_entities";
		if (l.startsWith("facing")) return "facing";
		if (l.startsWith("light")) return "light";
		if (l.contains("difficulty") || l.contains("day")) return "difficulty";
		if (l.contains("sound")) return "sound";
		if (l.contains("heightmap") || l.contains("world")) return "world";
		if (l.contains("java")) return "java";
		if (l.contains("memory") || l.contains("mem:")) return "memory";
		if (l.contains("cpu")) return "cpu";
		// When a line mentions both, "display" takes precedence over "gpu".
		if (l.contains("gpu") || l.contains("display")) return l.contains("display") ? "display" : "gpu";
		if (l.contains("targeted block")) return "target_block";
		if (l.contains("targeted fluid")) return "target_fluid";
		return left ? "misc" : "system_other";
	}
}
