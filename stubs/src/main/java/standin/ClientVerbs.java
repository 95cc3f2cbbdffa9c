// Stand-in game: the console verbs of the client: render, hit, particles, tint.
package standin;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class ClientVerbs {
    private ClientVerbs() {}

    static void register(Map<String, Console.Verb> verbs) {
        verbs.put("render", (g, a) -> {
            BlockEntity be = g.minecraft.level.getBlockEntity(Console.pos(a, 1));
            BlockEntityRenderDispatcher dispatcher = g.minecraft.getBlockEntityRenderDispatcher();
            BlockEntityRenderer<BlockEntity> renderer = be == null ? null : dispatcher.getRenderer(be);
            if (renderer == null) {
                Output.line("[render] no block entity renderer there");
                return;
            }
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            PoseStack poseStack = new PoseStack();
            // The pose moves by the block's absolute position; the game's level renderer moves it
            // by that position minus the camera's before the dispatcher renders.
            poseStack.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
            dispatcher.camera = g.player.position();
            dispatcher.render(be, 0, poseStack, buffers);
            buffers.builders.forEach((type, b) -> Output.line("[render] " + type + " " + b.vertices.size() + " vertices"
                + (b.vertices.isEmpty() ? "" : ", first " + b.vertices.get(0) + ", last " + b.vertices.get(b.vertices.size() - 1))));
            Output.line("[render] bounds " + renderer.getRenderBoundingBox(be));
        });
        verbs.put("hit", (g, a) -> {
            BlockPos pos = Console.pos(a, 1);
            g.minecraft.particleEngine.addBlockHitEffects(pos, new BlockHitResult(Vec3.atCenterOf(pos), Direction.byName(a[4]), pos, false));
        });
        verbs.put("particles", (g, a) -> g.minecraft.particleEngine.particles.values()
            .forEach(queue -> queue.forEach(p -> Output.line("[particle] " + p))));
        verbs.put("tint", (g, a) -> {
            int color = ItemColors.getColor(g.player.getMainHandItem(), Integer.parseInt(a[1]));
            Output.line("[tint] " + (color == -1 ? "-1" : String.format("0x%08X", color)));
        });
    }
}
