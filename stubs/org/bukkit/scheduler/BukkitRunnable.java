// Stand-in for the Bukkit API (stubs/): a Runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	/**
	 * Scheduling an already scheduled runnable is allowed here, keeping only the newest task;
	 * Bukkit throws IllegalStateException.
	 */
	public BukkitTask runTask(Plugin plugin) {
		return task = Bukkit.getScheduler().runTask(plugin, this);
	}

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
	}

	public void cancel() {
		getTaskId();
		task.cancel();
	}

	public int getTaskId() {
		if (task == null) {
			throw new IllegalStateException("Not scheduled yet");
		}
		return task.getTaskId();
	}
}
