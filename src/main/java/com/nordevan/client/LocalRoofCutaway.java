/*
 * Hides blocks near the player on the client so the camera can see through roofs, walls and
 * foliage, and writes the original states back once they are no longer needed. Each tick, tick
 * decides whether anything changed enough to recompute. If so, computeDesiredHiddenBlocks builds
 * the full set of positions to hide, and applyDiff turns the difference from the current set into
 * direct writes to chunk sections. Those writes collect the affected render sections, which
 * markSectionsDirty then refreshes. hiddenBlocks is the single record of every original state, so
 * restoreAll, onChunkUnloaded and onExternalBlockChanged must all keep it consistent with what the
 * client level actually holds.
 */
package com.nordevan.client;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.Vec3;

/**
 * One shared instance reached through INSTANCE. All of its mutable state lives in the fields
 * below, and tick and the callbacks read and write that state without any locking.
 */
public final class LocalRoofCutaway {

    public static final LocalRoofCutaway INSTANCE = new LocalRoofCutaway();

    /**
     * Maps each hidden position to the state it had before air was written there. The entry is the
     * only copy of that state, so removing an entry without writing its value back leaves the
     * client showing the written state.
     */
    private final Map<BlockPos, BlockState> hiddenBlocks = new HashMap<>();
    /**
     * Maps a position to the tick before which applyDiff will not hide it again.
     * onExternalBlockChanged sets this to tickCounter + 10.
     */
    private final Map<BlockPos, Long> recentlyUpdatedCooldowns = new HashMap<>();

    /**
     * Holds the level the hidden entries belong to, so a level switch can be detected. It is weak,
     * so this holder never keeps a level alive.
     */
    private WeakReference<ClientLevel> activeLevelRef = new WeakReference<>(null);
    /**
     * Set only while this class writes states itself, so onExternalBlockChanged ignores those
     * writes.
     */
    private boolean applyingChanges = false;
    /**
     * Starts true so the first active tick always recomputes. restoreAll, markDirty and external
     * changes set it again.
     */
    private boolean forceRefresh = true;

    private long tickCounter = 0L;
    /**
     * Starts at -100 so the first update is never held back by the two-tick throttle, since tick 1
     * minus -100 is 101.
     */
    private long lastUpdateTick = -100L;
    /**
     * Set when pitch falls below 2 and cleared only when it rises above 8. A pitch of 5 therefore
     * keeps whichever mode was already active.
     */
    private boolean lookingUpMode = false;

    /**
     * The sentinel values make the first comparison in tick always count as movement.
     */
    private int lastPlayerBX = Integer.MIN_VALUE;
    private int lastPlayerBY = Integer.MIN_VALUE;
    private int lastPlayerBZ = Integer.MIN_VALUE;
    /**
     * NaN makes the first rotation test in tick true without any subtraction.
     */
    private float lastYaw = Float.NaN;
    private float lastPitch = Float.NaN;
    
    /**
     * Last mode, cut height and radius used for a recompute. The null and -1 values guarantee that
     * the first comparison counts as a settings change.
     */
    private IsometricCamConfig.CutawayMode lastMode = null;
    private int lastCutHeight = -1;
    private int lastCutRadius = -1;

    /**
     * Set by applyDiff and cleared by restoreAll.
     */
    private boolean currentlyCutting = false;

    private LocalRoofCutaway() {
    }

    public boolean isHidden(BlockPos pos) {
        // The isEmpty check skips hashing the position in the common case where nothing is hidden.
        return !hiddenBlocks.isEmpty() && hiddenBlocks.containsKey(pos);
    }

    public BlockState getOriginalState(BlockPos pos) {
        return hiddenBlocks.get(pos);
    }

    /**
     * A read-only view over the live map, so callers see later additions and removals.
     */
    public Map<BlockPos, BlockState> getHiddenBlocksView() {
        return Collections.unmodifiableMap(hiddenBlocks);
    }

