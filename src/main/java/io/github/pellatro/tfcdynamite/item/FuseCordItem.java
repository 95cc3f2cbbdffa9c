package io.github.pellatro.tfcdynamite.item;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.advancement.FuseCordLinkedTrigger;
import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlungerBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two-endpoint web-linker.
 * Right-click any fuse node to stash it in {@link ModDataComponents#FUSE_CORD_FIRST_END}; a
 * second right-click on a different block completes the link.
 *
 * <p>All right-click logic is routed through the three handler methods (one per block type).
 *
 * <p>Distance is capped at the configured maximum link distance on a per-pair basis.
 * Re-clicking the same block, the same pair already linked, or linking two
 * plungers together are all rejected with distinct error messages.
 */
public class FuseCordItem extends Item {

    public FuseCordItem(Properties properties) {
        super(properties);
    }

    // entry points

    /**
     * Called when the player right-clicks a placed dynamite block. Delegates immediately
     * to {@link #handleClick}.
     */
    public ItemInteractionResult onUsedOnDynamite(BlockState state, Level level, BlockPos clickedPos,
                                                  Player player, InteractionHand hand) {
        // The label only shapes the first-selection message and log line; link validation ignores
        // it.
        return handleClick(level, player, hand, clickedPos, "dynamite block");
    }

    /**
     * Called when the player right-clicks a plunger block. Delegates immediately
     * to {@link #handleClick}.
     */
    public ItemInteractionResult onUsedOnPlunger(BlockState state, Level level, BlockPos plungerPos,
                                                 Player player, InteractionHand hand) {
        return handleClick(level, player, hand, plungerPos, "plunger");
    }

    /**
     * Called when the player right-clicks a fuse observer block. Delegates immediately
     * to {@link #handleClick}.
     */
    public ItemInteractionResult onUsedOnObserver(BlockState state, Level level, BlockPos observerPos,
                                                  Player player, InteractionHand hand) {
        return handleClick(level, player, hand, observerPos, "observer");
    }

    // ── core click

    /**
     * Single implementation shared by all three block handlers.
     *
     * <p>State machine:
     * <pre>
     *   No first-end stashed  → stash clicked node; send "first end selected" message.
     *   First-end stashed, other dimension  → clear stash; send error + fail.
     *   First-end stashed, same dimension  → clear stash; delegate to completeLink.
     * </pre>
     *
     * @param blockLabel human-readable block name for chat messages ("dynamite block", "plunger", "observer")
     */
    private ItemInteractionResult handleClick(Level level, Player player, InteractionHand hand,
                                              BlockPos clickedPos, String blockLabel) {
        // All link state is server-authoritative.
        if (level.isClientSide()) return ItemInteractionResult.SUCCESS;

        // The pending end lives on the whole stack in that hand, so every cord in it shares one
        // stash; differing component values also keep such a stack from merging with plain cords.
        ItemStack stack = player.getItemInHand(hand);
        GlobalPos firstEnd = stack.get(ModDataComponents.FUSE_CORD_FIRST_END.get());

        // The first click accepts any position without checking its block entity; node type is
        // only validated on completion.
        if (firstEnd == null) {
            // Stash the first end — no further validation needed yet
            stack.set(ModDataComponents.FUSE_CORD_FIRST_END.get(), GlobalPos.of(level.dimension(), clickedPos));
            // true sends the message to the action bar rather than chat.
            player.displayClientMessage(
                    Component.literal("§a" + capitalize(blockLabel) + " selected. Right-click another fuse node to link it."),
                    true);
            TFCDynamite.LOGGER.debug("FuseCordItem: first end set at {} ({})", clickedPos, blockLabel);
            return ItemInteractionResult.SUCCESS;
        }

        // Always clear the stash before doing anything else, so a bad completion does not leave
        // a stale first-end in the cord after failure.
        stack.remove(ModDataComponents.FUSE_CORD_FIRST_END.get());

        // Dimension guard — first end was in a different dimension
        if (!firstEnd.dimension().equals(level.dimension())) {
            // The stash was already removed above, so the next click starts a fresh link.
            player.displayClientMessage(
                    Component.literal("§cThe first end is in another dimension. First end cleared."),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // The same stack is passed on so a successful link consumes from the cord that held the
        // stash.
        return completeLink(level, player, stack, firstEnd.pos(), clickedPos);
    }

    // ── link completion ───────────────────────────────────────────────────────

    /**
     * Validates and applies the link between {@code firstPos} and {@code secondPos}.
     *
     * <p>Validation order:
     * <ol>
     *   <li>Same block (no self-link).
     *   <li>Distance cap (configured maximum link distance).
     *   <li>Both positions have a valid {@link FuseNode} block entity.
     *   <li>Two plungers cannot be linked together.
     *   <li>Pair is not already linked (checked on the first block entity).
     * </ol>
     *
     * <p>On success the link is committed to both block entities and one cord is consumed.
     * The stashed first end was already cleared by {@link #handleClick} before this call —
     * on any failure the cord is left with no stash pointer.
     */
    private ItemInteractionResult completeLink(Level level, Player player, ItemStack stack,
                                               BlockPos firstPos, BlockPos secondPos) {
        // 1. Same-block guard
        if (firstPos.equals(secondPos)) {
            player.displayClientMessage(
                    Component.literal("§cCannot link a block to itself. First end cleared."),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // 2. Distance cap
        double distance = Math.sqrt(firstPos.distSqr(secondPos));
        // Straight-line distance between block positions, e.g. (0,0,0) to (3,4,0) is 5.0; the
        // check is strictly greater, so 5.0 passes with a cap of 5.
        int maxDistance = TFCDynamiteConfig.SERVER.fuseCord.maxLinkDistance.get();
        if (distance > maxDistance) {
            player.displayClientMessage(
                    Component.literal(String.format(
                            "§cToo far apart (%.1f blocks, max %d). First end cleared.",
                            distance, maxDistance)),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // 3. Resolve both block entities as FuseNodes
        BlockEntity firstBE  = level.getBlockEntity(firstPos);
        // Block entities are re-read here because the first node may have been broken or replaced
        // since it was stashed.
        BlockEntity secondBE = level.getBlockEntity(secondPos);

        // resolve returns null for a missing block entity as well as for any other type.
        FuseNode first  = FuseNode.resolve(firstBE);
        FuseNode second = FuseNode.resolve(secondBE);

        if (first == null) {
            player.displayClientMessage(
                    Component.literal("§cThe first block is gone or not a valid fuse node. First end cleared."),
                    true);
            return ItemInteractionResult.FAIL;
        }
        if (second == null) {
            player.displayClientMessage(
                    Component.literal("§cThe second block is not a valid fuse node. First end cleared."),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // 4. Two plungers cannot be linked
        if (first.isPlunger() && second.isPlunger()) {
            // Only plunger-to-plunger is refused; a plunger may link to dynamite or an observer,
            // and any other pairing is allowed.
            player.displayClientMessage(
                    Component.literal("§cTwo plungers cannot be linked directly."),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // 5. Already-linked guard
        if (first.isLinkedTo(secondPos)) {
            // Only the first node's list is checked; links made here are always added to both ends
            // together, so one side reflects the pair.
            player.displayClientMessage(
                    Component.literal("§cThese two blocks are already linked."),
                    true);
            return ItemInteractionResult.FAIL;
        }

        // ── Commit the link ───────────────────────────────────────────────────
        first.addLink(secondPos);
        // Each end records the other's position, so the link is visible from either node.
        second.addLink(firstPos);

        // Creative players keep their cord.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1); // consume one cord
        }

        // The advancement trigger takes a ServerPlayer; this only narrows the type, since just the
        // server side reaches this point.
        if (player instanceof ServerPlayer sp) {
            FuseCordLinkedTrigger.INSTANCE.trigger(sp);
        }

        player.displayClientMessage(
                Component.literal(String.format("§aLinked %s ↔ %s (%.1f blocks).",
                        first.typeName(), second.typeName(), distance)),
                true);
        TFCDynamite.LOGGER.debug("FuseCordItem: linked {} ({}) <-> {} ({}) | {} blocks",
                firstPos, first.typeName(), secondPos, second.typeName(), String.format("%.1f", distance));

        return ItemInteractionResult.SUCCESS;
    }

    // ── FuseNode helper ───────────────────

    /**
     * Thin wrapper that abstracts over the three fuse-node block entity types so completeLink can
     * operate without a cascade of {@code instanceof} checks at every call site.
     *
     * <p>Private helper; not exposed outside this item.
     */
    private static final class FuseNode {

        /**
         * Only resolve constructs this, and only with one of the three node types, so be is never
         * null.
         */
        private final BlockEntity be;

        private FuseNode(BlockEntity be) {
            this.be = be;
        }

        /**
         * A new node type has to be added here and in each dispatch method below, or it is
         * rejected as not a valid fuse node.
         */
        static FuseNode resolve(BlockEntity be) {
            if (be instanceof PlacedDynamiteBlockEntity) return new FuseNode(be);
            if (be instanceof PlungerBlockEntity)         return new FuseNode(be);
            if (be instanceof FuseObserverBlockEntity)    return new FuseNode(be);
            return null;
        }

        boolean isPlunger() {
            return be instanceof PlungerBlockEntity;
        }

        boolean isLinkedTo(BlockPos pos) {
            if (be instanceof PlacedDynamiteBlockEntity d) return d.isLinkedTo(pos);
            if (be instanceof PlungerBlockEntity p)        return p.isLinkedTo(pos);
            if (be instanceof FuseObserverBlockEntity o)   return o.isLinkedTo(pos);
            return false;
        }

        void addLink(BlockPos pos) {
            if (be instanceof PlacedDynamiteBlockEntity d) d.addLink(pos);
            else if (be instanceof PlungerBlockEntity p)        p.addLink(pos);
            else if (be instanceof FuseObserverBlockEntity o)   o.addLink(pos);
        }

        /**
         * These names appear in the success message and the debug log.
         */
        String typeName() {
            if (be instanceof PlacedDynamiteBlockEntity) return "dynamite";
            if (be instanceof PlungerBlockEntity)         return "plunger";
            if (be instanceof FuseObserverBlockEntity)    return "observer";
            return "unknown";
        }
    }

    /**
     * Null or empty input is returned unchanged; "observer" becomes "Observer".
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
