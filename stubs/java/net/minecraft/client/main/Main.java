/*
 * Stand-in for Minecraft 1.19.2's client start (the game cannot be had here): takes --gameDir
 * (default the working directory), starts the client and its mods, builds a small world (flat
 * ground, a roofed hut with the player inside, a tree, a mob, an item frame, water and lava) and
 * runs the client loop until the window closes.
 */
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        start(gameDir).run();
    }

    public static Minecraft start(Path gameDir) {
        Minecraft mc = new Minecraft(gameDir);
        enterWorld(mc);
        return mc;
    }

    private static void fill(ClientLevel level, int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.m_49966_());
            }
        }
    }

    /** A new small world with the player in the hut at (0.5, 64, 0.5), facing south (+Z). */
    public static void enterWorld(Minecraft mc) {
        ClientLevel level = new ClientLevel();
        fill(level, -32, 60, -32, 31, 62, 31, Blocks.STONE);
        fill(level, -32, 63, -32, 31, 63, 31, Blocks.GRASS_BLOCK);
        fill(level, -3, 64, -3, 3, 66, 3, Blocks.OAK_PLANKS);
        fill(level, -2, 64, -2, 2, 66, 2, Blocks.f_50016_);
        fill(level, -3, 67, -3, 3, 67, 3, Blocks.OAK_PLANKS);
        fill(level, 0, 64, -3, 0, 65, -3, Blocks.OAK_DOOR);
        fill(level, 3, 65, 0, 3, 65, 0, Blocks.GLASS);
        fill(level, 2, 64, 2, 2, 64, 2, Blocks.TORCH);
        fill(level, 10, 67, 8, 14, 69, 12, Blocks.OAK_LEAVES);
        fill(level, 12, 64, 10, 12, 68, 10, Blocks.OAK_LOG);
        fill(level, -10, 63, 6, -8, 63, 8, Blocks.WATER);
        fill(level, -10, 63, -10, -10, 63, -10, Blocks.LAVA);
        fill(level, 6, 64, -6, 6, 64, -6, Blocks.GRASS);
        LocalPlayer player = new LocalPlayer(level, mc.f_91066_);
        player.moveTo(0.5, 64.0, 0.5);
        mc.setLevel(level, player);
        LivingEntity mob = new LivingEntity(level, 0.9F, 0.9F, 0.8F);
        mob.moveTo(6.5, 64.0, 6.5);
        level.addEntity(mob);
        ItemFrame frame = new ItemFrame(level);
        frame.moveTo(3.5, 64.9, -1.5);
        level.addEntity(frame);
        mc.m_91152_(null);
    }
}
