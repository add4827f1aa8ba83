// Stand-in for Minecraft 1.20.1: a stack of pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() {
        Pose p = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void m_85849_() { poses.removeLast(); }

    public Pose m_85850_() { return poses.getLast(); }

    public void m_166856_() {
        poses.getLast().pose.identity();
        poses.getLast().normal.identity();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }

        public Matrix3f m_252943_() { return normal; }
    }
}
