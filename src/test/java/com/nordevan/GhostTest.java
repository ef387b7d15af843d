/*
 * J10: holding Left Alt draws the hidden blocks as translucent ghosts; the targeted face is highlighted.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GhostTest extends ClientTest {
    private static final List<Tesselator.Batch> batches = Tesselator.m_85913_().batches;

    /**
     * Batches are told apart by element 6 of their first vertex, compared exactly, so 0.13 picks
     * the ghost faces and 0.22 the highlight.
     */
    private static int quadsWithAlpha(float alpha) {
        return batches.stream().filter(b -> b.vertices().get(0)[6] == alpha).mapToInt(Tesselator.Batch::quads).sum();
    }

    @Test
    void peekDrawsGhostShellAndHighlightFollowsTarget() {
        turnOn();
        frame();
        tick();
        tick();
        frame();
        // Before Alt no ghosts are drawn, only the one highlighted face.
        assertEquals(0, quadsWithAlpha(0.13F));
        assertEquals(1, quadsWithAlpha(0.22F), "the face under the cursor");

        key(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_PRESS);
        frame();
        // With Alt held at least six ghost faces appear, and the depth mask is on again
        // afterwards.
        assertTrue(quadsWithAlpha(0.13F) >= 6, "ghost faces");
        assertTrue(RenderSystem.depthMask);

        // Turning the highlight off removes the 0.22 quad.
        cfg.showTargetHighlight = false;
        frame();
        assertEquals(0, quadsWithAlpha(0.22F));
    }
}
