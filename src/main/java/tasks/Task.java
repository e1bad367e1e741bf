/*
 * Fixes owner and periodic at construction as final fields, so a task's owner and repetition never
 * change; subclasses supply only the work in execute.
 */
package tasks;

/**
 * A unit of work run by its owner, once or again and again when periodic: execute returns the
 * delay in nanoseconds until the next run, or -1 when the task is done.
 */
public abstract class Task {
   public final String owner;
   public final boolean periodic;

   protected Task(String owner, boolean periodic) {
      this.owner = owner;
      this.periodic = periodic;
   }

   public abstract long execute();
}
