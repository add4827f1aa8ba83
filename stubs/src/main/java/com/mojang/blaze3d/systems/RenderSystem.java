// Stand-in for Minecraft 1.20.1: the render state, and a record of what each frame drew in place of a GPU.
package com.mojang.blaze3d.systems;

import java.util.Set;
import java.util.TreeSet;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

public class RenderSystem {
    private static final PoseStack modelViewStack = new PoseStack();
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting sorting = VertexSorting.f_276450_;

    public static int frameVertices;
    public static final float[] frameMin = new float[3], frameMax = new float[3];
    public static final Set<String> frameVia = new TreeSet<>();

    public static PoseStack getModelViewStack() { return modelViewStack; }

    /**
     * Empty in this stub; in Minecraft this uploads the model-view matrix to the shaders.
     */
    public static void applyModelViewMatrix() {
    }

    public static Matrix4f getProjectionMatrix() { return projection; }

    public static VertexSorting getVertexSorting() { return sorting; }

    public static void setProjectionMatrix(Matrix4f m, VertexSorting s) {
        projection = m;
        sorting = s;
    }

    public static void newFrame() {
        frameVertices = 0;
        frameVia.clear();
    }

    public static void draw(String via, BufferBuilder b) {
        for (int i = 0; i < b.positions.size(); i += 3) {
            for (int k = 0; k < 3; k++) {
                float v = b.positions.getFloat(i + k);
                frameMin[k] = frameVertices == 0 ? v : Math.min(frameMin[k], v);
                frameMax[k] = frameVertices == 0 ? v : Math.max(frameMax[k], v);
            }
            frameVertices++;
        }
        if (!b.positions.isEmpty()) frameVia.add(via);
        b.positions.clear();
    }
}