    public boolean isCurrentlyCutting() {
        // Requires both the flag and a non-empty map, so a stale flag never reports cutting with
        // nothing hidden.
        return currentlyCutting && !hiddenBlocks.isEmpty();
    }

    public void markDirty() {
        this.forceRefresh = true;
    }

    public void onExternalBlockChanged(BlockPos pos) {
        // Returns early while applyingChanges is set, so this class's own writes are never treated
        // as outside changes.
        if (applyingChanges || hiddenBlocks.isEmpty()) {
            return;
        }
        if (hiddenBlocks.remove(pos) != null) {
            // The outside change wins: the entry is dropped without a write-back, and the position
            // is kept from being hidden again for 10 ticks. forceRefresh makes the next tick
            // recompute.
            recentlyUpdatedCooldowns.put(pos.m_7949_(), tickCounter + 10L);
            forceRefresh = true;
        }
    }

    /**
     * Drops entries whose block coordinates shift right by 4 to the chunk's two fields, without
     * writing states back. For example, x = -1 gives -1 >> 4 = -1. The cooldown map is pruned the
     * same way.
     */
    public void onChunkUnloaded(ChunkPos chunkPos) {
        if (!hiddenBlocks.isEmpty()) {
            hiddenBlocks.keySet().removeIf(p -> 
                (p.m_123341_() >> 4) == chunkPos.f_45578_ && (p.m_123343_() >> 4) == chunkPos.f_45579_
            );
        }
        if (!recentlyUpdatedCooldowns.isEmpty()) {
            recentlyUpdatedCooldowns.keySet().removeIf(p -> 
                (p.m_123341_() >> 4) == chunkPos.f_45578_ && (p.m_123343_() >> 4) == chunkPos.f_45579_
            );
        }
    }

    /**
     * Writes every saved state back and empties both maps. It prefers the remembered level and
     * falls back to mc.f_91073_ when that reference is gone.
     */
    public void restoreAll(Minecraft mc) {
        ClientLevel level = activeLevelRef.get();
        if (level == null && mc != null) {
            level = mc.f_91073_;
        }
        // With nothing hidden there is nothing to write, but the flag is still cleared.
        if (hiddenBlocks.isEmpty()) {
            currentlyCutting = false;
            return;
        }
        if (level != null) {
            LongOpenHashSet dirtySections = new LongOpenHashSet();
            applyingChanges = true;
            try {
                for (Map.Entry<BlockPos, BlockState> entry : hiddenBlocks.entrySet()) {
                    setClientSectionState(level, entry.getKey(), entry.getValue(), dirtySections);
                }
            } finally {
                applyingChanges = false;
            }
            markSectionsDirty(mc, dirtySections);
        }
        // When no level could be found, the entries are dropped without being written anywhere.
        hiddenBlocks.clear();
        recentlyUpdatedCooldowns.clear();
        currentlyCutting = false;
        forceRefresh = true;
    }

