// Stand-in for Paper's BukkitScheduler: runs tasks as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
  private final List<BukkitTask> tasks = new ArrayList<>();

  public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
    return runTaskTimer(plugin, task, 1, 0);
  }

  // A period of 0 runs the task once.
  public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
    BukkitTask scheduled = new BukkitTask(task, delay, period);
    tasks.add(scheduled);
    return scheduled;
  }

  // Tasks scheduled during a tick wait for the next one.
  public void tick() {
    for (BukkitTask scheduled : new ArrayList<>(tasks)) {
      if (scheduled.cancelled || --scheduled.delay > 0) {
        continue;
      }
      scheduled.task.run();
      // A period of 0 runs once here; Paper repeats it every tick.
      if (scheduled.period > 0) {
        scheduled.delay = scheduled.period;
      } else {
        scheduled.cancel();
      }
    }
    tasks.removeIf(scheduled -> scheduled.cancelled);
  }
}
