/*
 * Turns the mouse position into a world ray from the isometric camera, finds the entity or block
 * it meets, and publishes the result as the client's hit target and cursor feedback.
 * pickFromCursor drives the work each frame: it refreshes the controller's frame camera,
 * unprojects the cursor, clips the ray against blocks, then searches entities only up to that
 * block hit. It filters both by the player's range and falls back to a synthetic result when
 * nothing is in range. The chosen world point then goes to aimPlayerAt, which rotates the player
 * toward it. Shared state lives in IsometricCamController.INSTANCE and in the Minecraft fields
 * assigned here.
 */
package com.nordevan.client;

import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Shoots 3D rays from the isometric camera into the world. The cursor's
 * world position is used both for the crosshair/hit-target (gameRenderer.pick)
 * and for steering player aim so held items and mining targets the cursor.
 */
public final class CursorRaycaster {

    /**
     * Ray length in direction units measured from the camera: the ray from the unprojected origin
     * is longer by however far the camera lies ahead of that origin along the ray (the orthographic
     * near plane lies behind the camera). It bounds the block clip, the entity search segment and
     * the plane fallback in intersectHorizontalPlane.
     */
    private static final double MAX_RAY_LENGTH = 96.0;
    // Entity hitboxes expand by a bit so clicks on a mob's silhouette still hit it.
    private static final double ENTITY_HIT_PADDING = 0.15;

    private CursorRaycaster() {}

