/*
 * Draws two translucent world-space overlays: a ghost shell for each block in LocalRoofCutaway's
 * hidden map, and a thin tinted quad over the face of the current block hit. Both methods push the
 * pose, translate by the negated camera position so absolute block coordinates can be emitted
 * directly, and set render state. They then batch position-colour quads through the shared
 * tesselator, restore state and pop. The hidden map is only read here. A face is skipped when its
 * neighbour is also hidden, so a cluster of hidden blocks shows only its outer shell.
 */
package com.nordevan.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Matrix4f;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Draws hidden roof blocks as soft translucent ghosts (faces not shared with other hidden blocks).
 * Also highlights the targeted block face under the cursor.
 */
public final class GhostBlockRenderer {

    /**
     * Alpha used for every ghost face, whatever the block's colour.
     */
    private static final float GHOST_ALPHA = 0.13f;

    private GhostBlockRenderer() {}

    public static void renderHiddenGhosts(PoseStack poseStack, Vec3 cameraPos) {
        Map<BlockPos, BlockState> hidden = LocalRoofCutaway.INSTANCE.getHiddenBlocksView();
        if (hidden.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        poseStack.m_85836_();
        // Subtracting the camera position lets vertex coordinates stay in absolute block units.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        Matrix4f mat = poseStack.m_85850_().m_85861_();

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_69482_();
        // m_69458_(false) is paired with m_69458_(true) after drawing. Returning between the two
        // would leave the false setting in place.
        RenderSystem.m_69458_(false);
        RenderSystem.m_69481_();
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buf = tesselator.m_85915_();
        // The buffer is begun in QUADS mode, so every quad call must add exactly four vertices.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // One mutable position serves all six neighbour lookups, so no position is allocated per
        // face. Map lookups compare by coordinates.
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();

        for (var entry : hidden.entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            int rgb = state.m_60780_(level, pos).f_76396_;
            // A colour of 0 is replaced with a fallback constant, so such blocks still get a
            // visible tint.
            if (rgb == 0) rgb = 0xB8C8D8;

            float r = ((rgb >> 16) & 0xFF) / 255f;
            float g = ((rgb >> 8) & 0xFF) / 255f;
            float b = (rgb & 0xFF) / 255f;
            // Lifts each channel into 0.25..1. Example: a channel of 0 becomes 0.25 and 1 stays 1,
            // so dark blocks remain visible.
            r = 0.25f + r * 0.75f;
            g = 0.25f + g * 0.75f;
            b = 0.25f + b * 0.75f;

            float a = GHOST_ALPHA;
            float x0 = pos.m_123341_();
            float y0 = pos.m_123342_();
            float z0 = pos.m_123343_();
            float x1 = x0 + 1f;
            float y1 = y0 + 1f;
            float z1 = z0 + 1f;

            neighbour.m_122178_(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_());
            if (!hidden.containsKey(neighbour)) {
                quad(buf, mat, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, r, g, b, a);
            }

            neighbour.m_122178_(pos.m_123341_(), pos.m_123342_() - 1, pos.m_123343_());
            if (!hidden.containsKey(neighbour)) {
                // The bottom face is darkened to 0.65, north and south to 0.85, and west and east
                // to 0.72, giving simple fixed shading per direction.
                quad(buf, mat, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, r * 0.65f, g * 0.65f, b * 0.65f, a);
            }

            neighbour.m_122178_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_() - 1);
            if (!hidden.containsKey(neighbour)) {
                quad(buf, mat, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, r * 0.85f, g * 0.85f, b * 0.85f, a);
            }
            neighbour.m_122178_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_() + 1);
            if (!hidden.containsKey(neighbour)) {
                quad(buf, mat, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, r * 0.85f, g * 0.85f, b * 0.85f, a);
            }
            neighbour.m_122178_(pos.m_123341_() - 1, pos.m_123342_(), pos.m_123343_());
            if (!hidden.containsKey(neighbour)) {
                quad(buf, mat, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, r * 0.72f, g * 0.72f, b * 0.72f, a);
            }
            neighbour.m_122178_(pos.m_123341_() + 1, pos.m_123342_(), pos.m_123343_());
            if (!hidden.containsKey(neighbour)) {
                quad(buf, mat, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, r * 0.72f, g * 0.72f, b * 0.72f, a);
            }
        }

