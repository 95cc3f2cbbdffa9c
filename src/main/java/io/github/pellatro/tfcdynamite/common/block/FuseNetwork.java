package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlungerBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Utility class for propagating fuse signals through the linked dynamite + observer network.
 * <p>
 * Sending rules:
 * <ul>
 *   <li><b>Burn-out / detonation / instant blast:</b> signal all linked partners
 *       except the one that ignited you ({@code litBy}).</li>
 * </ul>
 */
public final class FuseNetwork {

    private FuseNetwork() {}

    // ── Normal propagation (fire / burn-out signalling) ──────────────────────────

    /**
     * Sends a signal to all linked partners of {@code firedPos} except {@code litBy},
     * starting a cord burn on each idle partner.
     *
     * @param level           the server-side level
     * @param firedPos        the node that just fired or burned out
     * @param litBy           the node that ignited this one (skipped to avoid backflow)
     * @param links           snapshot of linked positions to propagate to
     * @param chain           whether the chain flag should be carried forward
     * @param manualTravelTicks travel ticks passed to a manual cord burn when {@code chain} is false
     */
    public static void propagate(Level level, BlockPos firedPos, BlockPos litBy,
                                 List<BlockPos> links,
                                 boolean chain, int manualTravelTicks) {
        // Client-side calls and empty link lists are no-ops.
        if (level.isClientSide() || links.isEmpty()) return;

        for (BlockPos target : links) {
            // A null litBy never equals a position, so nothing is skipped when there is no
            // igniting node.
            if (target.equals(litBy)) continue; // don't signal backwards

            BlockState state = level.getBlockState(target);

            if (state.getBlock() instanceof PlacedDynamiteBlock) {
                BlockEntity be = level.getBlockEntity(target);
                if (be instanceof PlacedDynamiteBlockEntity dynBe) {
                    // Only IDLE nodes start a cord burn. A node that is already burning or lit is
                    // left as it is rather than restarted.
                    if (dynBe.getFuseState() != PlacedDynamiteBlockEntity.FuseState.IDLE) {
                        TFCDynamite.LOGGER.debug("FuseNetwork.propagate: {} already {}, skipping",
                                target, dynBe.getFuseState());
                        continue;
                    }
                    TFCDynamite.LOGGER.debug("FuseNetwork.propagate: fallback cord burn on {} from {}",
                            target, firedPos);
                    // With chain set, the normal cord burn carries the chain flag. Otherwise a
                    // manual burn uses manualTravelTicks. That value is ignored on this branch and
                    // for observers.
                    if (chain) {
                        dynBe.startCordBurn(firedPos, true);
                    } else {
                        dynBe.startCordBurnManual(firedPos, manualTravelTicks);
                    }
                }

            } else if (state.getBlock() instanceof FuseObserverBlock) {
                BlockEntity be = level.getBlockEntity(target);
                if (be instanceof FuseObserverBlockEntity observerBe) {
                    if (observerBe.getFuseState() != FuseObserverBlockEntity.FuseState.IDLE) {
                        TFCDynamite.LOGGER.debug("FuseNetwork.propagate: observer {} already {}, skipping",
                                target, observerBe.getFuseState());
                        continue;
                    }
                    TFCDynamite.LOGGER.debug("FuseNetwork.propagate: fallback cord burn to observer {} from {}",
                            target, firedPos);
                    // Observers take the chain flag directly. No manual travel time applies to
                    // them.
                    observerBe.startCordBurn(firedPos, chain);
                }

            } else if (state.getBlock() instanceof PlungerBlock) {
                // Plunger is a terminal — the signal stops here.
                TFCDynamite.LOGGER.debug("FuseNetwork.propagate: fuse reached plunger at {} — terminal",
                        target);

            } else {
                TFCDynamite.LOGGER.debug("FuseNetwork.propagate: {} is not a recognised fuse node", target);
            }
        }
    }

    /**
     * Kicks off all outbound cord burns for a FuseObserver, skipping its inbound source
     * and any partner that is not idle.
     */
    public static void kickOffObserverOutboundCords(Level level, BlockPos pos,
                                                    FuseObserverBlockEntity be) {
        if (level.isClientSide()) return;
        boolean chain = be.isChain() && TFCDynamiteConfig.SERVER.fuseObserver.preserveChainSpeed.get();
        // Iterate over a copy, so link changes made while burns start cannot disturb the loop.
        for (BlockPos tgt : List.copyOf(be.getLinkedPositions())) {
            // A null inbound source matches no target, so every idle partner is lit.
            if (tgt.equals(be.getInboundSource())) continue;
            BlockEntity tgtBe = level.getBlockEntity(tgt);
            if (tgtBe instanceof PlacedDynamiteBlockEntity dynBe) {
                if (dynBe.getFuseState() != PlacedDynamiteBlockEntity.FuseState.IDLE) continue;
                // Outbound burns start from the observer's position and carry the observer's own
                // chain flag only while preserve_chain_speed is on.
                dynBe.startCordBurn(pos, chain);
            } else if (tgtBe instanceof FuseObserverBlockEntity obsBe
                    && obsBe.getFuseState() == FuseObserverBlockEntity.FuseState.IDLE) {
                obsBe.startCordBurn(pos, chain);
            }
        }
    }

    // ── Instant propagation (blast) ──────────────────────────────────────────────

