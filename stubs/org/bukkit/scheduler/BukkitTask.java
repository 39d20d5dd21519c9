// Stand-in for Paper's BukkitTask: a task waiting in the BukkitScheduler.
package org.bukkit.scheduler;

public class BukkitTask {
  final Runnable task;
  final long period;
  long delay;
  boolean cancelled;

  BukkitTask(Runnable task, long delay, long period) {
    this.task = task;
    this.delay = delay;
    this.period = period;
  }

  public void cancel() {
    cancelled = true;
  }
}
