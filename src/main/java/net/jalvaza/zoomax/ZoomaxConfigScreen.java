/*
 * Settings screen for zoom options. The constructor copies the shared config from ZoomManager into
 * local fields, and the sliders and toggle buttons edit only those copies. Save writes them back
 * to the shared config, validates it and saves it. init places every widget at computed offsets,
 * and drawScreen paints the panel, section headers and striped labels at the same offsets each
 * frame, underneath the widgets. Reset loads the copies from a fresh ZoomConfig and rebuilds the
 * widgets; Save and Cancel both return to the parent screen.
 */
package net.jalvaza.zoomax;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ZoomaxConfigScreen extends Screen {

    // Panel / layout constants
    private static final int PANEL_W = 440;
    private static final int WIDGET_W = 200;
    private static final int WIDGET_H = 20;
    /**
     * A 24 px row holds a 20 px widget, which leaves a 2 px margin above and below once the widget
     * is centred.
     */
    private static final int ROW_H = 24;
    private static final int HEADER_H = 22;
    private static final int V_PAD = 6;

    // Colour palette
    private static final int C_PANEL = 0xFF1A1A1A;
    private static final int C_PANEL_BD = 0xFF555555;
    private static final int C_HDR_BG = 0xFF2A2A2A;
    private static final int C_HDR_LINE = 0xFF555555;
    private static final int C_HDR_TEXT = 0xFFA0C8FF;
    private static final int C_ROW_EVEN = 0xFF1A1A1A;
    private static final int C_ROW_ODD = 0xFF222222;
    private static final int C_LABEL = 0xFFFFFFFF;
    private static final int C_TITLE = 0xFFFFFFFF;

    // Row counts per section (must stay in sync with init layout)
    private static final int ROWS_ZOOM = 4; // initial, quick, min, max
    private static final int ROWS_BHVR = 2; // smooth, zoom_speed
    private static final int ROWS_SENS = 3; // dynamic, boost, scroll
    private static final int TOTAL_ROWS = ROWS_ZOOM + ROWS_BHVR + ROWS_SENS;

    private final Screen parent;

    /**
     * These are working copies: no edit reaches the shared config until save() runs.
     */
    private float tInitial, tQuick, tMinZoom, tMaxZoom;
    private boolean tSmooth, tDynamic;
    private float tSpeed, tScrollSens, tSensBoost;

    private Button btnSmooth;
    private Button btnDynamic;

    /**
     * init computes these and drawScreen reads them, so the background stays aligned with the
     * widgets after every resize.
     */
    private int panelX, panelY, panelH;

    public ZoomaxConfigScreen(Screen parent) {
        super(Component.translatable("screen.zoomax.config.title"));
        this.parent = parent;
        // Copying here rather than in init means a resize, which reruns init, keeps unsaved edits.
        pull();
    }

    private void pull() {
        ZoomConfig c = ZoomManager.getInstance().getConfig();
        tInitial = c.initialZoomLevel;
        tQuick = c.quickZoomLevel;
        tMinZoom = c.minZoom;
        tMaxZoom = c.maxZoom;
        tSmooth = c.smoothZoom;
        tSpeed = c.zoomSpeed;
        tScrollSens = c.scrollSensitivity;
        tDynamic = c.dynamicSensitivity;
        tSensBoost = c.sensitivityBoost;
    }

    @Override
    protected void init() {
        super.init();

        // With the current constants this is 3*22 + 9*24 + 2*6 = 294.
        panelH = HEADER_H + ROWS_ZOOM * ROW_H + HEADER_H + ROWS_BHVR * ROW_H + HEADER_H + ROWS_SENS * ROW_H + V_PAD * 2;

        int titleH = 20;
        int btnArea = 18 + 14;
        // The title, panel and button strip together need 20 + 294 + 32 = 346 px.
        int totalH = titleH + panelH + btnArea;

        panelX = width / 2 - PANEL_W / 2;
        // Vertically centred, but the top is clamped at 4: at height 300, (300-346)/2 = -23
        // becomes 4, so panelY = 24 and the title stays on screen.
        panelY = Math.max(4, (height - totalH) / 2) + titleH;

        // With the current widths this is panelX + 236, leaving a 4 px right margin.
        int wx = panelX + PANEL_W - WIDGET_W - 4; // widget column right-aligned
        int y = panelY + V_PAD;

        // Each header and row step here must match drawScreen exactly, or widgets sit beside the
        // wrong labels.
        y += HEADER_H;
        // Zoom sliders run reversed: the left end is rawMax (least zoom) and the right end is
        // rawMin (most zoom).
        addZoomSlider(wx, y, tInitial, 0.005f, 1.00f, v -> tInitial = v,
                "screen.zoomax.config.initial_zoom.tooltip");
        y += ROW_H;
        addZoomSlider(wx, y, tQuick, 0.005f, 1.00f, v -> tQuick = v,
                "screen.zoomax.config.quick_zoom.tooltip");
        y += ROW_H;
        addZoomSlider(wx, y, tMinZoom, 0.001f, 0.50f, v -> tMinZoom = v,
                "screen.zoomax.config.min_zoom.tooltip");
        y += ROW_H;
        addNormalSlider(wx, y, tMaxZoom, 0.20f, 1.00f, v -> tMaxZoom = v,
                "%.2f", "screen.zoomax.config.max_zoom.tooltip");

        y += ROW_H;

        y += HEADER_H;
        // The toggle flips the working copy and then relabels itself from the new state.
        btnSmooth = Button.builder(smoothText(), btn -> {
            tSmooth = !tSmooth;
            btn.setMessage(smoothText());
        })
                .bounds(wx, y + 2, WIDGET_W, WIDGET_H)
                .tooltip(Tooltip.create(Component.translatable("screen.zoomax.config.smooth_zoom.tooltip")))
                .build();
        addRenderableWidget(btnSmooth);
        y += ROW_H;
        addNormalSlider(wx, y, tSpeed, 0.05f, 1.00f, v -> tSpeed = v,
                "%.2f", "screen.zoomax.config.zoom_speed.tooltip");
        y += ROW_H;

        y += HEADER_H;
        btnDynamic = Button.builder(dynamicText(), btn -> {
            tDynamic = !tDynamic;
            btn.setMessage(dynamicText());
        })
                .bounds(wx, y + 2, WIDGET_W, WIDGET_H)
                .tooltip(Tooltip.create(Component.translatable("screen.zoomax.config.dynamic_sens.tooltip")))
                .build();
        addRenderableWidget(btnDynamic);
        y += ROW_H;
        addNormalSlider(wx, y, tSensBoost, 0.5f, 3.0f, v -> tSensBoost = v,
                "%.2f", "screen.zoomax.config.sens_boost.tooltip");
        y += ROW_H;
        addNormalSlider(wx, y, tScrollSens, 0.001f, 0.100f, v -> tScrollSens = v,
                "%.3f", "screen.zoomax.config.scroll_sens.tooltip");

        int bW = 100;
        int bGap = 8;
        // Three 100 px buttons with two 8 px gaps span 316 px, so the row starts 158 px left of
        // centre.
        int bX = (width / 2) - ((bW * 3 + bGap * 2) / 2);
        // The button row sits 6 px below the panel's bottom edge.
        int bY = panelY + panelH + 6;

        addRenderableWidget(Button.builder(Component.translatable("screen.zoomax.config.save"), b -> save())
                .bounds(bX, bY, bW, WIDGET_H)
                .tooltip(Tooltip.create(Component.translatable("screen.zoomax.config.save.tooltip")))
                .build());

        addRenderableWidget(Button.builder(Component.translatable("screen.zoomax.config.reset"), b -> resetDefaults())
                .bounds(bX + bW + bGap, bY, bW, WIDGET_H)
                .tooltip(Tooltip.create(Component.translatable("screen.zoomax.config.reset.tooltip")))
                .build());

        addRenderableWidget(Button.builder(Component.translatable("screen.zoomax.config.cancel"), b -> onClose())
                .bounds(bX + (bW + bGap) * 2, bY, bW, WIDGET_H)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {

        // Backgrounds are drawn before super so the widgets render on top of them.
        drawScreen(ctx, mouseX, mouseY);

        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    private void drawScreen(GuiGraphicsExtractor ctx, int mouseX, int mouseY) {

        // A mostly opaque dark overlay hides the world behind the panel.
        ctx.fill(0, 0, width, height, 0xD0_10_10_10);

        drawPanel(ctx, panelX, panelY, PANEL_W, panelH);

        // The title sits 14 px above the panel, inside the 20 px reserved above it.
        ctx.centeredText(font, Component.translatable("screen.zoomax.config.title"),
                width / 2, panelY - 14, C_TITLE);

        int y = panelY + V_PAD;
        // The row index carries on across sections, so stripes alternate through the whole panel
        // rather than restarting under each header.
        int row = 0;

        drawHeader(ctx, "screen.zoomax.config.section.zoom_levels", panelX, y, PANEL_W);
        y += HEADER_H;
        drawRow(ctx, "screen.zoomax.config.initial_zoom.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        drawRow(ctx, "screen.zoomax.config.quick_zoom.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        drawRow(ctx, "screen.zoomax.config.min_zoom.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        drawRow(ctx, "screen.zoomax.config.max_zoom.label", panelX, y, PANEL_W, row++);
        y += ROW_H;

        drawHeader(ctx, "screen.zoomax.config.section.smooth", panelX, y, PANEL_W);
        y += HEADER_H;
        drawRow(ctx, "screen.zoomax.config.smooth_zoom.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        drawRow(ctx, "screen.zoomax.config.zoom_speed.label", panelX, y, PANEL_W, row++);
        y += ROW_H;

        drawHeader(ctx, "screen.zoomax.config.section.sensitivity", panelX, y, PANEL_W);
        y += HEADER_H;
        drawRow(ctx, "screen.zoomax.config.dynamic_sens.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        drawRow(ctx, "screen.zoomax.config.sens_boost.label", panelX, y, PANEL_W, row++);
        y += ROW_H;
        // The last row needs no post-increment because the index is not used again.
        drawRow(ctx, "screen.zoomax.config.scroll_sens.label", panelX, y, PANEL_W, row);

    }

    /**
     * Four 1 px strips are drawn over the edges of the fill to form the border.
     */
    private void drawPanel(GuiGraphicsExtractor ctx, int x, int y, int w, int h) {
        ctx.fill(x, y, x + w, y + h, C_PANEL);
        ctx.fill(x, y, x + w, y + 1, C_PANEL_BD);
        ctx.fill(x, y + h - 1, x + w, y + h, C_PANEL_BD);
        ctx.fill(x, y, x + 1, y + h, C_PANEL_BD);
        ctx.fill(x + w - 1, y, x + w, y + h, C_PANEL_BD);
    }

    private void drawHeader(GuiGraphicsExtractor ctx, String key, int x, int y, int w) {
        ctx.fill(x, y, x + w, y + HEADER_H, C_HDR_BG);
        ctx.fill(x, y + HEADER_H - 1, x + w, y + HEADER_H, C_HDR_LINE);
        // Centres the text vertically: a 9 px line height gives an offset of (22-9)/2 = 6.
        int ty = y + (HEADER_H - font.lineHeight) / 2;
        ctx.centeredText(font, Component.translatable(key), x + w / 2, ty, C_HDR_TEXT);
    }

    private void drawRow(GuiGraphicsExtractor ctx, String key, int x, int y, int w, int idx) {
        // Even indices use C_ROW_EVEN, odd ones C_ROW_ODD.
        ctx.fill(x, y, x + w, y + ROW_H, (idx % 2 == 0) ? C_ROW_EVEN : C_ROW_ODD);
        int ty = y + (ROW_H - font.lineHeight) / 2;
        ctx.text(font, Component.translatable(key), x + 8, ty, C_LABEL);
    }

    private void addZoomSlider(int wx, int rowY, float cur,
            float rawMin, float rawMax, Consumer<Float> setter, String tip) {
        // Inverted normalisation matching ZoomSlider.raw(): cur 0.25 in 0.005–1.0 gives
        // (1-0.25)/0.995 ≈ 0.754.
        double norm = (rawMax - cur) / (rawMax - rawMin);
        int wy = rowY + (ROW_H - WIDGET_H) / 2;
        ZoomSlider s = new ZoomSlider(wx, wy, WIDGET_W, WIDGET_H, norm,
                rawMin, rawMax, setter);
        s.setTooltip(Tooltip.create(Component.translatable(tip)));
        addRenderableWidget(s);
    }

    private void addNormalSlider(int wx, int rowY, float cur,
            float min, float max, Consumer<Float> setter,
            String fmt, String tip) {
        // Linear normalisation: a boost of 1.5 in 0.5–3.0 gives (1.5-0.5)/2.5 = 0.4.
        double norm = (cur - min) / (max - min);
        int wy = rowY + (ROW_H - WIDGET_H) / 2;
        NormalSlider s = new NormalSlider(wx, wy, WIDGET_W, WIDGET_H, norm,
                min, max, setter, fmt);
        s.setTooltip(Tooltip.create(Component.translatable(tip)));
        addRenderableWidget(s);
    }

    private void save() {
        ZoomConfig c = ZoomManager.getInstance().getConfig();
        c.initialZoomLevel = tInitial;
        c.quickZoomLevel = tQuick;
        c.minZoom = tMinZoom;
        c.maxZoom = tMaxZoom;
        c.smoothZoom = tSmooth;
        c.zoomSpeed = tSpeed;
        c.scrollSensitivity = tScrollSens;
        c.dynamicSensitivity = tDynamic;
        c.sensitivityBoost = tSensBoost;
        // validate runs on the shared config only after every field has been copied, and before it
        // is saved.
        c.validate();
        ZoomManager.getInstance().saveConfig();
        Zoomax.LOGGER.info("Zoomax config saved.");
        onClose();
    }

    private void resetDefaults() {
        // A fresh ZoomConfig supplies the default values, and the stored config is left untouched
        // until Save.
        ZoomConfig d = new ZoomConfig();
        tInitial = d.initialZoomLevel;
        tQuick = d.quickZoomLevel;
        tMinZoom = d.minZoom;
        tMaxZoom = d.maxZoom;
        tSmooth = d.smoothZoom;
        tSpeed = d.zoomSpeed;
        tScrollSens = d.scrollSensitivity;
        tDynamic = d.dynamicSensitivity;
        tSensBoost = d.sensitivityBoost;
        // The sliders keep their own positions, so they are removed and rebuilt from the reset
        // copies.
        clearWidgets();
        init();
    }

    @Override
    public void onClose() {
        // Returning to the parent is the only action here, so Cancel discards all edits.
        if (minecraft != null)
            minecraft.setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    private Component smoothText() {
        return Component.translatable(
                tSmooth ? "screen.zoomax.config.smooth_zoom.on" : "screen.zoomax.config.smooth_zoom.off");
    }

    private Component dynamicText() {
        return Component.translatable(
                tDynamic ? "screen.zoomax.config.dynamic_sens.on" : "screen.zoomax.config.dynamic_sens.off");
    }

    /**
     * Maps the slider's 0–1 position inversely onto a zoom value and labels it with the
     * magnification 1/raw.
     */
    private static class ZoomSlider extends AbstractSliderButton {
        private final float rawMin, rawMax;
        private final Consumer<Float> setter;

        ZoomSlider(int x, int y, int w, int h, double norm,
                float rawMin, float rawMax, Consumer<Float> setter) {
            super(x, y, w, h, Component.empty(), norm);
            this.rawMin = rawMin;
            this.rawMax = rawMax;
            this.setter = setter;
            updateMessage();
        }

        private float raw() {
            // Position 0 gives rawMax and position 1 gives rawMin.
            return rawMax - (float) value * (rawMax - rawMin);
        }

        @Override
        protected void updateMessage() {
            // A raw value of 0.25 shows "4.0x zoom" and 0.005 shows "200.0x zoom"; any value that
            // is not positive shows 9999 rather than dividing.
            float m = raw() > 0 ? 1f / raw() : 9999f;
            setMessage(Component.literal(String.format("%.1fx zoom", m)));
        }

        @Override
        protected void applyValue() {
            // Sends the unscaled value through the setter into the screen's working copy.
            setter.accept(raw());
        }
    }

    private static class NormalSlider extends AbstractSliderButton {
        private final float min, max;
        private final Consumer<Float> setter;
        private final String fmt;

        NormalSlider(int x, int y, int w, int h, double norm,
                float min, float max, Consumer<Float> setter, String fmt) {
            super(x, y, w, h, Component.empty(), norm);
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.fmt = fmt;
            updateMessage();
        }

        /**
         * Linear mapping: position 0.5 over 0.05–1.0 gives 0.525.
         */
        private float real() {
            return min + (float) value * (max - min);
        }

        @Override
        protected void updateMessage() {
            // The format string is set per slider; scroll sensitivity uses three decimals so
            // values such as 0.010 stay readable.
            setMessage(Component.literal(String.format(fmt, real())));
        }

        @Override
        protected void applyValue() {
            setter.accept(real());
        }
    }
}
