/*
 * Draws the configurable software cursor out of filled rectangles, for gameplay and for menus.
 * renderGameplayCursor turns the window mouse position into GUI coordinates and picks a colour
 * from the hover target; renderMenuCursor takes GUI coordinates directly and lifts the drawing
 * above the menu. Both draw nothing for the OS_ONLY style and hand the shape to drawCursor, whose
 * helpers paint a dark OUTLINE pass one pixel larger and then the colour fill on top.
 */
package com.nordevan.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;

public final class IsometricCursorRenderer {
	private static final int OUTLINE = 0xDD0B0E14;

	private IsometricCursorRenderer() {
	}

	public static void renderGameplayCursor(PoseStack pose, Minecraft mc, IsometricCamConfig cfg,
			IsometricCamController.HoverTargetType hoverType) {
		if (cfg.cursorStyle == IsometricCamConfig.CursorStyle.OS_ONLY) return;
		Window window = mc.m_91268_();
		// Bounded to at least 1 so the divisions below never divide by zero.
		int screenW = Math.max(1, window.m_85443_());
		int screenH = Math.max(1, window.m_85444_());
		// Convert the raw window mouse position into GUI-scaled coordinates
		int cx = (int) Math.round(mc.f_91067_.m_91589_() * window.m_85445_() / screenW);
		// Example: a raw x of 960 with m_85443_ 1920 and m_85445_ 480 gives cx = 240; y scales the
		// same way with m_85444_ and m_85446_.
		int cy = (int) Math.round(mc.f_91067_.m_91594_() * window.m_85446_() / screenH);
		int color = resolveColor(cfg.cursorColor, hoverType);
		drawCursor(pose, cx, cy, cfg.cursorStyle, cfg.cursorSize, color);
	}

	public static void renderMenuCursor(PoseStack pose, int guiMouseX, int guiMouseY, IsometricCamConfig cfg) {
		if (!cfg.showCursorInMenus || cfg.cursorStyle == IsometricCamConfig.CursorStyle.OS_ONLY) return;
		// Menus only use the dot or the arrow shape
		IsometricCamConfig.CursorStyle style = cfg.cursorStyle == IsometricCamConfig.CursorStyle.DOT
				? IsometricCamConfig.CursorStyle.DOT
				: IsometricCamConfig.CursorStyle.ARROW;
		// DYNAMIC needs a hover target, which this method does not have, so it falls back to
		// 0xFFFFFFFF.
		int color = cfg.cursorColor == IsometricCamConfig.CursorColor.DYNAMIC
				? 0xFFFFFFFF
				: cfg.cursorColor.argb;
		// The z translation of 1000 puts the cursor in front of menu contents; m_85849_ at the end
		// is paired with this call, and the two must stay balanced.
		pose.m_85836_();
		pose.m_85837_(0.0, 0.0, 1000.0);
		RenderSystem.m_69478_();
		RenderSystem.m_69453_();
		RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
		drawCursor(pose, guiMouseX, guiMouseY, style, cfg.cursorSize, color);
		pose.m_85849_();
	}

	private static int resolveColor(IsometricCamConfig.CursorColor mode,
			IsometricCamController.HoverTargetType hoverType) {
		if (mode != IsometricCamConfig.CursorColor.DYNAMIC) {
			return mode.argb;
		}
		// A switch expression over every HoverTargetType with no default, so a new constant fails
		// to compile until it is given a colour here.
		return switch (hoverType) {
			case ENTITY -> 0xFFFF6868;
			case BLOCK -> 0xFF7CEEFF;
			case NONE -> 0xF0FFFFFF;
		};
	}

	private static void drawCursor(PoseStack pose, int cx, int cy, IsometricCamConfig.CursorStyle style,
			IsometricCamConfig.CursorSize size, int color) {
		int tier = size.tier;
		switch (style) {
			case CROSSHAIR -> drawCrosshair(pose, cx, cy, tier, color);
			case RING -> drawRing(pose, cx, cy, tier, color);
			case ARROW -> drawArrow(pose, cx, cy, tier, color);
			case DOT -> drawDot(pose, cx, cy, tier, color);
			// OS_ONLY, and any style without a case, draws nothing.
			default -> {
			}
		}
	}

