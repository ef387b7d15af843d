/*
 * Stand-in for Minecraft 1.19.2's GameRenderer (the game cannot be had here): each frame picks,
 * sets up the camera, takes the fog, FOV and projection, bobs the view, renders the level, the hand
 * and the nausea overlay, then the GUI and any screen. Nothing is drawn for the world; what each
 * step did is recorded.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.math.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final Minecraft f_109059_;
    private final Camera mainCamera = new Camera();
    public Matrix4f projection;
    public double fov;
    public FogType fogType;
    public int hurtShakes;
    public int viewBobs;
    public int handRenders;
    public int confusionOverlays;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    public Camera getMainCamera() { return mainCamera; }
    /**
     * Fixed at 12 chunks here, while the game derives this far plane from the render distance
     * setting, as that distance in blocks times four.
     */
    public float m_172790_() { return 12 * 16 * 4.0F; }
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        Minecraft mc = f_109059_;
        Tesselator.m_85913_().batches.clear();
        if (renderLevel && mc.f_91073_ != null) {
            m_109089_(partialTick, nanoTime, new PoseStack());
            if (mc.f_91074_ != null && mc.f_91074_.nauseaIntensity > 0) m_109145_(mc.f_91074_.nauseaIntensity);
        }
        int guiW = mc.m_91268_().m_85445_();
        int guiH = mc.m_91268_().m_85446_();
        GuiComponent.beginFrame(guiW, guiH);
        mc.f_91062_.drawn.clear();
        PoseStack pose = new PoseStack();
        if (mc.f_91073_ != null && (!mc.f_91066_.f_92062_ || mc.f_91080_ != null)) mc.f_91065_.m_93030_(pose, partialTick);
        if (mc.f_91080_ != null) {
            int mx = (int) mc.f_91067_.guiX();
            int my = (int) mc.f_91067_.guiY();
            mc.f_91080_.m_6305_(pose, mx, my, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.f_91080_, pose, mx, my));
        }
    }

    public void m_109089_(float partialTick, long nanoTime, PoseStack pose) {
        Minecraft mc = f_109059_;
        m_109087_(partialTick);
        mainCamera.m_90575_(mc.f_91073_, mc.m_91288_(), false, false, partialTick);
        fov = m_109141_(mainCamera, partialTick, true);
        projection = m_172716_(fov);
        m_109117_(pose, partialTick);
        m_109138_(pose, partialTick);
        fogType = mainCamera.m_167685_();
        mc.f_91060_.renderLevel(mc.f_91073_, pose, partialTick, mainCamera);
        m_109120_(pose, mainCamera, partialTick);
    }

    /** Vanilla picking: the camera entity's look ray against blocks, then entities before the block hit. */
    public void m_109087_(float partialTick) {
        Minecraft mc = f_109059_;
        Entity entity = mc.m_91288_();
        if (entity == null || mc.f_91073_ == null) return;
        double reach = mc.f_91072_.m_105286_();
        Vec3 eye = entity.m_20299_(partialTick);
        Vec3 end = eye.m_82549_(Entity.calculateViewVector(entity.m_146909_(), entity.m_146908_()).m_82490_(reach));
        BlockHitResult block = mc.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
        HitResult hit = block;
        mc.f_91076_ = null;
        Vec3 limit = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
        double best = Math.min(eye.m_82557_(limit), 9.0);
        for (Entity e : mc.f_91073_.m_6249_(entity, new AABB(eye, limit).m_82400_(1.0), Entity::m_6087_)) {
            var at = e.m_20191_().m_82400_(e.m_6143_()).m_82371_(eye, limit);
            if (at.isPresent() && eye.m_82557_(at.get()) <= best) {
                best = eye.m_82557_(at.get());
                hit = new EntityHitResult(e, at.get());
                mc.f_91076_ = e;
            }
        }
        mc.f_91077_ = hit;
    }

    public double m_109141_(Camera camera, float partialTick, boolean useFovSetting) {
        // Only the setting or a bare 70 comes back here, while the game also scales the value for
        // sprinting and effects, narrows it underwater and changes it on death.
        return useFovSetting ? f_109059_.f_91066_.fov : 70.0;
    }

    public Matrix4f m_172716_(double fov) {
        float aspect = (float) f_109059_.m_91268_().m_85441_() / f_109059_.m_91268_().m_85442_();
        return Matrix4f.m_27625_(fov, aspect, 0.05F, m_172790_());
    }

    /**
     * These four methods only count their calls, while the game's versions shake and bob the pose
     * and draw the held item and the confusion overlay, so the pose is never altered here.
     */
    public void m_109117_(PoseStack pose, float partialTick) { hurtShakes++; }
    public void m_109138_(PoseStack pose, float partialTick) { viewBobs++; }
    public void m_109120_(PoseStack pose, Camera camera, float partialTick) { handRenders++; }
    public void m_109145_(float intensity) { confusionOverlays++; }
}
