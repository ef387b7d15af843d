/*
 * J9: the roof and sightline cutaway hides blocks in the client level and restores them, and keeps
 * its record right through outside changes, chunk unloads and level switches.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.LocalRoofCutaway;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Each test starts from a fresh world with the camera off. update runs one frame, then two ticks,
 * the sequence after which the cutaway state is checked.
 */
class CutawayTest extends ClientTest {
    private static final LocalRoofCutaway cut = LocalRoofCutaway.INSTANCE;
    private static final BlockPos ROOF = new BlockPos(0, 67, 0);

    private static Block block(BlockPos pos) {
        return mc.f_91073_.m_8055_(pos).m_60734_();
    }

    private static void update() {
        frame();
        tick();
        tick();
    }

    @Test
    void roofOverThePlayerIsHiddenAndRestoredWhenOff() {
        turnOn();
        update();
        assertTrue(cut.isCurrentlyCutting());
        // In the level the hidden roof no longer reads as oak planks, while the cutaway's record
        // keeps the planks as the state to put back.
        assertEquals(Blocks.f_50016_, block(ROOF));
        assertEquals(Blocks.OAK_PLANKS, cut.getOriginalState(ROOF).m_60734_());
        assertEquals(Blocks.OAK_PLANKS, block(new BlockPos(0, 65, 3)), "walls below the cut height stay");
        // Hiding marks render sections dirty, so the changed blocks are rebuilt.
        assertFalse(mc.f_91060_.dirtySections.isEmpty());

        // F8 and one tick are enough to put the roof back and end cutting.
        tap(GLFW.GLFW_KEY_F8);
        tick();
        assertEquals(Blocks.OAK_PLANKS, block(ROOF));
        assertFalse(cut.isCurrentlyCutting());
    }

    @Test
    void modeOffAndLeavingTheHutRestore() {
        turnOn();
        update();
        cfg.cutawayMode = IsometricCamConfig.CutawayMode.OFF;
        // Setting the mode to OFF restores the roof after a single tick; back on AUTO, the next
        // update hides it again.
        tick();
        assertEquals(Blocks.OAK_PLANKS, block(ROOF));
        cfg.cutawayMode = IsometricCamConfig.CutawayMode.AUTO;
        update();
        assertTrue(cut.isHidden(ROOF));
        // Moving out to (-20.5, 64, -20.5) leaves the hut, so cutting ends and the roof returns.
        player().moveTo(-20.5, 64, -20.5);
        update();
        assertFalse(cut.isCurrentlyCutting());
        assertEquals(Blocks.OAK_PLANKS, block(ROOF));
    }

    @Test
    void neverCutBlocksStay() {
        // A torch in the roof slot is not cut, while its neighbour one block along x is.
        mc.f_91073_.setBlockAndUpdate(ROOF, Blocks.TORCH.m_49966_());
        turnOn();
        update();
        assertTrue(cut.isHidden(new BlockPos(1, 67, 0)));
        assertEquals(Blocks.TORCH, block(ROOF));
    }

    @Test
    void outsideChangeWinsAndIsNotHiddenAgainDuringCooldown() {
        turnOn();
        update();
        // A block set from outside wins at once: ROOF leaves the record, and the next update does
        // not hide the stone.
        mc.f_91073_.setBlockAndUpdate(ROOF, Blocks.STONE.m_49966_());
        assertFalse(cut.isHidden(ROOF));
        update();
        assertEquals(Blocks.STONE, block(ROOF));
        // Ten ticks outlast the cooldown here. markDirty then forces a new pass, which hides the
        // stone and records it as the original.
        for (int i = 0; i < 10; i++) tick();
        cut.markDirty();
        update();
        assertTrue(cut.isHidden(ROOF));
        assertEquals(Blocks.STONE, cut.getOriginalState(ROOF).m_60734_());
    }

    @Test
    void chunkUnloadAndLevelSwitchForgetEntries() {
        turnOn();
        update();
        // Dropping chunk (0, 0) forgets the entries in it, while (-1, 67, 0), in the neighbouring
        // chunk, stays hidden.
        mc.f_91073_.m_7726_().drop(0, 0);
        assertFalse(cut.isHidden(ROOF));
        assertTrue(cut.isHidden(new BlockPos(-1, 67, 0)));

        // Entering the world again replaces the level. The record then hides the roof anew, with
        // planks rather than a stale state as the original.
        Main.enterWorld(mc);
        update();
        assertTrue(cut.isHidden(ROOF));
        assertEquals(Blocks.OAK_PLANKS, cut.getOriginalState(ROOF).m_60734_());
    }

    @Test
    void lookingUpClearsTheSightlineBelowHeadHeight() {
        player().moveTo(1.5, 64, 0.5);
        turnOn();
        // A negative pitch puts the camera below the focus looking up. The sightline cut then
        // clears (1, 64, -3) in front of the player, and every hidden block stays below y 66.
        cfg.cameraPitch = -20F;
        update();
        assertTrue(cut.isCurrentlyCutting());
        assertTrue(cut.isHidden(new BlockPos(1, 64, -3)));
        cut.getHiddenBlocksView().keySet().forEach(p -> assertTrue(p.m_123342_() < 66, p.toString()));
    }
}
