package io.github.pellatro.tfcdynamite.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Shared quad-based fuse cord drawing, used by {@link FuseCordRenderer} and
 * {@link FuseObserverCordRenderer}.
 *
 * <p>Burn state is a single progress value ({@code burnProgress}, 0→1): the
 * fraction of the cord already burnt away.</p>
 */
public final class FuseCordRenderHelper {

    // Half the cord's cross-section, in blocks.
    private static final float HALF_WIDTH  = 0.025f;

    /** Parabolic max-sag as a fraction of cord length. */
    private static final float SAG_FACTOR = 0.08f;

    /**
     * Bounds on segments per cord, which set both smoothness and vertex cost.
     */
    private static final int   MIN_SEGS      = 12;
    private static final int   MAX_SEGS      = 256;
    private static final float SEGS_PER_BLK = 16f;

    /** Per-segment colour noise amplitude. */
    private static final float NOISE_AMP = 0.08f;

    private FuseCordRenderHelper() {}

    /**
     * Render one cord from (x1,y1,z1) to (x2,y2,z2).
     * <ul>
     *   <li>Cross-section: two crossed quads perpendicular to the cord direction.</li>
     *   <li>Sagging: parabolic arc scaled by cord length.</li>
     *   <li>Colour: base colour with per-segment noise.</li>
     *   <li>Burn: segments within the burnt fraction are not drawn.</li>
     * </ul>
     *
     * @param burnProgress burn progress in [0,1] — fraction of the cord not drawn.
     * @param eraseFromTarget when {@code true}, the burnt fraction is taken from the
     *                        (x2,y2,z2) end instead of the (x1,y1,z1) end.
     */
    public static void drawCord(
            Matrix4f pose, VertexConsumer buf,
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float len,
            float r, float g, float b,
            float burnProgress, boolean eraseFromTarget
    ) {
        // Truncates, then clamps. len 0.5 gives 8, raised to 12; len 3 gives 48; len 20 gives 320,
        // capped at 256.
        int segs = Math.min(MAX_SEGS, Math.max(MIN_SEGS, (int)(len * SEGS_PER_BLK)));

        // len must be positive and should equal the endpoint distance; 0 divides by zero. It also
        // scales the sag.
        float cdx = (x2 - x1) / len, cdy = (y2 - y1) / len, cdz = (z2 - z1) / len;
        Vector3f cordDir = new Vector3f(cdx, cdy, cdz);

        Vector3f right;
        // For a near-vertical cord, a cross product with world up is almost zero and normalizes to
        // garbage, so the Z axis is used instead.
        if (Math.abs(cdy) > 0.99f) {
            right = cordDir.cross(new Vector3f(0f, 0f, 1f), new Vector3f()).normalize();
        } else {
            right = cordDir.cross(new Vector3f(0f, 1f, 0f), new Vector3f()).normalize();
        }
        // up is perpendicular to both the cord and right, so the two quads cross at right angles
        // and the cord is visible from any side.
        Vector3f up = cordDir.cross(right, new Vector3f()).normalize();

        // Scaling to HALF_WIDTH makes each quad 0.05 blocks wide.
        right.mul(HALF_WIDTH);
        up.mul(HALF_WIDTH);
        float rX = right.x, rY = right.y, rZ = right.z;
        float uX = up.x,    uY = up.y,    uZ = up.z;

        // ── Pre-compute sagged positions ──────────────────────────────────
        float[] pts = new float[(segs + 1) * 3];
        for (int i = 0; i <= segs; i++) {
            float t = (float) i / segs;
            // 4t(1-t) is 0 at both ends and 1 at t=0.5, so endpoints stay fixed. For example, len
            // 5 dips 0.4 blocks at the middle, in Y only.
            float sag = -(len * SAG_FACTOR) * (4f * t * (1f - t));
            pts[i * 3]     = x1 + (x2 - x1) * t;
            pts[i * 3 + 1] = y1 + (y2 - y1) * t + sag;
            pts[i * 3 + 2] = z1 + (z2 - z1) * t;
        }

        for (int i = 0; i < segs; i++) {
            // Whole segments are skipped by their midpoint. With 12 segments and burnProgress
            // 0.25, segments 0 to 2 (tMid up to 0.208) vanish, and segment 3 (tMid 0.292) stays.
            float tMid = (i + 0.5f) / segs;
            // Skip segments already burnt away, counted from the start or
            // from the target end.
            if (eraseFromTarget ? (tMid > 1f - burnProgress) : (tMid < burnProgress)) continue;

            float ax = pts[i * 3],     ay = pts[i * 3 + 1],     az = pts[i * 3 + 2];
            float bx = pts[(i+1) * 3], by = pts[(i+1) * 3 + 1], bz = pts[(i+1) * 3 + 2];

            float na = colorNoise(i);           // [-1,1] noise for segment start
            float nb = colorNoise(i + 0x7A3F); // independent noise for segment end
            // Green moves at 0.6 and blue at 1.2 of the red amount. The results are clamped, so
            // the tint never leaves [0,1].
            float ra = clamp01(r + na * NOISE_AMP), ga = clamp01(g + na * NOISE_AMP * 0.6f), ba = clamp01(b + na * NOISE_AMP * 1.2f);
            float rb = clamp01(r + nb * NOISE_AMP), gb = clamp01(g + nb * NOISE_AMP * 0.6f), bb = clamp01(b + nb * NOISE_AMP * 1.2f);

            // Two crossed quads per segment (along right and along up)
            quad(buf, pose, ra,ga,ba, rb,gb,bb, ax+rX, ay+rY, az+rZ,  bx+rX, by+rY, bz+rZ,  bx-rX, by-rY, bz-rZ,  ax-rX, ay-rY, az-rZ);
            quad(buf, pose, ra,ga,ba, rb,gb,bb, ax+uX, ay+uY, az+uZ,  bx+uX, by+uY, bz+uZ,  bx-uX, by-uY, bz-uZ,  ax-uX, ay-uY, az-uZ);
        }
    }

