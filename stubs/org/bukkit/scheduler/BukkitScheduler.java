// Stand-in for the Bukkit API (stubs/): sync tasks run on the server tick, async tasks on a thread pool, delays in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static final AtomicInteger IDS = new AtomicInteger();

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private long currentTick;
	private int asyncRunning;

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, -1, false);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1, false);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period, false);
	}

	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1, true);
	}

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period, true);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return runTaskLaterAsynchronously(plugin, task, delay).getTaskId();
	}

	public synchronized void cancelTask(int taskId) {
		Task task = tasks.remove(taskId);
		if (task != null) {
			task.cancelled = true;
		}
	}

	/** A period of 0 repeats every tick; a negative one runs once. */
	private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
		// Nothing here checks that the plug-in is enabled or that the arguments are non-null,
		// whereas Bukkit throws IllegalPluginAccessException when a disabled plug-in schedules a
		// task.
		Task task = new Task(IDS.incrementAndGet(), plugin, runnable, period == 0 ? 1 : period, async);
		task.nextRun = currentTick + Math.max(delay, 0);
		tasks.put(task.id, task);
		return task;
	}

	/** Non-API: one server tick. Due async tasks go to the pool, then due sync tasks run here in the order they were made. */
	public void tick() {
		List<Task> due = new ArrayList<Task>();
		synchronized (this) {
			currentTick++;
			for (Task task : tasks.values()) {
				if (task.nextRun <= currentTick && !task.running) {
					due.add(task);
				}
			}
			for (Task task : due) {
				task.running = true;
				if (task.async) {
					asyncRunning++;
				}
			}
		}
		for (final Task task : due) {
			if (task.async) {
				pool.execute(() -> {
					run(task);
					synchronized (BukkitScheduler.this) {
						asyncRunning--;
						BukkitScheduler.this.notifyAll();
					}
				});
			}
		}
		for (Task task : due) {
			if (!task.async) {
				run(task);
			}
		}
	}

	private void run(Task task) {
		if (!task.cancelled) {
			try {
				task.runnable.run();
			} catch (Throwable t) {
				System.err.println("Task #" + task.id + " of " + task.plugin.getName() + " threw:");
				t.printStackTrace();
			}
		}
		synchronized (this) {
			task.running = false;
			if (task.period < 0 || task.cancelled) {
				tasks.remove(task.id);
			} else {
				task.nextRun = Math.max(task.nextRun + task.period, currentTick);
			}
		}
	}

	/** Non-API, for tests: waits until no async task is running. */
	public synchronized void awaitAsync() throws InterruptedException {
		while (asyncRunning > 0) {
			wait();
		}
	}

	/** Non-API: cancels every task and stops the pool. */
	public void shutdown() throws InterruptedException {
		synchronized (this) {
			for (Task task : tasks.values()) {
				task.cancelled = true;
			}
			tasks.clear();
		}
		pool.shutdown();
		pool.awaitTermination(5, TimeUnit.SECONDS);
	}

	private final class Task implements BukkitTask {

		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		final boolean async;
		long nextRun;
		boolean running;
		volatile boolean cancelled;

		Task(int id, Plugin plugin, Runnable runnable, long period, boolean async) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.period = period;
			this.async = async;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public void cancel() {
			cancelTask(id);
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}
	}
}
