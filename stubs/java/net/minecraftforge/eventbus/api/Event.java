/*
 * Stand-in for Forge 43's Event (Forge cannot be had here): the base of every event, cancellable.
 */
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
