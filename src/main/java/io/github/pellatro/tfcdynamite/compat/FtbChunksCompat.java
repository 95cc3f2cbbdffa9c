package io.github.pellatro.tfcdynamite.compat;

import io.github.pellatro.tfcdynamite.TFCDynamite;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * Optional FTB Chunks claim protection, resolved entirely by reflection so there is no compile-time
 * dependency on FTB Chunks.
 *
 * <p>Fail-open: if the mod is absent, its API cannot be resolved, or a reflective call throws, the
 * blast is allowed ({@code true}).
 */
public final class FtbChunksCompat {
	private static final String MOD_ID = "ftbchunks";
	/**
	 * The reflective lookup runs at most once; after a failed lookup available stays false and is
	 * not retried until restart.
	 */
	private static boolean resolved = false;
	private static boolean available = false;

	// Reflected FTB Chunks API members
	private static Method apiMethod;
	private static Method isManagerLoaded;
	private static Method getManager;
	private static Method getChunk;
	private static Method getTeamData;
	private static Method canExplosionsDamage;
	private static Method isTeamMember;
	private static Constructor<?> chunkDimPosCtor;

	private FtbChunksCompat() {
	}

	/**
	 * Whether a dynamite blast originating at {@code pos} in {@code level} may detonate, with the player
	 * who placed it as context.
	 *
	 * <p>Unclaimed chunks always allow the blast. Inside a claim the blast is denied if the owning team
	 * does not allow explosion damage; otherwise it is allowed only if {@code placerUUID} is a member of
	 * the owning team. An unknown placer ({@code null}) is denied inside a claim.
	 */
	public static boolean canExplode(ServerLevel level, BlockPos pos, @Nullable UUID placerUUID) {
		// Checking the mod list first means Class.forName never runs when FTB Chunks is absent.
		if (!ModList.get().isLoaded(MOD_ID))
			return true;
		if (!resolve())
			return true;

		try {
			return checkClaim(level, pos, placerUUID);
		} catch (Exception e) {
			// Reflection succeeded but the API behaved unexpectedly: fail open, rather than block the blast.
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			// Method.invoke wraps anything FTB Chunks throws in an InvocationTargetException, so
			// the cause is logged when present.
			TFCDynamite.LOGGER.warn("FtbChunksCompat: claim check threw for {} - allowing blast: {}", pos,
				cause.toString());
			return true;
		}
	}

	private static boolean checkClaim(ServerLevel level, BlockPos pos, @Nullable UUID placerUUID) throws Exception {
		Object api = apiMethod.invoke(null);
		// The unboxing casts here and below throw if a call returns null; canExplode catches that
		// and allows the blast.
		if (!(Boolean) isManagerLoaded.invoke(api)) {
			return true; // FTB Chunks present but its claim manager is not loaded
		}

		Object manager = getManager.invoke(api);
		// Shifting by 4 floor-divides block coordinates by 16, so x = 33 gives chunk 2 and x = -1
		// gives chunk -1, not 0.
		Object chunkDimPos = chunkDimPosCtor.newInstance(level.dimension(), pos.getX() >> 4, pos.getZ() >> 4);
		Object claim = getChunk.invoke(manager, chunkDimPos);
		if (claim == null) {
			return true; // unclaimed chunk
		}

		Object teamData = getTeamData.invoke(claim);
		if (!(Boolean) canExplosionsDamage.invoke(teamData)) {
			return false; // owner forbids explosion damage in this claim
		}

		// Explosions are permitted in the claim, but only for a member of the owning team; an unknown
		// placer is refused.
		if (placerUUID == null) {
			return false;
		}
		return (Boolean) isTeamMember.invoke(teamData, placerUUID);
	}

	/**
	 * Every caller passes through this synchronized method before checkClaim reads the Method
	 * fields, so those reads see a finished lookup.
	 */
	private static synchronized boolean resolve() {
		if (resolved)
			return available;
		// Set before the lookup so that a failure is remembered and the lookup is not repeated on
		// every blast.
		resolved = true;
		try {
			Class<?> apiClass = Class.forName("dev.ftb.mods.ftbchunks.api.FTBChunksAPI");
			Class<?> apiIface = Class.forName("dev.ftb.mods.ftbchunks.api.FTBChunksAPI$API");
			Class<?> managerClass = Class.forName("dev.ftb.mods.ftbchunks.api.ClaimedChunkManager");
			Class<?> claimClass = Class.forName("dev.ftb.mods.ftbchunks.api.ClaimedChunk");
			Class<?> teamClass = Class.forName("dev.ftb.mods.ftbchunks.api.ChunkTeamData");
			Class<?> dimPosClass = Class.forName("dev.ftb.mods.ftblibrary.math.ChunkDimPos");

			// Invoked with a null receiver in checkClaim, so it must resolve to a static method.
			apiMethod = apiClass.getMethod("api");
			isManagerLoaded = apiIface.getMethod("isManagerLoaded");
			getManager = apiIface.getMethod("getManager");
			getChunk = managerClass.getMethod("getChunk", dimPosClass);
			getTeamData = claimClass.getMethod("getTeamData");
			canExplosionsDamage = teamClass.getMethod("canExplosionsDamageTerrain");
			isTeamMember = teamClass.getMethod("isTeamMember", UUID.class);
			// The parameter order (dimension, chunk x, chunk z) must match the arguments passed in
			// checkClaim.
			chunkDimPosCtor = dimPosClass.getConstructor(ResourceKey.class, int.class, int.class);
			available = true;
			TFCDynamite.LOGGER.info("FtbChunksCompat: FTB Chunks found, claim checks active");
		} catch (ReflectiveOperationException | LinkageError e) {
			// Mod installed, but the API class/method shape differs from what this shim expects.
			// Log a warning and stay inert rather than crashing the blast.
			available = false;
			TFCDynamite.LOGGER.warn(
				"FtbChunksCompat: FTB Chunks is installed but its API did not match ({}). Chunk claims will be ignored by dynamite.",
				e.toString());
		}
		return available;
	}
}
