// Stand-in for Forge: a stage of level rendering, with its pose, projection and camera.
package net.minecraftforge.client.event;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_TRANSLUCENT_BLOCKS }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Matrix4f projectionMatrix;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.projectionMatrix = projectionMatrix;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }

    public Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public Camera getCamera() { return camera; }
}
