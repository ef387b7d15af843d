/*
 * Stand-in for Minecraft 1.19.2's Level (the game cannot be had here): build height -64..320,
 * entities, and a ray clip that walks the ray block by block.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps entities in a plain list and fixes build height at -64 to 320 for every level, where the
 * real Level takes it from its dimension type.
 */
public abstract class Level implements BlockGetter, EntityGetter {
    public final List<Entity> entities = new ArrayList<>();

    @Override public int m_141937_() { return -64; }
    @Override public int m_151558_() { return 320; }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && e.m_20191_().intersects(box) && filter.test(e)) found.add(e);
        }
        return found;
    }

    /** Blocks are full cubes; fluids stop the ray only when the context asks for them. */
    private boolean stops(BlockState state, ClipContext.Fluid fluidMode) {
        FluidState fluid = state.m_60819_();
        if (!fluid.m_76178_()) {
            return fluidMode == ClipContext.Fluid.ANY || fluidMode == ClipContext.Fluid.SOURCE_ONLY && fluid.isSource();
        }
        return !state.m_60795_();
    }

    /**
     * Ignores the context's block mode and entity: any non-air, fluid-free block stops the ray as
     * a full cube, where the real clip uses each block's chosen shape.
     */
    @Override
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from();
        Vec3 to = ctx.to();
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        int[] cell = {(int) Math.floor(o[0]), (int) Math.floor(o[1]), (int) Math.floor(o[2])};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d[a]);
            double edge = step[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a];
            tMax[a] = step[a] == 0 ? Double.MAX_VALUE : edge * tDelta[a];
        }
        Direction face = Direction.UP;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (stops(m_8055_(pos), ctx.fluid())) {
                AABB cube = new AABB(cell[0], cell[1], cell[2], cell[0] + 1, cell[1] + 1, cell[2] + 1);
                return new BlockHitResult(cube.m_82371_(from, to).orElse(from), face, pos, false);
            }
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[a] > 1.0) break;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            face = a == 0 ? (step[a] > 0 ? Direction.WEST : Direction.EAST)
                    : a == 1 ? (step[a] > 0 ? Direction.DOWN : Direction.UP)
                    : (step[a] > 0 ? Direction.NORTH : Direction.SOUTH);
        }
        return BlockHitResult.m_82426_(to, face, new BlockPos(to));
    }
}
