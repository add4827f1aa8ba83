package com.drabetro.veilward.client;

import com.drabetro.veilward.Config;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The client-side veil animation: a black column falls from the sky onto the
 * centre of the warded area, a dome spreads over the warded chunks, and its
 * walls grow down to the ground before the whole veil fades out.
 *
 * <p>Drawn after the translucent blocks with the {@code black} block texture
 * (or black concrete when it is missing), flat-tinted and full-bright so it
 * reads the same in the open and in interiors.</p>
 */
@Mod.EventBusSubscriber(modid = "veilward", value = Dist.CLIENT)
public final class VeilClient {

    private static final ResourceLocation TEX = new ResourceLocation("jujutsucraft", "textures/block/black.png");
    private static final ResourceLocation FALLBACK = new ResourceLocation("minecraft", "textures/block/black_concrete.png");

    // Animation phases (seconds).
    static final float STREAM = 0.8f;    // black column falls from the sky
    static final float SPREAD = 1.5f;    // dome spreads from the centre
    static final float DRIP = 2.0f;      // walls grow down to the ground
    static final float HOLD = 2.0f;      // the finished veil
    static final float FADE = 1.2f;
    static final float TOTAL = STREAM + SPREAD + DRIP + HOLD + FADE;

    private static final List<Veil> ACTIVE = new ArrayList<>();

    /** A one-block perimeter edge for the jagged wall: origin + dx,dz. */
    private record Edge(int x, int z, int dx, int dz) {}

    /**
     * A domain -- a set of chunks stacked as a black prism. Dome cells and
     * perimeter edges are precomputed from {@code chunks}; the renderer reads
     * no world data at draw time.
     */
    private static final class Veil {
        final ResourceLocation dim;
        final Set<Long> chunks;
        final int bottom, top;
        final List<int[]> topCells = new ArrayList<>();
        final List<Edge> edges = new ArrayList<>();
        final double cx, cz;   // footprint centre -- dome spread origin
        final double maxR;     // farthest cell centre from the centre, buffered
        final long start;

        Veil(com.drabetro.veilward.net.VeilPacket p) {
            this(p.dim(), toSet(p.chunks()), p.bottomY(), p.topY(), System.nanoTime());
        }

        Veil(ResourceLocation dim, Set<Long> chunks, int bottom, int top, long started) {
            this.dim = dim;
            this.bottom = bottom;
            this.top = top;
            this.chunks = chunks;
            double sx = 0, sz = 0;
            for (long c : chunks) {
                int x0 = ChunkPos.m_45592_(c) << 4, z0 = ChunkPos.m_45602_(c) << 4;
                sx += x0 + 8;
                sz += z0 + 8;
                // Coarse 4-block dome cells.
                for (int i = 0; i < 16; i += 4) {
                    for (int j = 0; j < 16; j += 4) {
                        topCells.add(new int[]{x0 + i, z0 + j});
                    }
                }
                // Fine per-column perimeter edges for the jagged wall.
                int cxi = ChunkPos.m_45592_(c), czi = ChunkPos.m_45602_(c);
                for (int i = 0; i < 16; i++) {
                    // An edge is added only where the neighbouring chunk is outside the set, so
                    // shared chunk borders get no wall.
                    if (!chunks.contains(ChunkPos.m_45589_(cxi, czi - 1))) edges.add(new Edge(x0 + i, z0, 1, 0));
                    if (!chunks.contains(ChunkPos.m_45589_(cxi, czi + 1))) edges.add(new Edge(x0 + i, z0 + 16, 1, 0));
                    if (!chunks.contains(ChunkPos.m_45589_(cxi - 1, czi))) edges.add(new Edge(x0, z0 + i, 0, 1));
                    if (!chunks.contains(ChunkPos.m_45589_(cxi + 1, czi))) edges.add(new Edge(x0 + 16, z0 + i, 0, 1));
                }
            }
            // The centre is the mean of chunk centres, not the bounding box midpoint. start()
            // never builds a veil from an empty set, so the count is never zero.
            cx = sx / chunks.size();
            cz = sz / chunks.size();
            double m = 1;
            // Cell centres are offset by 2 into each 4-block cell. For a single chunk the farthest
            // centre is hypot(6, 6) ≈ 8.49, so maxR ≈ 11.49.
            for (int[] cell : topCells) m = Math.max(m, Math.hypot(cell[0] + 2 - cx, cell[1] + 2 - cz));
            // The +3 margin lets the spread reach every cell before its fraction hits 1.
            maxR = m + 3;
            start = started;
        }