    public static void pickFromCursor(Minecraft mc, float partialTick) {
        Entity camera = mc.m_91288_();
        Player player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        // Returning here leaves the cursor feedback from the previous call untouched.
        if (camera == null || player == null || level == null) return;

        IsometricCamController iso = IsometricCamController.INSTANCE;
        // Runs before the orbit-drag early return, so the frame camera is refreshed even while
        // dragging.
        iso.updateFrameCamera(camera, partialTick);
        // While orbit-dragging, clear the cursor feedback and skip picking.
        if (iso.isOrbitDragging()) {
            iso.setCursorFeedback(null, IsometricCamController.HoverTargetType.NONE);
            return;
        }
        Window window = mc.m_91268_();
        double mouseX = mc.f_91067_.m_91589_();
        double mouseY = mc.f_91067_.m_91594_();

        IsometricCamMath.WorldRay ray = IsometricCamMath.unprojectScreenRay(
                iso.config,
                iso.getCurrentOrthoHalfHeight(),
                mouseX, mouseY,
                window.m_85443_(), window.m_85444_(),
                iso.getCameraYaw(), iso.getCameraPitch(),
                iso.getCameraPos()
        );

        Vec3 start = ray.origin();
        Vec3 dir = ray.direction();
        Vec3 toCamera = iso.getCameraPos().m_82546_(start);
        double rayLength = MAX_RAY_LENGTH + Math.max(0.0, toCamera.f_82479_ * dir.f_82479_
                + toCamera.f_82480_ * dir.f_82480_ + toCamera.f_82481_ * dir.f_82481_);
        Vec3 end = start.m_82549_(dir.m_82490_(rayLength));

        // With a bucket in either hand, source fluid blocks stop the ray so they can be targeted.
        // Otherwise the ray passes through all fluids.
        ClipContext.Fluid fluidMode = isHoldingFluidTool(player)
                ? ClipContext.Fluid.SOURCE_ONLY
                : ClipContext.Fluid.NONE;
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                start, end, ClipContext.Block.OUTLINE, fluidMode, player));

        // The entity search ends at the block hit point, so an entity behind the first block the
        // ray meets is never picked. On a miss it covers the full ray.
        Vec3 blockEnd = blockHit.m_6662_() != HitResult.Type.MISS
                ? blockHit.m_82450_()
                : end;
        EntityHitResult entityHit = findEntityAlongRay(level, player, start, blockEnd);

        Vec3 eye = player.m_20299_(partialTick);
        // Takes the larger of the two reach values. When f_91072_ is null, 4.5 stands in for the
        // second one.
        double reach = Math.max(player.getReachDistance(),
                mc.f_91072_ != null ? mc.f_91072_.m_105286_() : 4.5);
        double attackRange = player.getAttackRange();

        // Cleared on every pick, so an entity from an earlier frame never survives when nothing
        // valid is under the cursor.
        mc.f_91076_ = null;
        HitResult hit = null;
        Vec3 preferredTarget = null;

        IsometricCamController.HoverTargetType hoverType = IsometricCamController.HoverTargetType.NONE;

        // ── ENTITIES ──
        if (entityHit != null) {
            Entity e = entityHit.m_82443_();
            // Measures to the nearest point of the box, not its centre, so a large mob counts as
            // close as soon as its nearest face is within range.
            double d = distancePointToAABB(eye, e.m_20191_());
            // Set even when the entity is out of attack range, so aim still follows a distant mob
            // and the block branch below keeps this point.
            preferredTarget = entityHit.m_82450_();
            if (d <= attackRange) {
                hit = entityHit;
                hoverType = IsometricCamController.HoverTargetType.ENTITY;
                // Other entity types still become the hit, but f_91076_ stays null for them.
                if (e instanceof LivingEntity || e instanceof ItemFrame) {
                    mc.f_91076_ = e;
                }
            }
        }

        if (hit == null && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos blockPos = blockHit.m_82425_();
            double dCenter = eye.m_82554_(Vec3.m_82512_(blockPos));
            double dHit = eye.m_82554_(blockHit.m_82450_());
            if (preferredTarget == null) {
                preferredTarget = blockHit.m_82450_();
            }
            // A block counts if either its centre or the exact hit point is within reach plus
            // 0.25. Example: reach 4.5, centre 4.9 away, hit 4.6 away, min 4.6 <= 4.75, so it is
            // targeted.
            if (Math.min(dCenter, dHit) <= reach + 0.25) {
                hit = blockHit;
                hoverType = IsometricCamController.HoverTargetType.BLOCK;
            }
        }

        // No target within reach: project the ray onto the player-eye height so steering
        // still points the held item toward the cursor, and synthesize a miss hit result.
        if (hit == null) {
            if (preferredTarget == null) {
                preferredTarget = intersectHorizontalPlane(start, dir, eye.f_82480_, rayLength);
            }
            // If the plane fallback also fails, a point reach units along the ray direction from
            // the eye is used instead.
            Vec3 missPos = preferredTarget != null
                    ? preferredTarget
                    : eye.m_82549_(dir.m_82490_(reach));
            // From here on, hit is never null when it is assigned below.
            hit = BlockHitResult.m_82426_(missPos, Direction.UP, new BlockPos(missPos));
        }

        mc.f_91077_ = hit;
        iso.setCursorFeedback(preferredTarget, hoverType);

        // Steer aim when no GUI is open, even if the cursor is past interaction range —
        // as long as we have a world ray (ground / sky). Skipped while a movement key is
        // held, unless attacking, using or holding an aimed item.
        if (mc.f_91080_ == null && preferredTarget != null) {
            boolean held = mc.f_91066_.f_92096_.m_90857_()
                    || mc.f_91066_.f_92095_.m_90857_()
                    || player.m_6117_()
                    || isHoldingRangedOrAimedItem(player);
            boolean steering = mc.f_91066_.f_92085_.m_90857_()
                    || mc.f_91066_.f_92087_.m_90857_()
                    || mc.f_91066_.f_92086_.m_90857_()
                    || mc.f_91066_.f_92088_.m_90857_();
            // held overrides steering: with it true, aim follows the cursor even while one of the
            // four movement keys is down.
            if (held || !steering) {
                aimPlayerAt(player, eye, preferredTarget);
            }
        }
    }

    /** Steer vanilla yaw/pitch so {@code Player.getViewVector()} and {@code pick} follow the cursor ray. */
    public static void aimPlayerAt(Player player, Vec3 eye, Vec3 target) {
        double dx = target.f_82479_ - eye.f_82479_;
        double dy = target.f_82480_ - eye.f_82480_;
        double dz = target.f_82481_ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // A target at the eye has no defined direction (atan2 of zeros), so the current rotation
        // is kept.
        if (horizontal < 1.0e-4 && Math.abs(dy) < 1.0e-4) return;

        // Inverse of Entity.calculateViewVector: vx=-sin(yaw), vz=cos(yaw), vy=-sin(pitch).
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0f / (float) Math.PI)) - 90.0f;
        // Negated because upward view means negative pitch. Example: dy=1, horizontal=1 gives 45
        // degrees, so pitch is -45.
        float pitch = (float) -(Mth.m_14136_(dy, horizontal) * (180.0f / (float) Math.PI));
        // Clamped short of straight up or down, so yaw stays meaningful.
        pitch = Mth.m_14036_(pitch, -89.0f, 89.0f);

        player.m_146922_(yaw);
        player.m_146926_(pitch);
        // f_20885_ gets the same yaw, so it always matches the rotation just set.
        player.f_20885_ = yaw;
    }

    private static EntityHitResult findEntityAlongRay(Level level, Player player, Vec3 start, Vec3 end) {
        // Only entities overlapping the segment's bounds grown by 1.5 are considered, whatever
        // their padding.
        AABB searchBox = new AABB(start, end).m_82400_(1.5);
        // Excludes the player itself, anything failing m_5833_ or m_6087_, and the entity from
        // player.m_20202_().
        List<Entity> candidates = level.m_6249_(player, searchBox,
                e -> !e.m_5833_() && e.m_6087_() && e != player.m_20202_());

        Entity best = null;
        Vec3 bestHit = null;
        double bestDist = Double.MAX_VALUE;

        for (Entity entity : candidates) {
            // Each box grows by the entity's own m_6143_ margin plus ENTITY_HIT_PADDING before
            // clipping.
            AABB box = entity.m_20191_().m_82400_(entity.m_6143_() + ENTITY_HIT_PADDING);
            Optional<Vec3> clip = box.m_82371_(start, end);
            // A ray starting inside a box wins at once and stops the loop, so candidate order
            // decides among several such boxes.
            if (box.m_82390_(start)) {
                best = entity;
                bestHit = start;
                break;
            }
            if (clip.isPresent()) {
                // Squared distance is enough because only the ordering between candidates matters.
                double d = start.m_82557_(clip.get());
                if (d < bestDist) {
                    bestDist = d;
                    best = entity;
                    bestHit = clip.get();
                }
            }
        }
        return best != null ? new EntityHitResult(best, bestHit) : null;
    }

    private static double distancePointToAABB(Vec3 p, AABB box) {
        // Clamping each coordinate gives the closest box point, with distance 0 inside. Example:
        // p=(0,0,0), box x 2..3, y and z -1..1 gives (2,0,0), distance 2.
        double cx = Mth.m_14008_(p.f_82479_, box.f_82288_, box.f_82291_);
        double cy = Mth.m_14008_(p.f_82480_, box.f_82289_, box.f_82292_);
        double cz = Mth.m_14008_(p.f_82481_, box.f_82290_, box.f_82293_);
        return p.m_82554_(new Vec3(cx, cy, cz));
    }

    private static Vec3 intersectHorizontalPlane(Vec3 origin, Vec3 dir, double planeY, double maxLength) {
        // A near-horizontal ray never reaches the plane within range, so null is returned.
        if (Math.abs(dir.f_82480_) < 1.0e-5) return null;
        double t = (planeY - origin.f_82480_) / dir.f_82480_;
        // Rejects hits behind the origin or past maxLength, the ray's length from that origin.
        // Example: origin y=70, dir y=-0.5, plane 64 gives t=12.
        if (t <= 0 || t > maxLength) return null;
        return origin.m_82549_(dir.m_82490_(t));
    }

    private static boolean isHoldingFluidTool(Player player) {
        Item main = player.m_21205_().m_41720_();
        Item off = player.m_21206_().m_41720_();
        return (main instanceof BucketItem)
                || (off instanceof BucketItem);
    }

    /** Bow, crossbow, trident, throwables, fishing rod. */
    public static boolean isHoldingRangedOrAimedItem(Player player) {
        return isAimedItem(player.m_21205_()) || isAimedItem(player.m_21206_());
    }

    private static boolean isAimedItem(ItemStack stack) {
        // An empty stack is never an aimed item, whatever m_41720_ returns.
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem
                || item instanceof SnowballItem
                || item instanceof EggItem
                || item instanceof EnderpearlItem
                || item instanceof FishingRodItem;
    }
}