        // All ghost faces for every hidden block are drawn in this single batch.
        tesselator.m_85914_();
        RenderSystem.m_69458_(true);
        RenderSystem.m_69461_();
        poseStack.m_85849_();
    }

    public static void renderTargetFaceHighlight(PoseStack poseStack, Vec3 cameraPos, Minecraft mc) {
        // Pattern matching fails on null too, so a missing hit result draws nothing.
        if (!(mc.f_91077_ instanceof BlockHitResult bhr)) return;
        if (bhr.m_6662_() != HitResult.Type.BLOCK) return;

        BlockPos pos = bhr.m_82425_();
        Direction face = bhr.m_82434_();

        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        Matrix4f mat = poseStack.m_85850_().m_85861_();

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_69482_();
        RenderSystem.m_69458_(false);
        // The face highlight calls m_69464_ before drawing and m_69481_ after, while the ghost
        // pass only calls m_69481_ before drawing.
        RenderSystem.m_69464_();
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buf = tesselator.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Each highlight quad is pushed 0.004 outward along its face normal only, so it sits just
        // off the block surface.
        float eps = 0.004f;
        float x0 = pos.m_123341_();
        float y0 = pos.m_123342_();
        float z0 = pos.m_123343_();
        float x1 = x0 + 1f;
        float y1 = y0 + 1f;
        float z1 = z0 + 1f;

        float r = 0.85f;
        float g = 0.96f;
        float b = 1.0f;
        float a = 0.22f;

        switch (face) {
            case UP -> quad(buf, mat, x0, y1 + eps, z0, x0, y1 + eps, z1, x1, y1 + eps, z1, x1, y1 + eps, z0, r, g, b, a);
            case DOWN -> quad(buf, mat, x0, y0 - eps, z0, x1, y0 - eps, z0, x1, y0 - eps, z1, x0, y0 - eps, z1, r, g, b, a);
            case NORTH -> quad(buf, mat, x1, y0, z0 - eps, x0, y0, z0 - eps, x0, y1, z0 - eps, x1, y1, z0 - eps, r, g, b, a);
            case SOUTH -> quad(buf, mat, x0, y0, z1 + eps, x1, y0, z1 + eps, x1, y1, z1 + eps, x0, y1, z1 + eps, r, g, b, a);
            case WEST -> quad(buf, mat, x0 - eps, y0, z0, x0 - eps, y0, z1, x0 - eps, y1, z1, x0 - eps, y1, z0, r, g, b, a);
            case EAST -> quad(buf, mat, x1 + eps, y0, z1, x1 + eps, y0, z0, x1 + eps, y1, z0, x1 + eps, y1, z1, r, g, b, a);
            // Direction has only the six cases above, so this branch never adds vertices.
            default -> { }
        }

        tesselator.m_85914_();
        RenderSystem.m_69481_();
        RenderSystem.m_69458_(true);
        RenderSystem.m_69461_();
        poseStack.m_85849_();
    }

    /**
     * Each vertex is transformed by mat and given the same colour. Callers pass corners in a
     * consistent order around the face.
     */
    private static void quad(BufferBuilder buf, Matrix4f mat,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float r, float g, float b, float a) {
        buf.m_85982_(mat, x0, y0, z0).m_85950_(r, g, b, a).m_5752_();
        buf.m_85982_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
        buf.m_85982_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_5752_();
        buf.m_85982_(mat, x3, y3, z3).m_85950_(r, g, b, a).m_5752_();
    }
}