        /**
         * Age uses wall-clock nanoseconds rather than ticks, so the animation keeps running while
         * the game is paused.
         */
        float age() { return (System.nanoTime() - start) / 1e9f; }
    }

    public static void start(com.drabetro.veilward.net.VeilPacket p) {
        // Empty chunk lists are ignored here, which keeps the Veil constructor from dividing by
        // zero.
        if (!Config.SHOW_VEIL.get() || p.chunks().length == 0) return;
        Minecraft mc = Minecraft.m_91087_();

        // A new domain touching a live one in the same dimension is merged
        // into it. A disjoint domain is a separate veil that leaves the
        // first untouched.
        Set<Long> incoming = toSet(p.chunks());
        Veil hit = null;
        for (Veil v : ACTIVE) {
            // Touching includes diagonal neighbours, while walls only look at the four side
            // neighbours.
            if (v.dim.equals(p.dim()) && touches(v.chunks, incoming)) {
                hit = v;
                break;
            }
        }
        if (hit != null) {
            ACTIVE.remove(hit);
            Set<Long> all = new HashSet<>(hit.chunks);
            all.addAll(incoming);
            // A veil that has not started fading keeps its timeline;
            // a fading one restarts over the union.
            long start = hit.age() < STREAM + SPREAD + DRIP + HOLD ? hit.start : System.nanoTime();
            // The merged veil spans both vertical ranges and recomputes its cells, edges, centre
            // and radius from the union.
            ACTIVE.add(new Veil(p.dim(), all, Math.min(hit.bottom, p.bottomY()),
                    Math.max(hit.top, p.topY()), start));
            return; // no second chant on a merge
        }

        ACTIVE.add(new Veil(p));
        if (Config.SHOW_CHANT.get() && mc.f_91065_ != null) {
            mc.f_91065_.m_93063_(Component.m_237113_("Emerge from the darkness, darker than black, purify the impure.")
                    .m_130938_(s -> s.m_131155_(true).m_178520_(0xB9A6E8)), false);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Pruning runs once per tick, on the END phase only.
        if (e.phase != TickEvent.Phase.END) return;
        // All veils are dropped once there is no level, for example after leaving a world.
        ACTIVE.removeIf(v -> v.age() > TOTAL || Minecraft.m_91087_().f_91073_ == null);
    }

    // ---- Rendering --------------------------------------------------------

    // Private buffer for the simple path, flushed by hand.
    private static final MultiBufferSource.BufferSource OWN_SIMPLE =
            MultiBufferSource.m_109898_(new com.mojang.blaze3d.vertex.BufferBuilder(1 << 16));

    // The render camera, cached each frame, to convert world -> camera-relative.
    private static double camX, camY, camZ;

    // Iris's API, looked up reflectively; nothing is drawn while it renders
    // its shadow pass.
    private static java.lang.reflect.Method irisShadow;
    private static Object irisApi;
    private static boolean irisChecked;

    /**
     * The lookup runs once. irisChecked is set first, so a missing API is never searched for
     * again, and any failure while asking counts as not in a shadow pass.
     */
    private static boolean irisShadowPass() {
        if (!irisChecked) {
            irisChecked = true;
            for (String cn : new String[]{"net.irisshaders.iris.api.v0.IrisApi", "net.coderbot.iris.api.v0.IrisApi"}) {
                try {
                    Class<?> c = Class.forName(cn);
                    irisApi = c.getMethod("getInstance").invoke(null);
                    irisShadow = c.getMethod("isRenderingShadowPass");
                    break;
                } catch (Throwable ignored) {}
            }
        }
        try {
            return irisShadow != null && (boolean) irisShadow.invoke(irisApi);
        } catch (Throwable t) {
            return false;
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || ACTIVE.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (irisShadowPass()) return; // keep the veil out of the shadow map
        ResourceLocation dim = mc.f_91073_.m_46472_().m_135782_();

        // vert() reads these fields, so they must be set before any draw call this frame.
        Vec3 c = e.getCamera().m_90583_();
        camX = c.f_82479_;
        camY = c.f_82480_;
        camZ = c.f_82481_;

        ResourceLocation tex = mc.m_91098_().m_213713_(TEX).isPresent() ? TEX : FALLBACK;
        RenderType type = RenderType.m_110473_(tex);
        boolean simple = "simple".equalsIgnoreCase(Config.VEIL_RENDER_MODE.get());

        PoseStack ps = e.getPoseStack();
        ps.m_85836_();
        // Quads carry world - camera coords; the full-bright lightmap keeps
        // the veil flat and identical inside and out.
        Matrix4f pose = ps.m_85850_().m_252922_();
        Matrix3f normal = ps.m_85850_().m_252943_();

        if (simple) {
            // Simple path: identity model-view and the event's projection,
            // drawn from the private buffer.
            PoseStack mv = com.mojang.blaze3d.systems.RenderSystem.getModelViewStack();
            mv.m_85836_();
            mv.m_166856_();
            com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
            Matrix4f oldProj = com.mojang.blaze3d.systems.RenderSystem.getProjectionMatrix();
            com.mojang.blaze3d.vertex.VertexSorting oldSort = com.mojang.blaze3d.systems.RenderSystem.getVertexSorting();
            com.mojang.blaze3d.systems.RenderSystem.setProjectionMatrix(e.getProjectionMatrix(),
                    com.mojang.blaze3d.vertex.VertexSorting.f_276450_);

            VertexConsumer vc = OWN_SIMPLE.m_6299_(type);
            // Veils in other dimensions are not drawn but keep ageing until tick() prunes them.
            for (Veil v : ACTIVE) if (v.dim.equals(dim)) draw(v, v.age(), pose, normal, vc);
            // The flush must happen before the matrices below are restored, or the quads would
            // draw with the caller's matrices.
            OWN_SIMPLE.m_109911_(); // draw with the temporary matrices

            // Restore in reverse order of setup: projection and sorting first, then pop the
            // model-view stack and reapply it.
            com.mojang.blaze3d.systems.RenderSystem.setProjectionMatrix(oldProj, oldSort);
            mv.m_85849_();
            com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
        } else {
            MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
            VertexConsumer vc = buf.m_6299_(type);
            for (Veil v : ACTIVE) if (v.dim.equals(dim)) draw(v, v.age(), pose, normal, vc);
            // Only this render type is flushed, so the veil is drawn right here rather than with
            // the rest of the shared buffer.
            buf.m_109912_(type);
        }
        ps.m_85849_();
    }

    private static void draw(Veil v, float t, Matrix4f pose, Matrix3f n, VertexConsumer vc) {
        // Constant alpha until the fade phase, then the whole veil fades
        // together at the end.
        float alpha = 0.86f;
        float fadeStart = STREAM + SPREAD + DRIP + HOLD;
        // For example at t = 6.9 s, alpha = 0.86 * (1 - 0.6 / 1.2) = 0.43.
        if (t > fadeStart) alpha *= Math.max(0f, 1f - (t - fadeStart) / FADE);
        // Near-invisible veils are skipped entirely.
        if (alpha <= 0.01f) return;

        float top = v.top;

        // A single black column falls from the sky onto the footprint centre.
        if (t < 1.2f) {
            float fall = Math.min(1f, t / STREAM);
            float sky = top + 48f;
            float end = sky - (sky - top) * fall;
            // a brief dwell so the mass finishes the descent before it spreads.
            float tail = t > STREAM ? sky - (sky - top) * Math.min(1f, (t - STREAM) / (STREAM * 0.5f)) : sky;
            float w = 0.7f;
            column(pose, n, vc, (float) v.cx, (float) v.cz, w, end, tail, alpha);
        }

        // The dome swells from the centre over the domain.
        double r = t < STREAM ? 0 : Math.min(1f, (t - STREAM) / SPREAD) * v.maxR;
        if (r > 0) {
            for (int[] cell : v.topCells) {
                double d = Math.hypot(cell[0] + 2 - v.cx, cell[1] + 2 - v.cz);
                if (d <= r) quadH(pose, n, vc, cell[0], cell[1], cell[0] + 4, cell[1] + 4, top, alpha);
            }
        }

        // Drop-through: the barrier grows downward, jagged, to the ground.
        float dt = t - STREAM - (SPREAD * 0.85f);
        if (dt > 0) {
            float h = top - v.bottom;
            float base = Math.min(1f, dt / DRIP) * h;
            for (Edge e : v.edges) {
                // The edge hash fixes the jag pattern in space. The first sine term ripples over
                // time and the second is constant per edge, so jag stays within 0.74 to 1.26.
                int k = e.x * 31 + e.z * 17;
                float jag = 1f + 0.18f * (float) Math.sin(k * 2.3 + t * 9f) + 0.08f * (float) Math.sin(k * 0.7);
                // Clamping to h keeps walls from passing the bottom. Even once base equals h,
                // edges whose jag is below 1 stop short and keep rippling.
                float d = Math.min(h, base * jag);
                // Slivers shorter than 0.05 blocks are not drawn.
                if (d > 0.05f) quadV(pose, n, vc, e.x, e.z, e.x + e.dx, e.z + e.dz, top - d, top, alpha);
            }
        }
    }

    // ---- Quad primitives (camera-relative; uv, overlay, lightmap, normal) ----

    private static void vert(Matrix4f p, Matrix3f n, VertexConsumer vc,
                             double x, double y, double z, float u, float v, float a, float nx, float ny, float nz) {
        // The lightmap value is 240 << 16 | 240, the same level for both light channels.
        vc.m_252986_(p, (float) (x - camX), (float) (y - camY), (float) (z - camZ))
                .m_85950_(0.06f, 0.05f, 0.09f, a)
                .m_7421_(u, v) // the whole texture across each face
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(n, nx, ny, nz)
                .m_5752_();
    }

    private static void quadH(Matrix4f p, Matrix3f n, VertexConsumer vc,
                              double x0, double z0, double x1, double z1, double y, float a) {
        vert(p, n, vc, x0, y, z0, 0, 0, a, 0, 1, 0);
        vert(p, n, vc, x0, y, z1, 0, 1, a, 0, 1, 0);
        vert(p, n, vc, x1, y, z1, 1, 1, a, 0, 1, 0);
        vert(p, n, vc, x1, y, z0, 1, 0, a, 0, 1, 0);
    }

    private static void quadV(Matrix4f p, Matrix3f n, VertexConsumer vc,
                              double x0, double z0, double x1, double z1, double y0, double y1, float a) {
        // The normal is the edge direction turned a quarter-turn. An edge running +x gets a normal
        // toward -z.
        float nx = (float) (z1 - z0), nz = (float) (x0 - x1); // horizontal, perpendicular
        vert(p, n, vc, x0, y0, z0, 0, 1, a, nx, 0, nz);
        vert(p, n, vc, x1, y0, z1, 1, 1, a, nx, 0, nz);
        vert(p, n, vc, x1, y1, z1, 1, 0, a, nx, 0, nz);
        vert(p, n, vc, x0, y1, z0, 0, 0, a, nx, 0, nz);
    }

    private static void column(Matrix4f p, Matrix3f n, VertexConsumer vc,
                               double x, double z, double w, double y0, double y1, float a) {
        // Each side is wound so its normal points away from the column centre, and the column is
        // 2w = 1.4 blocks wide.
        quadV(p, n, vc, x - w, z - w, x + w, z - w, y0, y1, a);
        quadV(p, n, vc, x + w, z + w, x - w, z + w, y0, y1, a);
        quadV(p, n, vc, x - w, z + w, x - w, z - w, y0, y1, a);
        quadV(p, n, vc, x + w, z - w, x + w, z + w, y0, y1, a);
    }

    // ---- Helpers ----------------------------------------------------------

    private static Set<Long> toSet(long[] a) {
        Set<Long> s = new HashSet<>();
        for (long c : a) s.add(c);
        return s;
    }

    /** True if any chunk in {@code b} is in {@code a} or 8-adjacent to it. */
    private static boolean touches(Set<Long> a, Set<Long> b) {
        for (long c : b) {
            int x = ChunkPos.m_45592_(c), z = ChunkPos.m_45602_(c);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (a.contains(ChunkPos.m_45589_(x + dx, z + dz))) return true;
                }
            }
        }
        return false;
    }

    private VeilClient() {}
}
