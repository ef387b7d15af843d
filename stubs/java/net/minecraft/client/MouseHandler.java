/*
 * Stand-in for Minecraft 1.19.2's MouseHandler with Forge 43's scroll event (neither can be had
 * here): GLFW's button, cursor and scroll callbacks, cursor grabbing, and turning the player from
 * the motion gathered while grabbed.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft f_91503_;
    private double f_91507_;
    private double f_91508_;
    private boolean f_91511_ = true;
    private double f_91516_;
    private double f_91517_;
    private boolean f_91520_;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.f_91503_ = minecraft;
    }

    public void m_91524_(long window) {
        GLFW.glfwSetCursorPosCallback(window, this::m_91561_);
        GLFW.glfwSetMouseButtonCallback(window, this::m_91530_);
        GLFW.glfwSetScrollCallback(window, this::m_91526_);
    }

    /** The cursor in GUI-scaled coordinates. */
    public double guiX() {
        Window w = f_91503_.m_91268_();
        return f_91507_ * w.m_85445_() / w.m_85443_();
    }

    public double guiY() {
        Window w = f_91503_.m_91268_();
        return f_91508_ * w.m_85446_() / w.m_85444_();
    }

    public void m_91530_(long window, int button, int action, int modifiers) {
        if (window != f_91503_.m_91268_().m_85439_()) return;
        boolean press = action == GLFW.GLFW_PRESS;
        activeButton = press ? button : -1;
        if (f_91503_.f_91080_ != null) {
            if (press) f_91503_.f_91080_.mouseClicked(guiX(), guiY(), button);
            else f_91503_.f_91080_.mouseReleased(guiX(), guiY(), button);
            return;
        }
        if (press && !f_91520_) m_91601_();
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        KeyMapping.m_90837_(key, press);
        if (press) KeyMapping.m_90835_(key);
    }

    public void m_91526_(long window, double xOffset, double yOffset) {
        // Each scroll event moves one slot, by the sign of the offset only; Minecraft scales
        // scrolling by the wheel-sensitivity option, accumulates fractional scrolls and handles
        // spectator scrolling, and this stub does none of these.
        if (window != f_91503_.m_91268_().m_85439_() || f_91503_.f_91080_ != null || yOffset == 0) return;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(yOffset))) return;
        if (f_91503_.f_91074_ != null) {
            f_91503_.f_91074_.selectedSlot = Math.floorMod(f_91503_.f_91074_.selectedSlot - (int) Math.signum(yOffset), 9);
        }
    }

    public void m_91561_(long window, double x, double y) {
        if (window != f_91503_.m_91268_().m_85439_()) return;
        if (f_91511_) {
            f_91507_ = x;
            f_91508_ = y;
            f_91511_ = false;
        }
        if (f_91520_ && f_91503_.m_91302_()) {
            f_91516_ += x - f_91507_;
            f_91517_ += y - f_91508_;
        }
        f_91507_ = x;
        f_91508_ = y;
        if (f_91503_.f_91080_ != null && activeButton != -1) f_91503_.f_91080_.mouseDragged(guiX(), guiY(), activeButton);
    }

    public void m_91523_() {
        double dx = f_91516_;
        double dy = f_91517_;
        f_91516_ = 0;
        f_91517_ = 0;
        if (!f_91520_ || !f_91503_.m_91302_() || f_91503_.f_91074_ == null) return;
        // Minecraft also applies smooth camera and the inverted-Y option here; this stub ignores
        // both.
        double sens = f_91503_.f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
        double scale = sens * sens * sens * 8.0 * 0.15;
        f_91503_.f_91074_.turn(dx * scale, dy * scale);
    }

    public double m_91589_() { return f_91507_; }
    public double m_91594_() { return f_91508_; }
    public boolean m_91600_() { return f_91520_; }

    public void m_91601_() {
        if (!f_91503_.m_91302_() || f_91520_) return;
        if (!Minecraft.f_91002_) KeyMapping.m_90829_();
        f_91520_ = true;
        f_91507_ = f_91503_.m_91268_().m_85443_() / 2.0;
        f_91508_ = f_91503_.m_91268_().m_85444_() / 2.0;
        InputConstants.m_84833_(f_91503_.m_91268_().m_85439_(), GLFW.GLFW_CURSOR_DISABLED, f_91507_, f_91508_);
        f_91503_.m_91152_(null);
        f_91503_.setMissTime(10000);
        f_91511_ = true;
    }

    public void m_91602_() {
        if (!f_91520_) return;
        f_91520_ = false;
        f_91507_ = f_91503_.m_91268_().m_85443_() / 2.0;
        f_91508_ = f_91503_.m_91268_().m_85444_() / 2.0;
        InputConstants.m_84833_(f_91503_.m_91268_().m_85439_(), GLFW.GLFW_CURSOR_NORMAL, f_91507_, f_91508_);
    }
}