    /**
     * Erases from the (x1,y1,z1) end.
     */
    public static void drawCord(
            Matrix4f pose, VertexConsumer buf,
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float len,
            float r, float g, float b,
            float burnProgress
    ) {
        drawCord(pose, buf, x1, y1, z1, x2, y2, z2, len, r, g, b, burnProgress, false);
    }

    /** Emit one quad: a(x0,y0,z0), b(x1..), c(x2..), d(x3..), winding a→b→c→d. */
    private static void quad(VertexConsumer buf, Matrix4f pose,
                              float ra, float ga, float ba,
                              float rb, float gb, float bb,
                              float x0,float y0,float z0,
                              float x1,float y1,float z1,
                              float x2,float y2,float z2,
                              float x3,float y3,float z3) {
        // Only position and colour are written, so buf must use a position-colour vertex format.
        buf.addVertex(pose, x0, y0, z0).setColor(ra, ga, ba, 1f);
        buf.addVertex(pose, x1, y1, z1).setColor(rb, gb, bb, 1f);
        buf.addVertex(pose, x2, y2, z2).setColor(rb, gb, bb, 1f);
        buf.addVertex(pose, x3, y3, z3).setColor(ra, ga, ba, 1f);
    }

    /** Pure-integer hash-based noise in [-1, 1] for colour variation. */
    private static float colorNoise(int seed) {
        // Deterministic, so a segment gets the same colour every frame with no flicker. h & 0xFFFF
        // is 0..65535, which maps to exactly -1..1.
        int h = seed ^ (seed >>> 16);
        h *= 0x45D9F3B;
        h ^= h >>> 16;
        return (h & 0xFFFF) / 32767.5f - 1f;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : v > 1f ? 1f : v;
    }

    /**
     * Compute a conservative AABB encompassing the origin block and all link endpoints,
     * extended downward for the cord sag and inflated by a safety margin.
     */
    public static AABB cordBounds(BlockPos origin, Collection<BlockPos> links) {
        // With no links there is no cord, so the box is just the origin block.
        if (links.isEmpty()) {
            return new AABB(origin);
        }
        double minX = origin.getX(),   minY = origin.getY(),   minZ = origin.getZ();
        double maxX = origin.getX()+1, maxY = origin.getY()+1, maxZ = origin.getZ()+1;
        double maxLen = 0;
        for (BlockPos p : links) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX()+1);
            maxY = Math.max(maxY, p.getY()+1);
            maxZ = Math.max(maxZ, p.getZ()+1);
            // The sag is estimated from the longest link and extends only downward. The 0.5
            // inflation below covers the cord width and the in-block endpoint offsets.
            maxLen = Math.max(maxLen, Math.sqrt(origin.distSqr(p)));
        }
        double sag = maxLen * SAG_FACTOR;
        return new AABB(minX, minY - sag, minZ, maxX, maxY, maxZ).inflate(0.5);
    }
}
