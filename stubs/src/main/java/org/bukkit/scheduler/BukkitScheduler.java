// Stand-in for the Bukkit API: runs tasks on the server's one main thread, 50 ms a tick.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	public final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long ticks) {
		main.schedule(() -> {
			try { task.run(); } catch (RuntimeException e) { e.printStackTrace(); }
		}, ticks * 50, TimeUnit.MILLISECONDS);
		return 0;
	}
}
