// Stand-in for Minecraft.
package net.minecraft.server;

/** A task for the server thread, with the server tick it was meant for; the server runs it when it has time. */
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    public int getTick() {
        return tick;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
