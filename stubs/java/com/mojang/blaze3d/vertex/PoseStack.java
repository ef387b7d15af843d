/*
 * Stand-in for Minecraft 1.19.2's PoseStack (the game cannot be had here): a stack of pose matrices.
 */
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        Matrix4f identity = new Matrix4f();
        identity.m_27624_();
        poses.push(new Pose(identity));
    }

    /**
     * Pose holds only the pose matrix; the game's Pose also carries a normal matrix.
     */
    public record Pose(Matrix4f pose) {
        public Matrix4f m_85861_() {
            return pose;
        }
    }

    public void m_85836_() { poses.push(new Pose(poses.peek().pose.m_27658_())); }
    public void m_85849_() { poses.pop(); }
    public Pose m_85850_() { return poses.peek(); }
    public int depth() { return poses.size(); }

    public void m_85837_(double x, double y, double z) {
        poses.peek().pose.m_27644_(Matrix4f.createTranslateMatrix((float) x, (float) y, (float) z));
    }
}
