/*
 * Stand-in for Minecraft 1.19.2's MultiPlayerGameMode (the game cannot be had here): survival reach.
 */
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public float m_105286_() {
        return 4.5F;
    }
}
