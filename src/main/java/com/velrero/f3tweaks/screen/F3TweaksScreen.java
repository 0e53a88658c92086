/*
 * Builds a three-tab settings screen (General, Modules, Colors) whose buttons read and write the
 * shared F3TweaksConfig instance. init lays out the tab row, then the content for the current
 * page, then a Done button. Any action that changes which widgets exist calls rebuild, which
 * clears every widget and reruns init, so only the page and modulePage fields carry over between
 * rebuilds. Toggle and cycle buttons change the config, relabel themselves and save at once. All
 * sizes come from the ui* helpers, which shrink spacing and button height on short or narrow
 * windows.
 */
package com.velrero.f3tweaks.screen;

import com.velrero.f3tweaks.ClientScreens;
import com.velrero.f3tweaks.F3TweaksKeybinds;
import com.velrero.f3tweaks.config.F3TweaksConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class F3TweaksScreen extends Screen {
    private enum Page { GENERAL, MODULES, COLORS }

    private Page page = Page.GENERAL;
    /**
     * Zero-based page of the module grid, shared by the Modules and Colors tabs; switchPage resets
     * it and handleModuleGrid clamps it.
     */
    private int modulePage = 0;

    public F3TweaksScreen() { super(Component.literal("F3Tweaks Settings")); }

    @Override
    protected void init() {
        int center = this.width / 2;
        int margin = uiMargin();
        int gap = 4;
        int buttonHeight = uiButtonHeight();
        // Three equal tabs share the width left after margins, clamped to 56..100. For a 320-wide
        // window the margin is 13, so (294 - 8) / 3 = 95.
        int tabWidth = Math.max(56, Math.min(100, (Math.max(180, this.width - margin * 2) - gap * 2) / 3));
        int tabsWidth = tabWidth * 3 + gap * 2;
        int tabsLeft = center - tabsWidth / 2;
        int tabY = uiTabY();
        this.addRenderableWidget(Button.builder(Component.literal("General"), b -> switchPage(Page.GENERAL)).bounds(tabsLeft, tabY, tabWidth, buttonHeight).build());
        this.addRenderableWidget(Button.builder(Component.literal("Modules"), b -> switchPage(Page.MODULES)).bounds(tabsLeft + tabWidth + gap, tabY, tabWidth, buttonHeight).build());
        this.addRenderableWidget(Button.builder(Component.literal("Colors"), b -> switchPage(Page.COLORS)).bounds(tabsLeft + (tabWidth + gap) * 2, tabY, tabWidth, buttonHeight).build());

        // Modules and Colors share one grid; the flag swaps visibility toggles for color-picker
        // buttons.
        switch (page) {
            case GENERAL -> initGeneral(center);
            case MODULES -> initModules(center, false);
            case COLORS -> initModules(center, true);
        }
        int doneWidth = Math.max(80, Math.min(120, this.width - margin * 2));
        this.addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(center - doneWidth / 2, uiDoneY(), doneWidth, buttonHeight).build());
    }

    private void initGeneral(int center) {
        F3TweaksConfig c = F3TweaksConfig.get();
        int margin = uiMargin();
        int gap = Math.max(4, Math.min(8, this.width / 60));
        int buttonHeight = uiButtonHeight();
        int width = Math.max(180, Math.min(308, this.width - margin * 2));
        // Each half is at least 82 wide, and width is then recomputed so two halves plus the gap
        // fill it exactly. For width 180 and gap 4 each half is 88.
        int halfWidth = Math.max(82, (width - gap) / 2);
        width = halfWidth * 2 + gap;
        int left = center - width / 2;
        int right = left + halfWidth + gap;
        int y = uiContentTop();
        int maxY = Math.max(y + buttonHeight * 6, this.height - 58);
        // Six rows span five steps between y and maxY, capped at 26 and kept above one button
        // height. For a 240-high window: y 56, maxY 182, (182 - 56 - 20) / 5 = 21.
        int rowStep = Math.max(buttonHeight + 1, Math.min(26, (maxY - y - buttonHeight) / 5));
        this.addRenderableWidget(toggle(left, y, halfWidth, "F3Tweaks", () -> c.enabled, v -> c.enabled = v));
        this.addRenderableWidget(toggle(right, y, halfWidth, "Text Shadow", () -> c.textShadow, v -> c.textShadow = v)); y += rowStep;
        this.addRenderableWidget(toggle(left, y, halfWidth, "Line Background", () -> c.background, v -> c.background = v));
        // Rounds alpha to the nearest 10%, steps up by 10 and wraps from 100 back to 0 through %
        // 110, keeping the RGB bits. Alpha 128 reads as 50%, becomes 60%, and is stored as alpha
        // 153.
        this.addRenderableWidget(Button.builder(opacityText(c.backgroundColor), b -> { int a = c.backgroundColor >>> 24 & 255; int cur = Math.round(a / 255F * 10F) * 10; int next = (Math.max(0, Math.min(100, cur)) + 10) % 110; c.backgroundColor = (Math.round(next / 100F * 255F) << 24) | (c.backgroundColor & 0xFFFFFF); b.setMessage(opacityText(c.backgroundColor)); F3TweaksConfig.save(); }).bounds(right, y, halfWidth, buttonHeight).build()); y += rowStep;
        // Steps by 5 and wraps at 45, so 40 goes back to 0.
        this.addRenderableWidget(Button.builder(Component.literal("Value Tint: " + c.valueTintPercent + "%"), b -> { c.valueTintPercent = (c.valueTintPercent + 5) % 45; b.setMessage(Component.literal("Value Tint: " + c.valueTintPercent + "%")); F3TweaksConfig.save(); }).bounds(left, y, halfWidth, buttonHeight).build());
        // Cycles through 0 to 3 and wraps back to 0.
        this.addRenderableWidget(Button.builder(Component.literal("Coord Precision: " + c.coordinatePrecision), b -> { c.coordinatePrecision = (c.coordinatePrecision + 1) % 4; b.setMessage(Component.literal("Coord Precision: " + c.coordinatePrecision)); F3TweaksConfig.save(); }).bounds(right, y, halfWidth, buttonHeight).build()); y += rowStep;
        this.addRenderableWidget(toggle(left, y, halfWidth, "Click-to-Copy Coords", () -> c.coordinateClickCopy, v -> c.coordinateClickCopy = v)); this.addRenderableWidget(toggle(right, y, halfWidth, "Layout Snapping", () -> c.layoutSnap, v -> c.layoutSnap = v)); y += rowStep;
        this.addRenderableWidget(Button.builder(Component.literal("Edit Layout"), b -> ClientScreens.set(this.minecraft, new F3LayoutEditorScreen(this))).bounds(left, y, width, buttonHeight).build()); y += rowStep;
        // Rebuilding after the reset makes every label show the default values.
        this.addRenderableWidget(Button.builder(Component.literal("Reset All Defaults"), b -> { F3TweaksConfig.reset(); rebuild(); }).bounds(left, y, width, buttonHeight).build());
    }

    private void initModules(int center, boolean colors) {
        F3TweaksConfig c = F3TweaksConfig.get();
        int margin = uiMargin();
        int gap = Math.max(4, Math.min(8, this.width / 60));
        int buttonHeight = uiButtonHeight();
        int rowStep = buttonHeight + Math.max(2, Math.min(6, this.height / 60));
        int availableWidth = Math.max(150, Math.min(308, this.width - margin * 2));
        // A second column appears only when at least 250 pixels are free. For a 320-wide window
        // 294 is free, the gap is 5, and each column is 144 wide.
        int cols = availableWidth >= 250 ? 2 : 1;
        int w = cols == 2 ? (availableWidth - gap) / 2 : availableWidth;
        handleModuleGrid(center, gap, buttonHeight, rowStep, w, cols, colors, c);
    }

    private void handleModuleGrid(int center, int gap, int buttonHeight, int rowStep, int w, int cols, boolean colors, F3TweaksConfig c) {
        int width = w * cols + gap * (cols - 1);
        int left = center - width / 2;
        int y = uiContentTop();
        int reservedRows = colors ? 2 : 1;
        // Keeps space under the grid for the pager row and, on the Colors page, the reset button.
        int availableBottom = uiDoneY() - 8 - reservedRows * (buttonHeight + 4);
        // Counts the rows that fit whole above availableBottom, which is floor(space / rowStep). It
        // is then capped at 8 and never drops below 1.
        int rows = Math.max(1, (availableBottom - y) / rowStep);
        rows = Math.min(8, rows);
        // Ceiling division gives the page count, at least 1. For example, 20 entries with 2
        // columns and 5 rows make 10 per page and 2 pages.
        int perPage = Math.max(cols, rows * cols);
        int maxPage = Math.max(1, (F3TweaksConfig.ORDER.length + perPage - 1) / perPage);
        // A rebuild after a window resize can change perPage, so the saved page is clamped back
        // into range.
        modulePage = Math.max(0, Math.min(maxPage - 1, modulePage));
        int start = modulePage * perPage;
        int end = Math.min(F3TweaksConfig.ORDER.length, start + perPage);

        for (int i = start; i < end; i++) {
            String id = F3TweaksConfig.ORDER[i];
            // Slots fill row by row, left to right, within the current page.
            int slot = i - start;
            int col = slot % cols;
            int row = slot / cols;
            int x = left + col * (w + gap);
            int yy = y + row * rowStep;
            if (colors) {
                // Opens the picker for this module id, with this screen as parent.
                this.addRenderableWidget(Button.builder(colorText(id, c.color(id)), b -> ClientScreens.set(this.minecraft, new F3ColorPickerScreen(this, id))).bounds(x, yy, w, buttonHeight).build());
            } else {
                this.addRenderableWidget(toggle(x, yy, w, F3TweaksConfig.displayName(id), () -> c.isVisible(id), v -> c.setVisible(id, v)));
            }
        }

        // Ceiling of the shown entries over columns, at least 1, so the pager always sits below at
        // least one row.
        int usedRows = Math.max(1, (Math.max(0, end - start) + cols - 1) / cols);
        int nextY = y + usedRows * rowStep;
        // The label keeps the middle slot, so Previous and Next keep fixed positions even when one
        // of them is left out at the first or last page.
        if (maxPage > 1) {
            int pageButtonGap = 4;
            int pageButtonWidth = Math.max(54, (width - pageButtonGap * 2) / 3);
            int pageRowWidth = pageButtonWidth * 3 + pageButtonGap * 2;
            int pageXStart = center - pageRowWidth / 2;
            if (modulePage > 0) {
                this.addRenderableWidget(Button.builder(Component.literal("< Previous"), b -> { modulePage--; rebuild(); }).bounds(pageXStart, nextY, pageButtonWidth, buttonHeight).build());
            }
            // Shows the page number only; clicking does nothing.
            this.addRenderableWidget(Button.builder(Component.literal("Page " + (modulePage + 1) + " / " + maxPage), b -> { /* page label only */ }).bounds(pageXStart + pageButtonWidth + pageButtonGap, nextY, pageButtonWidth, buttonHeight).build());
            if (modulePage < maxPage - 1) {
                this.addRenderableWidget(Button.builder(Component.literal("Next >"), b -> { modulePage++; rebuild(); }).bounds(pageXStart + (pageButtonWidth + pageButtonGap) * 2, nextY, pageButtonWidth, buttonHeight).build());
            }
            nextY += buttonHeight + 4;
        }

        if (colors) {
            // Rebuilding after saving makes each button show its new hex color.
            this.addRenderableWidget(Button.builder(Component.literal("Reset Module Colors"), b -> { c.resetColors(); F3TweaksConfig.save(); rebuild(); }).bounds(left, nextY, width, buttonHeight).build());
        }
    }
    private int uiMargin() { return Math.max(8, Math.min(20, this.width / 24)); }
    /**
     * Buttons are 16 high below 190 pixels of window height, 18 below 220, otherwise 20.
     */
    private int uiButtonHeight() { return this.height < 190 ? 16 : this.height < 220 ? 18 : 20; }
    private int uiTabY() { return this.height < 190 ? 22 : 28; }
    private int uiContentTop() { return uiTabY() + uiButtonHeight() + (this.height < 190 ? 5 : 8); }
    /**
     * Done sits 8 pixels above the bottom, but never above the first content row plus a small gap.
     */
    private int uiDoneY() { return Math.max(uiContentTop() + uiButtonHeight() + 4, this.height - uiButtonHeight() - 8); }

    private void rebuild() { this.clearWidgets(); this.init(); }
    /**
     * A tab switch always starts at the first grid page.
     */
    private void switchPage(Page p) { this.page = p; this.modulePage = 0; rebuild(); }
    /**
     * On click it reads the current value through the getter instead of a captured copy, flips it,
     * writes it back, relabels and saves.
     */
    private Button toggle(int x, int y, int w, String n, BoolGetter g, BoolSetter s) { return Button.builder(toggleText(n, g.get()), b -> { boolean v = !g.get(); s.set(v); b.setMessage(toggleText(n, v)); F3TweaksConfig.save(); }).bounds(x, y, w, this.uiButtonHeight()).build(); }
    private static Component toggleText(String n, boolean v) { return Component.literal(n + ": " + (v ? "ON" : "OFF")); }
    /**
     * Uses the same rounding to tens of percent as the opacity cycle, so the label matches the
     * step it will move from.
     */
    private static Component opacityText(int c) { int a = c >>> 24 & 255; int p = Math.round(a / 255F * 10F) * 10; return Component.literal("Background: " + Math.max(0, Math.min(100, p)) + "%"); }
    /**
     * The alpha bits are masked off, so exactly six hex digits show.
     */
    private static Component colorText(String id, int c) { return Component.literal(F3TweaksConfig.displayName(id) + ": " + String.format("#%06X", c & 0xFFFFFF)); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float d) {
        super.extractRenderState(g, mx, my, d);
        g.centeredText(font, title, width / 2, 10, 0xFFFFFFFF);
        // Falls back to "M" while the keybinding field is still null.
        String key = F3TweaksKeybinds.OPEN_SETTINGS == null ? "M" : F3TweaksKeybinds.OPEN_SETTINGS.getTranslatedKeyMessage().getString();
        // The hint goes 42 pixels above the bottom; the Modules page shows none.
        if (page == Page.GENERAL) g.centeredText(font, "F3 + " + key + " settings  •  Open chat and click coordinates to copy", width / 2, height - 42, 0xFFAAAAAA);
        else if (page == Page.COLORS) g.centeredText(font, "Click a module to choose its label color  •  Value Tint controls the matching white shade", width / 2, height - 42, 0xFFAAAAAA);
    }

    /**
     * Small boolean getter and setter types that let toggle read and write any config flag.
     */
    @FunctionalInterface interface BoolGetter { boolean get(); }
    @FunctionalInterface interface BoolSetter { void set(boolean v); }
    /**
     * Saves first, then passes null to ClientScreens.set.
     */
    @Override public void onClose() { F3TweaksConfig.save(); ClientScreens.set(this.minecraft, null); }
}