    /**
     * Runs once per client tick. It prunes cooldowns, restores everything when cutting must stop,
     * then recomputes only when position, view or settings changed, or a refresh was requested.
     */
    public void tick(Minecraft mc, IsometricCamController controller) {
        tickCounter++;
        
        // Expired cooldowns are removed only on every 8th tick, since tickCounter & 7 is zero at
        // ticks 8, 16, 24 and so on. applyDiff compares expiry against tickCounter directly, so an
        // expired entry left in the map never blocks a hide.
        if (!recentlyUpdatedCooldowns.isEmpty() && (tickCounter & 7L) == 0L) {
            Iterator<Map.Entry<BlockPos, Long>> it = recentlyUpdatedCooldowns.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue() <= tickCounter) {
                    it.remove();
                }
            }
        }

        ClientLevel level = mc.f_91073_;
        Player player = mc.f_91074_;

        // Any of these conditions stops cutting entirely, and restoreAll puts back every hidden
        // block.
        if (level == null || player == null
                || !controller.isActive()
                || controller.isZoomedIntoFirstPerson()
                || controller.config.cutawayMode == IsometricCamConfig.CutawayMode.OFF) {
            restoreAll(mc);
            if (level == null || player == null) {
                // Only a missing level or player forgets the level. A camera toggle keeps it, so
                // the level-switch check below still works later.
                activeLevelRef = new WeakReference<>(null);
            }
            return;
        }

        // After a level switch, the old entries belong to the other level, so they are discarded
        // rather than written into the new one. A cleared reference also means a switch, since the
        // old level has been collected.
        ClientLevel prevLevel = activeLevelRef.get();
        if (prevLevel != level) {
            hiddenBlocks.clear();
            recentlyUpdatedCooldowns.clear();
            forceRefresh = true;
        }
        activeLevelRef = new WeakReference<>(level);

        int bx = Mth.m_14107_(player.m_20185_());
        int by = Mth.m_14107_(player.m_20186_() + 0.15);
        int bz = Mth.m_14107_(player.m_20189_());

        float yaw = controller.getCameraYaw();
        float pitch = controller.getCameraPitch();
        IsometricCamConfig.CutawayMode mode = controller.config.cutawayMode;
        // The cut height is never below 2. For example, a sliceOffsetBlocks of 1.4 rounds to 1 and
        // is raised to 2.
        int cutHeight = Math.max(2, Math.round(controller.config.sliceOffsetBlocks));
        int cutRadius = Mth.m_14045_(controller.config.cutawayRadius,
                IsometricCamConfig.MIN_CUTAWAY_RADIUS, IsometricCamConfig.MAX_CUTAWAY_RADIUS);

        boolean prevLookingUp = lookingUpMode;
        // The gap between the two thresholds stops small pitch jitter around one value from
        // flipping the mode each tick.
        if (!lookingUpMode && pitch < 2.0F) {
            lookingUpMode = true;
        } else if (lookingUpMode && pitch > 8.0F) {
            lookingUpMode = false;
        }

        boolean moved = bx != lastPlayerBX || by != lastPlayerBY || bz != lastPlayerBZ;
        // Small turns under 7 degrees of yaw or 6 of pitch are ignored, but a change of looking-up
        // mode always counts as a rotation.
        boolean rotated = Float.isNaN(lastYaw) 
                || Math.abs(Mth.m_14118_(yaw, lastYaw)) > 7.0F 
                || Math.abs(pitch - lastPitch) > 6.0F
                || prevLookingUp != lookingUpMode;

        boolean settingsChanged = mode != lastMode 
                || cutHeight != lastCutHeight 
                || cutRadius != lastCutRadius;

        // Nothing relevant changed, so the current hidden set stays as it is.
        if (!forceRefresh && !moved && !rotated && !settingsChanged) {
            return;
        }
        // Rotation alone or a pending refresh recomputes at most every 2 ticks. For example, after
        // an update at tick 100, a turn at tick 101 is skipped. Because the last* values are not
        // updated on a skip, the same turn is still detected at tick 102.
        if (!moved && !settingsChanged && (tickCounter - lastUpdateTick) < 2L) {
            return;
        }

        // These values are stored only when a recompute actually runs, so skipped ticks keep
        // comparing against the last applied view.
        lastUpdateTick = tickCounter;
        lastPlayerBX = bx;
        lastPlayerBY = by;
        lastPlayerBZ = bz;
        lastYaw = yaw;
        lastPitch = pitch;
        lastMode = mode;
        lastCutHeight = cutHeight;
        lastCutRadius = cutRadius;
        forceRefresh = false;

        int cutY = by + cutHeight;
        Vec3 playerCenter = new Vec3(player.m_20185_(), by + 1.1, player.m_20189_());
        Vec3 camPos = controller.getCameraPos();

        Set<BlockPos> desired = computeDesiredHiddenBlocks(
                level, bx, by, bz, cutY, cutRadius, pitch, lookingUpMode, mode, playerCenter, camPos
        );

        applyDiff(mc, level, desired);
    }

    /**
     * Returns the complete set of positions that should be hidden for this view, not a delta. An
     * empty set makes applyDiff restore everything. Checks go through getEffectiveRealState, so
     * hidden blocks are judged by their saved state rather than the air now in the level.
     */
    private Set<BlockPos> computeDesiredHiddenBlocks(
            ClientLevel level,
            int bx,
            int by,
            int bz,
            int cutY,
            int radius,
            float pitch,
            boolean lookingUp,
            IsometricCamConfig.CutawayMode mode,
            Vec3 playerCenter,
            Vec3 camPos
    ) {
        Set<BlockPos> desired = new HashSet<>();
        Vec3 toCam = camPos.m_82546_(playerCenter);
        double totalDist = toCam.m_82553_();
        // With the camera under 0.8 from the player's centre, no direction is meaningful, and
        // nothing is hidden.
        if (totalDist < 0.8) {
            return desired;
        }

        // toCamDir is used as a unit direction. Below, proj is its dot product with an offset, and
        // perpSq = |offset|² − proj² is the squared distance from a block centre to the sightline.
        Vec3 toCamDir = toCam.m_82490_(1.0 / totalDist);

        if (lookingUp) {
            // Looking up: clear blocks below head height that block the sightline to the camera
            double checkDist = Math.min(totalDist + 1.0, 24.0);
            boolean sightlineBlocked = false;
            BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();

            // The first pass only detects whether anything hideable lies on the sightline below
            // head height (py < by + 2). The tube is cleared only if it does.
            for (double d = 1.8; d <= checkDist; d += 0.5) {
                Vec3 p = playerCenter.m_82549_(toCamDir.m_82490_(d));
                int py = Mth.m_14107_(p.f_82480_);
                if (py >= by + 2 || py < level.m_141937_()) {
                    continue;
                }
                probe.m_122178_(Mth.m_14107_(p.f_82479_), py, Mth.m_14107_(p.f_82481_));
                if (isHideableSolidOrFoliage(level, probe, true)) {
                    sightlineBlocked = true;
                    break;
                }
            }

            // Samples every 0.6 along the line and tests a 5×4×5 box around each sample.
            // Overlapping boxes add the same positions more than once, which the HashSet absorbs.
            if (sightlineBlocked) {
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
                double maxTubeRadiusSq = 1.65 * 1.65;
                for (double d = 1.8; d <= checkDist; d += 0.6) {
                    Vec3 p = playerCenter.m_82549_(toCamDir.m_82490_(d));
                    int px = Mth.m_14107_(p.f_82479_);
                    int py = Mth.m_14107_(p.f_82480_);
                    int pz = Mth.m_14107_(p.f_82481_);

                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dy = -2; dy <= 1; dy++) {
                            int wy = py + dy;
                            if (wy >= by + 2 || wy < level.m_141937_()) continue;
                            for (int dz = -2; dz <= 2; dz++) {
                                int wx = px + dx;
                                int wz = pz + dz;

                                // Keep blocks at or below the player's feet close to the player
                                if (wy <= by && Math.abs(wx - bx) <= 2 && Math.abs(wz - bz) <= 2) {
                                    continue;
                                }

                                double rx = (wx + 0.5) - playerCenter.f_82479_;
                                double ry = (wy + 0.5) - playerCenter.f_82480_;
                                double rz = (wz + 0.5) - playerCenter.f_82481_;
                                double proj = rx * toCamDir.f_82479_ + ry * toCamDir.f_82480_ + rz * toCamDir.f_82481_;

                                // Only blocks whose projection lies between 1.8 and checkDist + 1
                                // count. For example, if totalDist is 30, checkDist is min(31, 24)
                                // = 24, so projections up to 25 qualify.
                                if (proj <= 1.8 || proj > checkDist + 1.0) continue;
                                // The block is kept in the tube when perpSq is at or below
                                // maxTubeRadiusSq. The !(>) form also keeps a NaN result out of
                                // the skip.
                                double perpSq = (rx * rx + ry * ry + rz * rz) - (proj * proj);
                                if (!(perpSq > maxTubeRadiusSq)) {
                                    pos.m_122178_(wx, wy, wz);
                                    if (isHideableSolidOrFoliage(level, pos, true)) {
                                        desired.add(pos.m_7949_());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return desired;
        }

        // STANDARD MODE (TOP-DOWN ISOMETRIC)
        boolean underSolidRoof = (mode == IsometricCamConfig.CutawayMode.ALWAYS) || isPlayerUnderSolidRoof(level, bx, by, bz);
        // maxY reaches at least 10 above cutY and 3 above the value derived from the camera
        // height, capped one below the level's upper limit. For example, with by = 64 and a cut
        // height of 2, cutY is 66 and maxY is at least 76 unless the level cap is lower.
        int maxY = Math.min(level.m_151558_() - 1, Math.max(cutY + 10, Mth.m_14165_(camPos.f_82480_) + 3));

        // Dig a vertical cylinder only under a solid roof or in ALWAYS mode
        if (underSolidRoof) {
            int r2 = radius * radius;
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only columns inside the circle are dug. With radius 3, (2, 2) gives 8 ≤ 9
                    // and is kept, while (3, 1) gives 10 > 9 and is skipped.
                    if ((dx * dx + dz * dz) > r2) continue;
                    int wx = bx + dx;
                    int wz = bz + dz;
                    for (int wy = cutY; wy <= maxY; wy++) {
                        cursor.m_122178_(wx, wy, wz);
                        if (isHideableSolidOrFoliage(level, cursor, true)) {
                            desired.add(cursor.m_7949_());
                        }
                    }
                }
            }
        }

        // Sightline tunnel clearing
        double checkDist = Math.min(totalDist + 0.75, 24.0);
        // At a pitch under 28 or under a roof, solid blocks down to the player's level count as
        // blocking. Otherwise only those at or above cutY do.
        int minSolidSightlineY = (pitch < 28.0F || underSolidRoof) ? by : cutY;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        boolean sightlineSolidBlocked = false;
        boolean sightlineFoliageBlocked = false;

        // Only a single block is probed at each sample, with no loaded-chunk test. Foliage at or
        // above by and solid occluders at or above minSolidSightlineY set separate flags.
        for (double d = 0.85; d <= checkDist; d += 0.45) {
            Vec3 p = playerCenter.m_82549_(toCamDir.m_82490_(d));
            int px = Mth.m_14107_(p.f_82479_);
            int py = Mth.m_14107_(p.f_82480_);
            int pz = Mth.m_14107_(p.f_82481_);
            probe.m_122178_(px, py, pz);
            BlockState st = getEffectiveRealState(level, probe);
            // Positions that fail isCandidateBlock are never hidden, so they cannot mark the
            // sightline as blocked either.
            if (isCandidateBlock(st)) {
                if (isObscuringFoliage(st)) {
                    if (py >= by) sightlineFoliageBlocked = true;
                } else if (py >= minSolidSightlineY) {
                    if (isSolidOccluder(st)) sightlineSolidBlocked = true;
                }
            }
        }

        // Either flag opens the tube, and foliage inside the 1.5 radius is then hidden even when
        // only a solid block caused the blockage.
        if (sightlineSolidBlocked || sightlineFoliageBlocked) {
            BlockPos.MutableBlockPos cPos = new BlockPos.MutableBlockPos();
            // The value is a radius until it is squared on the next line. For example, under a
            // roof 1.85 × 1.85 = 3.4225.
            double solidTubeRadSq = (underSolidRoof ? 1.85 : 1.45);
            solidTubeRadSq *= solidTubeRadSq;
            double foliageTubeRadSq = 2.25; // 1.5^2
            
            for (double d = 0.85; d <= checkDist; d += 0.6) {
                Vec3 p = playerCenter.m_82549_(toCamDir.m_82490_(d));
                int px = Mth.m_14107_(p.f_82479_);
                int py = Mth.m_14107_(p.f_82480_);
                int pz = Mth.m_14107_(p.f_82481_);

                for (int dx = -2; dx <= 2; dx++) {
                    for (int dy = -1; dy <= 2; dy++) {
                        int wy = py + dy;
                        if (wy < by || wy >= level.m_151558_()) continue;
                        
                        for (int dz = -2; dz <= 2; dz++) {
                            int wx = px + dx;
                            int wz = pz + dz;
                            
                            double rx = (wx + 0.5) - playerCenter.f_82479_;
                            double ry = (wy + 0.5) - playerCenter.f_82480_;
                            double rz = (wz + 0.5) - playerCenter.f_82481_;
                            double proj = rx * toCamDir.f_82479_ + ry * toCamDir.f_82480_ + rz * toCamDir.f_82481_;
                            // Same projection window as the looking-up tube, but starting at 0.85
                            // to match the sampling start.
                            if (proj <= 0.85 || proj > checkDist + 1.0) continue;
                            
                            double perpSq = (rx * rx + ry * ry + rz * rz) - (proj * proj);
                            cPos.m_122178_(wx, wy, wz);
                            BlockState st = getEffectiveRealState(level, cPos);
                            if (!isCandidateBlock(st)) continue;

                            // Foliage is tested before the solid case, so a state matching both is
                            // always treated as foliage.
                            if (isObscuringFoliage(st)) {
                                if (perpSq <= foliageTubeRadSq) {
                                    desired.add(cPos.m_7949_());
                                }
                            } else if (sightlineSolidBlocked && wy >= minSolidSightlineY) {
                                if (isSolidOccluder(st)) {
                                    // Solid blocks below cutY use the fixed narrower bound. Those
                                    // at or above it use the roof-dependent radius computed
                                    // earlier.
                                    double maxRadSq = (wy < cutY) ? 1.35 * 1.35 : solidTubeRadSq;
                                    if (perpSq <= maxRadSq) {
                                        desired.add(cPos.m_7949_());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return desired;
    }

    /**
     * Scans the 3×3 columns around the player from by + 2 up to by + 10, capped by the level's
     * limit. Each column stops at its first candidate that is not foliage and is a solid occluder.
     * Foliage and non-solid candidates do not end the scan.
     */
    private boolean isPlayerUnderSolidRoof(ClientLevel level, int bx, int by, int bz) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int maxCheckY = Math.min(level.m_151558_() - 1, by + 10);

        int nonTreeCoveredCols = 0;
        boolean directNonTreeRoof = false;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int wy = by + 2; wy <= maxCheckY; wy++) {
                    pos.m_122178_(bx + dx, wy, bz + dz);
                    BlockState st = getEffectiveRealState(level, pos);
                    if (!isCandidateBlock(st)) continue;
                    if (isObscuringFoliage(st)) continue;
                    if (isSolidOccluder(st)) {
                        // A tree log ends the column's scan but is no roof cover. Any other
                        // occluder counts the column, and over the centre column is a direct roof.
                        if (!st.m_204336_(BlockTags.f_13106_)) {
                            if (dx == 0 && dz == 0) directNonTreeRoof = true;
                            nonTreeCoveredCols++;
                        }
                        break;
                    }
                }
            }
        }
        // True when the centre column has a roof without the tag, or when at least 5 of the 9
        // columns are covered by blocks without it.
        return directNonTreeRoof || nonTreeCoveredCols >= 5;
    }

    /**
     * A hidden position reports its saved state rather than the air written there. Without this,
     * the next recompute would judge hidden blocks as empty and restore them, then hide them again
     * the tick after.
     */
    private BlockState getEffectiveRealState(ClientLevel level, BlockPos pos) {
        BlockState saved = hiddenBlocks.get(pos);
        return saved != null ? saved : level.m_8055_(pos);
    }

    /**
     * Every check here returns false for states that must never be hidden: the first group of
     * state tests, the listed tags, and the listed block classes.
     */
    private static boolean isCandidateBlock(BlockState state) {
        if (state.m_60795_() || state.m_155947_() || !state.m_60819_().m_76178_() || state.m_60713_(Blocks.f_50752_)) {
            return false;
        }
        // Blocks with these tags are never cut
        if (state.m_204336_(BlockTags.f_13103_) ||
            state.m_204336_(BlockTags.f_13036_) ||
            state.m_204336_(BlockTags.f_13055_) ||
            state.m_204336_(BlockTags.f_13038_) ||
            state.m_204336_(BlockTags.f_13082_) ||
            state.m_204336_(BlockTags.f_13093_) ||
            state.m_204336_(BlockTags.f_13068_) ||
            state.m_204336_(BlockTags.f_13028_)) {
            return false;
        }
        Block b = state.m_60734_();
        if (b instanceof LeverBlock
                || b instanceof TorchBlock
                || b instanceof LanternBlock
                || b instanceof CraftingTableBlock
                || b instanceof AnvilBlock
                || b instanceof GrindstoneBlock
                || b instanceof StonecutterBlock
                || b instanceof LoomBlock
                || b instanceof CartographyTableBlock
                || b instanceof SmithingTableBlock) {
            return false;
        }
        return true;
    }

    /**
     * Either of the two state tests makes the block count as an occluder.
     */
    private static boolean isSolidOccluder(BlockState state) {
        return state.m_60815_() || state.m_60767_().m_76334_();
    }

    /**
     * The tag or any of the listed materials makes the state count as foliage.
     */
    private static boolean isObscuringFoliage(BlockState state) {
        if (state.m_204336_(BlockTags.f_13035_)) {
            return true;
        }
        Material mat = state.m_60767_();
        return mat == Material.f_76300_
                || mat == Material.f_76302_
                || mat == Material.f_76303_
                || mat == Material.f_76301_
                || mat == Material.f_76304_
                || mat == Material.f_76274_
                || mat == Material.f_76270_
                || mat == Material.f_76311_; 
    }

    /**
     * Positions rejected by m_46739_ are never hidden. Every caller passes includeFoliage as true.
     */
    private boolean isHideableSolidOrFoliage(ClientLevel level, BlockPos pos, boolean includeFoliage) {
        if (!level.m_46739_(pos)) return false;
        BlockState state = getEffectiveRealState(level, pos);
        if (!isCandidateBlock(state)) return false;
        if (includeFoliage && isObscuringFoliage(state)) return true;
        return isSolidOccluder(state);
    }

    /**
     * Restores positions no longer desired, then hides the new ones, collecting every touched
     * render section so each is refreshed only once.
     */
    private void applyDiff(Minecraft mc, ClientLevel level, Set<BlockPos> desired) {
        LongOpenHashSet dirtySections = new LongOpenHashSet();
        List<BlockPos> toRestore = new ArrayList<>();
        for (BlockPos existing : hiddenBlocks.keySet()) {
            if (!desired.contains(existing)) {
                toRestore.add(existing);
            }
        }

        // While the flag is set, onExternalBlockChanged ignores these writes. The finally block
        // clears it even if a write throws.
        applyingChanges = true;
        try {
            // Entries are collected first and removed here, because removing them while iterating
            // the key set would fail.
            for (BlockPos pos : toRestore) {
                BlockState original = hiddenBlocks.remove(pos);
                if (original != null) {
                    setClientSectionState(level, pos, original, dirtySections);
                }
            }

            BlockState air = Blocks.f_50016_.m_49966_();
            for (BlockPos pos : desired) {
                if (hiddenBlocks.containsKey(pos)) continue;
                // A position changed from outside within the cooldown stays visible, even though
                // the computation wants it hidden.
                Long cooldown = recentlyUpdatedCooldowns.get(pos);
                if (cooldown != null && cooldown > tickCounter) continue;

                // The state is read from the level itself. This is correct because the position is
                // not yet in hiddenBlocks, and a non-candidate here is left untouched.
                BlockState real = level.m_8055_(pos);
                if (!isCandidateBlock(real)) continue;

                hiddenBlocks.put(pos, real);
                setClientSectionState(level, pos, air, dirtySections);
            }
        } finally {
            applyingChanges = false;
        }

        // Reflects the map after both passes, so a diff that restores everything clears the flag.
        currentlyCutting = !hiddenBlocks.isEmpty();
        if (!dirtySections.isEmpty()) {
            markSectionsDirty(mc, dirtySections);
        }
    }

    /**
     * Writes a state directly into the chunk section that holds pos and records the render
     * sections that must be rebuilt. It does not update hiddenBlocks; callers do that.
     */
    private static void setClientSectionState(ClientLevel level, BlockPos pos, BlockState state, LongOpenHashSet dirtySections) {
        int chunkX = pos.m_123341_() >> 4;
        int chunkZ = pos.m_123343_() >> 4;
        LevelChunk chunk = level.m_7726_().m_7131_(chunkX, chunkZ);
        // An unavailable chunk is skipped without recording any section, so nothing is written
        // there.
        if (chunk == null) return;

        int sectionIdx = chunk.m_151564_(pos.m_123342_());
        LevelChunkSection[] sections = chunk.m_7103_();
        // Positions outside the chunk's section range are skipped.
        if (sectionIdx < 0 || sectionIdx >= sections.length) return;

        LevelChunkSection section = sections[sectionIdx];
        // Masking with 15 gives local coordinates 0 to 15 even for negative positions. For
        // example, -1 & 15 = 15, while -1 >> 4 = -1 gives the chunk.
        int lx = pos.m_123341_() & 15;
        int ly = pos.m_123342_() & 15;
        int lz = pos.m_123343_() & 15;

        section.m_62991_(lx, ly, lz, state, false);

        int sy = SectionPos.m_123171_(pos.m_123342_());
        // Sections are stored as packed long keys, so the set keeps each section once.
        dirtySections.add(SectionPos.m_123209_(chunkX, sy, chunkZ));

        // A block on a section face also changes the neighbouring section's visible faces, so that
        // neighbour is marked too. For example, x = -1 has lx = 15 in chunk -1 and also marks
        // chunk 0.
        if (lx == 0) dirtySections.add(SectionPos.m_123209_(chunkX - 1, sy, chunkZ));
        else if (lx == 15) dirtySections.add(SectionPos.m_123209_(chunkX + 1, sy, chunkZ));

        if (ly == 0) dirtySections.add(SectionPos.m_123209_(chunkX, sy - 1, chunkZ));
        else if (ly == 15) dirtySections.add(SectionPos.m_123209_(chunkX, sy + 1, chunkZ));

        if (lz == 0) dirtySections.add(SectionPos.m_123209_(chunkX, sy, chunkZ - 1));
        else if (lz == 15) dirtySections.add(SectionPos.m_123209_(chunkX, sy, chunkZ + 1));
    }

    /**
     * Does nothing when mc or its f_91060_ is null. Otherwise each packed key is unpacked and
     * passed to m_109770_.
     */
    private static void markSectionsDirty(Minecraft mc, LongOpenHashSet dirtySections) {
        if (mc == null || mc.f_91060_ == null) return;
        dirtySections.forEach(packed -> {
            int sx = SectionPos.m_123213_(packed);
            int sy = SectionPos.m_123225_(packed);
            int sz = SectionPos.m_123230_(packed);
            mc.f_91060_.m_109770_(sx, sy, sz);
        });
    }
}
