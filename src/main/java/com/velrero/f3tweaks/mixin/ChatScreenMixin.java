/*
 * Copies HUD coordinates to the clipboard when the player left-clicks a coordinate group while
 * chat is open. It rebuilds the core groups and lays them out with calculateBounds for the current
 * window, then tests the click against the coordinate, conversion, block and chunk groups in that
 * order. On a non-blank match it sets the clipboard and returns true, which ends ChatScreen's own
 * click handling.
 */
package com.velrero.f3tweaks.mixin;

import com.velrero.f3tweaks.config.F3TweaksConfig;
import com.velrero.f3tweaks.hud.F3HudRenderer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin {
	/**
	 * The cancellable HEAD injection means setting the return value stops the vanilla method
	 * before it runs.
	 */
	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void f3tweaks$copy(MouseButtonEvent event, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
		if (event.button() != 0) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		F3TweaksConfig c = F3TweaksConfig.get();
		if (!c.enabled || !c.coordinateClickCopy || mc.player == null) {
			return;
		}
		Map<String, List<F3HudRenderer.Line>> g = F3HudRenderer.buildCoreGroups(mc);
		Map<String, F3HudRenderer.Bounds> b = F3HudRenderer.calculateBounds(mc.font, g, c, mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
		double x = event.x();
		double y = event.y();
		String value = null;
		// The order of these checks decides which group wins if two rectangles overlap.
		if (hit(b, "coordinates", x, y)) {
			value = F3HudRenderer.currentCoordinatesForClipboard(mc);
		} else if (hit(b, "coord_conversion", x, y)) {
			value = F3HudRenderer.convertedCoordinatesForClipboard(mc);
		} else if (hit(b, "block", x, y)) {
			value = F3HudRenderer.blockCoordinatesForClipboard(mc);
		} else if (hit(b, "chunk", x, y)) {
			value = F3HudRenderer.chunkCoordinatesForClipboard(mc);
		}
		// Blank results fall through to normal chat click handling, such as the empty conversion
		// text outside the overworld and Nether.
		if (value != null && !value.isBlank()) {
			mc.keyboardHandler.setClipboard(value);
			cir.setReturnValue(true);
		}
	}

	private static boolean hit(Map<String, F3HudRenderer.Bounds> b, String id, double x, double y) {
		F3HudRenderer.Bounds bb = b.get(id);
		return bb != null && bb.contains(x, y);
	}
}