	private static void drawCrosshair(PoseStack pose, int cx, int cy, int tier, int color) {
		// Tier sets every size: tier 1 gives a thickness of 1, a gap of 2 and arms 3 long; tier 3
		// gives 2, 4 and 7.
		int thick = tier >= 3 ? 2 : 1;
		int gap = tier == 1 ? 2 : tier == 2 ? 3 : 4;
		int len = tier == 1 ? 3 : tier == 2 ? 5 : 7;
		// Center pixel
		GuiComponent.m_93172_(pose, cx - 1, cy - 1, cx + thick + 1, cy + thick + 1, OUTLINE);
		GuiComponent.m_93172_(pose, cx, cy, cx + thick, cy + thick, color);
		// Vertical arms
		GuiComponent.m_93172_(pose, cx - 1, cy - gap - len - 1, cx + thick + 1, cy - gap + 1, OUTLINE);
		// Example for tier 1 at cy = 100: the upper arm spans y 95 to 98, leaving the 2-pixel gap
		// above the centre.
		GuiComponent.m_93172_(pose, cx, cy - gap - len, cx + thick, cy - gap, color);
		GuiComponent.m_93172_(pose, cx - 1, cy + thick + gap - 1, cx + thick + 1, cy + thick + gap + len + 1, OUTLINE);
		GuiComponent.m_93172_(pose, cx, cy + thick + gap, cx + thick, cy + thick + gap + len, color);
		// Horizontal arms
		GuiComponent.m_93172_(pose, cx - gap - len - 1, cy - 1, cx - gap + 1, cy + thick + 1, OUTLINE);
		GuiComponent.m_93172_(pose, cx - gap - len, cy, cx - gap, cy + thick, color);
		GuiComponent.m_93172_(pose, cx + thick + gap - 1, cy - 1, cx + thick + gap + len + 1, cy + thick + 1, OUTLINE);
		GuiComponent.m_93172_(pose, cx + thick + gap, cy, cx + thick + gap + len, cy + thick, color);
	}

	private static void drawRing(PoseStack pose, int cx, int cy, int tier, int color) {
		int r = tier == 1 ? 4 : tier == 2 ? 6 : 8;
		int inner = tier >= 3 ? 2 : 1;
		GuiComponent.m_93172_(pose, cx - 1, cy - 1, cx + inner + 1, cy + inner + 1, OUTLINE);
		GuiComponent.m_93172_(pose, cx, cy, cx + inner, cy + inner, color);
		// The outline circle goes first, with a 3x3 block per point, so the 1-pixel colour circle
		// drawn next sits inside its border.
		drawCirclePixels(pose, cx, cy, r, OUTLINE, true);
		drawCirclePixels(pose, cx, cy, r, color, false);
	}

	// Midpoint circle algorithm, plotting one octant and mirroring it
	private static void drawCirclePixels(PoseStack pose, int cx, int cy, int r, int color, boolean expandOutline) {
		int x = r;
		int y = 0;
		int err = 1 - x;
		// Example r = 4: the points (4,0), (4,1) and (3,2) are plotted, then x drops to 2, below y
		// = 3, and the loop ends; plotSym mirrors each point into all eight octants.
		while (x >= y) {
			plotSym(pose, cx, cy, x, y, color, expandOutline);
			y++;
			if (err < 0) {
				err += 2 * y + 1;
			} else {
				x--;
				err += 2 * (y - x + 1);
			}
		}
	}

	private static void plotSym(PoseStack pose, int cx, int cy, int x, int y, int color, boolean expand) {
		// Points on the axes and diagonals come out twice; for example, y = 0 yields (cx + x, cy)
		// as both the first and the last entry.
		int[][] pts = {
				{cx + x, cy + y}, {cx + y, cy + x}, {cx - y, cy + x}, {cx - x, cy + y},
				{cx - x, cy - y}, {cx - y, cy - x}, {cx + y, cy - x}, {cx + x, cy - y},
		};
		for (int[] p : pts) {
			if (expand) {
				GuiComponent.m_93172_(pose, p[0] - 1, p[1] - 1, p[0] + 2, p[1] + 2, color);
			} else {
				GuiComponent.m_93172_(pose, p[0], p[1], p[0] + 1, p[1] + 1, color);
			}
		}
	}

	private static void drawDot(PoseStack pose, int cx, int cy, int tier, int color) {
		// tier doubles as the half-size: tier 2 fills a 5x5 square from cx - 2 to cx + 3 inside a
		// 7x7 outline.
		int half = tier;
		GuiComponent.m_93172_(pose, cx - half - 1, cy - half - 1, cx + half + 2, cy + half + 2, OUTLINE);
		GuiComponent.m_93172_(pose, cx - half, cy - half, cx + half + 1, cy + half + 1, color);
	}

	// Arrow drawn row by row: outline pass first, then the fill on top
	private static void drawArrow(PoseStack pose, int cx, int cy, int tier, int color) {
		int scale = tier >= 3 ? 2 : 1;
		int height = tier == 1 ? 8 : 11;
		for (int row = 0; row < height; row++) {
			// Rows form a left-aligned shape hanging down from its tip at (cx, cy). For height 8
			// the spans are 1, 2, 3, 4, 5 and then 4, 3, 2, which gives the tail; tier 3 doubles
			// every pixel through scale.
			int span = row < height - 3 ? row + 1 : row == height - 3 ? height - 4 : row == height - 2 ? 3 : 2;
			int ry = cy + row * scale;
			GuiComponent.m_93172_(pose, cx - 1, ry - 1, cx + span * scale + 1, ry + scale + 1, OUTLINE);
		}
		// The fill pass runs only after every outline row, so no outline of a neighbouring row can
		// cover fill pixels.
		for (int row = 0; row < height; row++) {
			int span = row < height - 3 ? row + 1 : row == height - 3 ? height - 4 : row == height - 2 ? 3 : 2;
			int ry = cy + row * scale;
			GuiComponent.m_93172_(pose, cx, ry, cx + span * scale, ry + scale, color);
		}
	}
}
