/*
 * Builds a two-tab settings screen in which every button and slider edits one field of the shared
 * IsometricCamController.INSTANCE config and saves it at once. m_7856_ lays out the tab row, then
 * runs buildCameraTab or buildCutawayAndCursorTab according to activeTab, then adds the footer.
 * Changing tab, changing projection mode or resetting calls m_232761_, so the widgets show the new
 * state. Settings that change what the cutaway hides also call
 * LocalRoofCutaway.INSTANCE.markDirty(). Tooltips are gathered into hoveredTooltip while widgets
 * render, and m_6305_ draws them last.
 */
package com.nordevan.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class IsometricCamScreen extends Screen {
	private final Screen parent;
	/**
	 * Index of the shown tab, 0 for Camera or 1 for Cutaway & Cursor; m_7856_ reads it to label
	 * the tab buttons and to choose which rows to build.
	 */
	private int activeTab = 0;

	/**
	 * Written by whichever widget reports hover during a frame and cleared at the start of
	 * m_6305_, so it never carries a tooltip over from an earlier frame.
	 */
	private Component hoveredTooltip = null;

	public IsometricCamScreen(Screen parent) {
		super(Component.m_237113_("Minecraft Isometric Cam — Settings"));
		this.parent = parent;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		IsometricCamController controller = IsometricCamController.INSTANCE;
		IsometricCamConfig cfg = controller.config;

		// Two-column layout centered on screen
		int colW = 150;
		int rowH = 20;
		int gapX = 10;
		int rowStep = 24;
		// Example with f_96543_ = 400: leftX = 200 - 150 - 5 = 45 and rightX = 205, so the two
		// 150-wide columns span 45..195 and 205..355 with a 10-pixel gap at the centre.
		int leftX = this.f_96543_ / 2 - colW - gapX / 2;
		int rightX = this.f_96543_ / 2 + gapX / 2;

		// Tab buttons sit above the settings rows
		int tabY = Math.max(24, this.f_96544_ / 2 - 96);
		// With f_96544_ = 240, tabY = max(24, 120 - 96) = 24 and the rows start at 50; the floor
		// of 24 keeps the tabs below the title, which is never drawn above y = 8.
		int startY = tabY + 26;

		Button camTab = new Button(leftX, tabY, colW, rowH, Component.m_237113_(activeTab == 0 ? "[ Camera ]" : "Camera"),
				btn -> {
					// Switches only when the other tab is pressed; activeTab must be set before
					// m_232761_, because both the tab labels and the choice of builder read it.
					if (activeTab != 0) {
						activeTab = 0;
						this.m_232761_();
					}
				});
		// f_93623_ is false on the button of the tab already shown and true on the other.
		camTab.f_93623_ = (activeTab != 0);
		this.m_142416_(camTab);

		Button cursorTab = new Button(rightX, tabY, colW, rowH,
				Component.m_237113_(activeTab == 1 ? "[ Cutaway & Cursor ]" : "Cutaway & Cursor"), btn -> {
					if (activeTab != 1) {
						activeTab = 1;
						this.m_232761_();
					}
				});
		cursorTab.f_93623_ = (activeTab != 1);
		this.m_142416_(cursorTab);

		
		if (activeTab == 0) {
			buildCameraTab(controller, cfg, leftX, rightX, startY, colW, rowH, rowStep);
		} else {
			buildCutawayAndCursorTab(cfg, leftX, rightX, startY, colW, rowH, rowStep);
		}

		
		// Rows sit at startY + rowStep * 0..4, so rowStep * 5 is the slot after the last row; min
		// keeps the footer 26 above the bottom. Example with f_96544_ = 240: min(214, 50 + 120 +
		// 16) = 186.
		int footerY = Math.min(this.f_96544_ - 26, startY + rowStep * 5 + 16);
		this.m_142416_(
				new Button(leftX, footerY, colW, rowH, Component.m_237113_("Reset Defaults"), btn -> {
					// Resets, saves and marks the cutaway dirty before m_232761_, so the rebuilt
					// widgets read the default values.
					cfg.resetDefaults();
					cfg.save();
					LocalRoofCutaway.INSTANCE.markDirty();
					this.m_232761_();
				}, tooltip("Restore all camera and cursor settings to defaults.")));

		this.m_142416_(new Button(rightX, footerY, colW, rowH, Component.m_237115_("gui.done"), btn -> this.m_7379_()));
	}

	private void buildCameraTab(IsometricCamController controller, IsometricCamConfig cfg, int leftX, int rightX,
			int startY, int colW, int rowH, int rowStep) {
		this.m_142416_(
				new Button(leftX, startY, colW, rowH,
						Component.m_237113_("Isometric Cam: " + (cfg.enabled ? "ON" : "OFF")), btn -> {
							// The label is read back from cfg.enabled after setEnabled, so it
							// shows whatever state the controller ended in.
							controller.setEnabled(!cfg.enabled, true);
							btn.m_93666_(Component.m_237113_("Isometric Cam: " + (cfg.enabled ? "ON" : "OFF")));
						}, tooltip("Enable or disable Minecraft Isometric Cam (quick key: F8).")));

		this.m_142416_(
				new Button(rightX, startY, colW, rowH, Component.m_237113_("Style: " + cfg.controlStyle.label), btn -> {
					// Ends any orbit drag before the style changes, so a drag begun under the old
					// style is not left running under the new one.
					controller.endOrbitDragIfActive(this.f_96541_);
					cfg.controlStyle = cfg.controlStyle.next();
					cfg.save();
					btn.m_93666_(Component.m_237113_("Style: " + cfg.controlStyle.label));
				},
						tooltip("V-Rising: Middle-click drag to orbit & wheel to zoom. Fixed Snap: Arrow keys only.")));

		
		int y1 = startY + rowStep;
		this.m_142416_(new Button(leftX, y1, colW, rowH,
				Component.m_237113_("View: " + cfg.projectionMode.label),
				btn -> {
					cfg.projectionMode = cfg.projectionMode.next();
					cfg.save();
					// Rebuilds instead of relabelling, because the slider beside this button is a
					// different slider for each projection mode.
					this.m_232761_();
				},
				tooltip("3/4 Perspective gives natural V-Rising depth. Isometric (Ortho) removes perspective warp.")));

		// The slider next to the view button depends on the projection mode
		if (cfg.projectionMode == IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC) {
			this.m_142416_(new IsometricSlider(rightX, y1, colW, rowH,
					IsometricCamConfig.MIN_ORTHO_HALF_HEIGHT, IsometricCamConfig.MAX_ORTHO_HALF_HEIGHT,
					cfg.targetOrthoHalfHeight,
					v -> Component.m_237113_(String.format("Isometric Scale: %.0f blk", v * 2.0f)), v -> {
						cfg.targetOrthoHalfHeight = v;
						cfg.save();
					}, "Visible height of the world in Isometric (Ortho) mode."));
		} else {
			this.m_142416_(new IsometricSlider(rightX, y1, colW, rowH,
					IsometricCamConfig.MIN_PERSP_DISTANCE, IsometricCamConfig.MAX_PERSP_DISTANCE,
					cfg.targetPerspectiveDistance, v -> Component.m_237113_(String.format("Distance: %.1f blk", v)),
					v -> {
						cfg.targetPerspectiveDistance = v;
						cfg.save();
					},
					"Camera distance behind character (2–30 blocks; keep scrolling in for 1st person)."));
		}

		
		int y2 = startY + rowStep * 2;
		// Pitch changes what the cutaway hides, so this slider also marks it dirty.
		this.m_142416_(new IsometricSlider(leftX, y2, colW, rowH,
				IsometricCamConfig.MIN_PITCH, IsometricCamConfig.MAX_PITCH, cfg.cameraPitch,
				v -> Component.m_237113_(String.format("Angle: %.0f°", v)), v -> {
					cfg.cameraPitch = v;
					cfg.save();
					LocalRoofCutaway.INSTANCE.markDirty();
				},
				"Unlocked camera tilt (-85° looking up at ceilings to +89° directly overhead)."));

		this.m_142416_(new IsometricSlider(rightX, y2, colW, rowH,
				IsometricCamConfig.MIN_FOV, IsometricCamConfig.MAX_FOV, cfg.telephotoFov,
				v -> Component.m_237113_(String.format("Perspective FOV: %.0f°", v)), v -> {
					cfg.telephotoFov = v;
					cfg.save();
				},
				"Lower FOV reduces perspective distortion for motion comfort (default 38°)."));

		
		int y3 = startY + rowStep * 3;
		this.m_142416_(new IsometricSlider(leftX, y3, colW, rowH,
				IsometricCamConfig.MIN_ORBIT_SENS, IsometricCamConfig.MAX_ORBIT_SENS,
				cfg.orbitSensitivity, v -> Component.m_237113_(String.format("Orbit Speed: %.2fx", v)), v -> {
					cfg.orbitSensitivity = v;
					cfg.save();
				},
				"Sensitivity of Middle-Click drag camera orbiting in V-Rising mode."));

		this.m_142416_(new Button(rightX, y3, colW, rowH,
				Component.m_237113_("Zoom → 1st Person: " + (cfg.zoomToFirstPerson ? "ON" : "OFF")),
				btn -> {
					cfg.zoomToFirstPerson = !cfg.zoomToFirstPerson;
					// Turning the option off while already zoomed into first person exits that
					// view first; the exit is skipped when f_96541_ is null.
					if (!cfg.zoomToFirstPerson && controller.isZoomedIntoFirstPerson() && this.f_96541_ != null) {
						controller.exitZoomedFirstPerson(this.f_96541_);
					}
					cfg.save();
					btn.m_93666_(
							Component.m_237113_("Zoom → 1st Person: " + (cfg.zoomToFirstPerson ? "ON" : "OFF")));
				}, tooltip("Scroll in past 2 blocks to seamlessly enter comfort First-Person (scroll out to return).")));
	}

	private void buildCutawayAndCursorTab(IsometricCamConfig cfg, int leftX, int rightX, int startY, int colW,
			int rowH, int rowStep) {
		
		this.m_142416_(
				new Button(leftX, startY, colW, rowH,
						Component.m_237113_("Cutaway: " + cfg.cutawayMode.label), btn -> {
			cfg.cutawayMode = cfg.cutawayMode.next();
			cfg.save();
			LocalRoofCutaway.INSTANCE.markDirty();
			btn.m_93666_(Component.m_237113_("Cutaway: " + cfg.cutawayMode.label));
		}, tooltip("Hides indoor roofs and foreground sightline trees/grass cleanly. Hold Left Alt to peek hidden blocks.")));

		// Integer settings use a float slider and are rounded when applied: a position giving 5.4
		// stores 5 and shows +5 blk.
		this.m_142416_(new IsometricSlider(rightX, startY, colW, rowH,
				IsometricCamConfig.MIN_SLICE_OFFSET, IsometricCamConfig.MAX_SLICE_OFFSET,
				cfg.sliceOffsetBlocks,
				v -> Component.m_237113_(String.format("Cutaway Height: +%d blk", Math.round(v))), v -> {
					cfg.sliceOffsetBlocks = Math.round(v);
					cfg.save();
					LocalRoofCutaway.INSTANCE.markDirty();
				}, "Blocks above your feet where indoor roofs/upper walls are hidden (default +2)."));

		
		int y1 = startY + rowStep;
		// Same rounding as the height slider, over 3..9 blocks.
		this.m_142416_(new IsometricSlider(leftX, y1, colW, rowH,
				IsometricCamConfig.MIN_CUTAWAY_RADIUS, IsometricCamConfig.MAX_CUTAWAY_RADIUS,
				cfg.cutawayRadius, v -> Component.m_237113_(String.format("Cutaway Radius: %d blk", Math.round(v))), v -> {
					cfg.cutawayRadius = Math.round(v);
					cfg.save();
					LocalRoofCutaway.INSTANCE.markDirty();
				}, "Horizontal radius around your character opened up when indoors/underground (default 5)."));

		this.m_142416_(new Button(rightX, y1, colW, rowH,
				Component.m_237113_("Target Highlight: " + (cfg.showTargetHighlight ? "ON" : "OFF")),
				btn -> {
					cfg.showTargetHighlight = !cfg.showTargetHighlight;
					cfg.save();
					btn.m_93666_(
							Component.m_237113_("Target Highlight: " + (cfg.showTargetHighlight ? "ON" : "OFF")));
				}, tooltip("Softly highlights the exact block face under your cursor (super helpful in dark caves & bridging).")));

		
		int y2 = startY + rowStep * 2;
		this.m_142416_(new Button(leftX, y2, colW, rowH,
				Component.m_237113_("Cursor: " + cfg.cursorStyle.label),
				btn -> {
					cfg.cursorStyle = cfg.cursorStyle.next();
					cfg.save();
					btn.m_93666_(Component.m_237113_("Cursor: " + cfg.cursorStyle.label));
				}, tooltip("Crosshair, Target Ring, Arrow, Simple Dot (hides OS cursor in-game), or OS Cursor Only.")));

		this.m_142416_(new Button(rightX, y2, colW, rowH,
				Component.m_237113_("Cursor Size: " + cfg.cursorSize.label),
				btn -> {
					cfg.cursorSize = cfg.cursorSize.next();
					cfg.save();
					btn.m_93666_(Component.m_237113_("Cursor Size: " + cfg.cursorSize.label));
				}, tooltip("Resize the custom aiming cursor (Small, Medium, or Large).")));

		
		int y3 = startY + rowStep * 3;
		this.m_142416_(new Button(leftX, y3, colW, rowH,
				Component.m_237113_("Color: " + cfg.cursorColor.label),
				btn -> {
					cfg.cursorColor = cfg.cursorColor.next();
					cfg.save();
					btn.m_93666_(Component.m_237113_("Color: " + cfg.cursorColor.label));
				}, tooltip("Black & White (default), Dynamic (reach-colored), or a fixed accent color.")));

		this.m_142416_(new Button(rightX, y3, colW, rowH,
				Component.m_237113_("Menu Cursor: " + (cfg.showCursorInMenus ? "ON" : "OFF")),
				btn -> {
					cfg.showCursorInMenus = !cfg.showCursorInMenus;
					cfg.save();
					btn.m_93666_(
							Component.m_237113_("Menu Cursor: " + (cfg.showCursorInMenus ? "ON" : "OFF")));
				}, tooltip("Draws a software cursor in menus (useful if your Linux OS cursor isn't visible).")));

		
		int y4 = startY + rowStep * 4;
		this.m_142416_(new Button(leftX, y4, colW, rowH,
				Component.m_237113_("HUD Badge: " + (cfg.showHudBadge ? "ON" : "OFF")),
				btn -> {
					cfg.showHudBadge = !cfg.showHudBadge;
					cfg.save();
					btn.m_93666_(Component.m_237113_("HUD Badge: " + (cfg.showHudBadge ? "ON" : "OFF")));
				}, tooltip("Show or hide the compact status bar in the top-left corner.")));

		this.m_142416_(new Button(rightX, y4, colW, rowH,
				Component.m_237113_(String.format("Snap Turn: %.0f°", cfg.snapTurnStep)),
				btn -> {
					// cycleSnapTurnStep picks the next step itself; the label is then rebuilt from
					// cfg.snapTurnStep.
					cfg.cycleSnapTurnStep();
					cfg.save();
					btn.m_93666_(Component.m_237113_(String.format("Snap Turn: %.0f°", cfg.snapTurnStep)));
				}, tooltip("Rotation step when pressing Left/Right Arrow keys.")));
	}

	// Hovering a button only records its tooltip; it is drawn at the end of rendering
	private Button.OnTooltip tooltip(String text) {
		return (btn, poseStack, x, y) -> hoveredTooltip = Component.m_237113_(text);
	}

	@Override
	public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
		// Cleared first, so a tooltip appears only on frames where a widget reports hover during
		// super.m_6305_.
		hoveredTooltip = null;

		this.m_7333_(poseStack);

		int titleY = Math.max(8, this.f_96544_ / 2 - 112);
		m_93215_(poseStack, this.f_96547_, this.f_96539_, this.f_96543_ / 2, titleY, 0xFFFFFF);

		super.m_6305_(poseStack, mouseX, mouseY, partialTick);

		IsometricCamConfig cfg = IsometricCamController.INSTANCE.config;
		String hint = cfg.controlStyle == IsometricCamConfig.ControlStyle.V_RISING
				? "Middle-Drag: Orbit  |  Wheel: Zoom  |  Hold Alt: Peek Hidden  |  F8: Toggle"
				: "Arrows: Snap/Slice  |  Alt+Wheel: Zoom  |  Hold Alt: Peek Hidden  |  F8: Toggle";
		// Recomputes startY with the same formula as m_7856_, and 120 equals rowStep * 5, so both
		// must change with the layout. Example with f_96544_ = 240: hintY = min(202, 173) = 173,
		// between the last row and the footer at 186.
		int startY = Math.max(24, this.f_96544_ / 2 - 96) + 26;
		int hintY = Math.min(this.f_96544_ - 38, startY + 120 + 3);
		m_93208_(poseStack, this.f_96547_, hint, this.f_96543_ / 2, hintY, 0xFFB8C4D8);

		// Drawn after everything else, so it overlaps the widgets and the hint.
		if (hoveredTooltip != null) {
			m_96602_(poseStack, hoveredTooltip, mouseX, mouseY);
		}
	}

	@Override
	public void m_7379_() {
		// Saves again on leaving, then passes parent to m_91152_; if f_96541_ is null, only the
		// save happens.
		IsometricCamController.INSTANCE.config.save();
		if (this.f_96541_ != null) {
			this.f_96541_.m_91152_(parent);
		}
	}

	/**
	 * A float slider over min..max whose label and effect come from the supplied functions; it
	 * reaches the config only through labelFn and applyFn.
	 */
	private final class IsometricSlider extends AbstractSliderButton {
		private final float min;
		private final float max;
		private final Function<Float, Component> labelFn;
		private final Consumer<Float> applyFn;
		private final String tip;

		IsometricSlider(int x, int y, int w, int h, float min, float max, float initial,
				Function<Float, Component> labelFn, Consumer<Float> applyFn, String tip) {
			// The start value is scaled to 0..1 and bounded by m_14036_, so a value outside the
			// range puts the knob at an end. Example: pitch 30 on -85..89 gives 115 / 174 ≈ 0.66.
			super(x, y, w, h, labelFn.apply(initial), Mth.m_14036_((initial - min) / (max - min), 0.0f, 1.0f));
			this.min = min;
			this.max = max;
			this.labelFn = labelFn;
			this.applyFn = applyFn;
			this.tip = tip;
		}

		// Maps the slider's 0..1 position onto the configured range
		private float currentValue() {
			// Example: position 0.5 on the 2..30 distance slider gives 16.
			return Mth.m_14179_((float) this.f_93577_, min, max);
		}

		@Override
		protected void m_5695_() {
			// m_5695_ only relabels from the current position, while m_5697_ only passes the value
			// to applyFn, which in every use here also saves the config.
			this.m_93666_(labelFn.apply(currentValue()));
		}

		@Override
		protected void m_5697_() {
			applyFn.accept(currentValue());
		}

		@Override
		public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
			super.m_6303_(poseStack, mouseX, mouseY, partialTick);
			// When m_198029_ is true, the slider writes tip into the same hoveredTooltip field
			// that the button callbacks use, so m_6305_ draws both kinds the same way.
			if (this.m_198029_()) {
				hoveredTooltip = Component.m_237113_(tip);
			}
		}
	}
}