    /**
     * Sends an instant-ignition signal from a blast source to the given neighbours.
     * Every unlit dynamite is ignited and every unlit observer is signalled;
     * their links are cleared as the signal passes.
     * <p>
     * Already-lit nodes (dynamite or observer) are skipped.
     *
     * @param level    the server-side level
     * @param blastPos the position where the explosion originated (used as chain source)
     * @param links    the direct neighbours to ignite
     */
    public static void propagateInstant(Level level, BlockPos blastPos,
                                        List<BlockPos> links) {
        // Client-side calls and empty link lists are no-ops.
        if (level.isClientSide() || links.isEmpty()) return;

        for (BlockPos target : links) {
            BlockState state = level.getBlockState(target);

            if (state.getBlock() instanceof PlacedDynamiteBlock) {
                // The blast path checks the LIT block-state property, not the entity's fuse state
                // as propagate does.
                if (state.getValue(PlacedDynamiteBlock.LIT)) {
                    TFCDynamite.LOGGER.debug("FuseNetwork.instant: {} already lit — skipping", target);
                    continue;
                }
                BlockEntity be = level.getBlockEntity(target);
                if (be instanceof PlacedDynamiteBlockEntity dynBe) {
                    TFCDynamite.LOGGER.debug("FuseNetwork.instant: blast-igniting {} from {}", target, blastPos);
                    // Snapshot and break links
                    List<BlockPos> targetLinks = List.copyOf(dynBe.getLinkedPositions());
                    dynBe.clearAllLinks();
                    for (BlockPos partner : targetLinks) {
                        // breakLink updates only the partner's side. Together with clearAllLinks
                        // above, this cuts each link at both ends before the dynamite is ignited.
                        breakLink(level, target, partner);
                    }
                    dynBe.igniteChain();
                    // UPDATE_ALL notifies neighbours and sends the new LIT state to clients.
                    level.setBlock(target, state.setValue(PlacedDynamiteBlock.LIT, true), Block.UPDATE_ALL);
                }

            } else if (state.getBlock() instanceof FuseObserverBlock) {
                if (state.getValue(FuseObserverBlock.LIT)) {
                    TFCDynamite.LOGGER.debug("FuseNetwork.instant: observer {} already lit — skipping", target);
                    continue;
                }
                BlockEntity be = level.getBlockEntity(target);
                if (be instanceof FuseObserverBlockEntity observerBe) {
                    TFCDynamite.LOGGER.debug("FuseNetwork.instant: blast-signalling observer {} from {}", target, blastPos);
                    // Snapshot and break links before signalling
                    List<BlockPos> obsLinks = List.copyOf(observerBe.getLinkedPositions());
                    observerBe.clearAllLinks();
                    for (BlockPos partner : obsLinks) {
                        breakLink(level, target, partner);
                    }
                    // The blast position becomes the observer's signal source, with the chain flag
                    // always true.
                    observerBe.handleSignal(blastPos, true);
                }

            } else if (state.getBlock() instanceof PlungerBlock) {
                // Plunger is a terminal — consume the blast signal without propagating.
                TFCDynamite.LOGGER.debug("FuseNetwork.instant: blast reached plunger {} — terminal", target);

            } else {
                TFCDynamite.LOGGER.debug("FuseNetwork.instant: {} is not a fuse node", target);
            }
        }
    }

    // ── Link breaking ────────────────────────────────────────────────────────────

    /**
     * Removes a single link between {@code removedPos} and {@code partnerPos}.
     * The partner is notified via its own {@code removeLink} method.
     *
     * @param level      the server-side level
     * @param removedPos the position that the link is being broken from
     *                   (its own BE is NOT updated here — the caller is responsible)
     * @param partnerPos the position of the other end of the link
     */
    public static void breakLink(Level level, BlockPos removedPos, BlockPos partnerPos) {
        if (level.isClientSide()) return;
        // A partner with no block entity, or of another type, is silently left alone.
        BlockEntity partnerBe = level.getBlockEntity(partnerPos);
        if (partnerBe instanceof PlacedDynamiteBlockEntity dynBe) {
            dynBe.removeLink(removedPos);
            TFCDynamite.LOGGER.debug("FuseNetwork: broke link {} ← {}", partnerPos, removedPos);
        } else if (partnerBe instanceof FuseObserverBlockEntity obsBe) {
            obsBe.removeLink(removedPos);
            TFCDynamite.LOGGER.debug("FuseNetwork: broke observer link {} ← {}", partnerPos, removedPos);
        } else if (partnerBe instanceof PlungerBlockEntity plungerBe) {
            plungerBe.removeLink(removedPos);
            TFCDynamite.LOGGER.debug("FuseNetwork: broke plunger link {} ← {}", partnerPos, removedPos);
        }
    }

    /**
     * Removes ALL links on the node at {@code removedPos}, notifying each partner.
     *
     * @param level      the server-side level
     * @param removedPos the position being destroyed/broken
     */
    public static void breakAllLinks(Level level, BlockPos removedPos) {
        if (level.isClientSide()) return;
        BlockEntity be = level.getBlockEntity(removedPos);
        // This stays null when there is no block entity, it is of another type, or it has no
        // links. The method then does nothing.
        List<BlockPos> partners = null;

        if (be instanceof PlacedDynamiteBlockEntity dynBe && dynBe.isLinked()) {
            // Only partners are updated below. The link list of the node at removedPos is not
            // cleared here.
            partners = List.copyOf(dynBe.getLinkedPositions());
        } else if (be instanceof FuseObserverBlockEntity obsBe && obsBe.isLinked()) {
            partners = List.copyOf(obsBe.getLinkedPositions());
        } else if (be instanceof PlungerBlockEntity plungerBe && plungerBe.isLinked()) {
            partners = List.copyOf(plungerBe.getLinkedPositions());
        }

        if (partners == null) return;

        for (BlockPos partner : partners) {
            breakLink(level, removedPos, partner);
        }
        TFCDynamite.LOGGER.debug("FuseNetwork: broke all {} link(s) on {}", partners.size(), removedPos);
    }
}
