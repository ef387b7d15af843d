/*
 * Stand-in for Minecraft 1.19.2's LevelRenderer with Forge 43's stage events (neither can be had
 * here): renders each entity through the dispatcher, posts the stage events, and records the
 * sections marked for rebuilding.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class LevelRenderer {
    private final EntityRenderDispatcher entityRenderDispatcher;
    public final Set<Long> dirtySections = new HashSet<>();

    public LevelRenderer(EntityRenderDispatcher entityRenderDispatcher) {
        this.entityRenderDispatcher = entityRenderDispatcher;
    }

    public void m_109770_(int x, int y, int z) {
        dirtySections.add(SectionPos.m_123209_(x, y, z));
    }

    public void renderLevel(ClientLevel level, PoseStack pose, float partialTick, Camera camera) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, pose, camera));
        entityRenderDispatcher.rendered.clear();
        Vec3 cam = camera.m_90583_();
        for (Entity e : List.copyOf(level.entities)) {
            if (e == camera.getEntity() && !camera.isDetached()) continue;
            // Every entity is sent here with no frustum or distance culling and one fixed packed
            // light, while the game culls entities and takes each one's light from the level.
            entityRenderDispatcher.m_114384_(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_,
                    e.m_20189_() - cam.f_82481_, e.m_146908_(), partialTick, pose, null, 0xF000F0);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, camera));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, camera));
    }
}
