/*
 * Stand-in for Minecraft 1.19.2's EntityRenderDispatcher (the game cannot be had here): records the
 * entities rendered this frame.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public final List<Entity> rendered = new ArrayList<>();

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        rendered.add(entity);
    }
}
