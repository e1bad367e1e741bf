package tasks;

import kotlin.jvm.functions.Function0;

/**
 * This class represents a task which executes specified action
 */
public final class InvokeTask extends Task {
   public final Function0 action;

   public InvokeTask(String owner, boolean periodic, Function0 action) {
      super(owner, periodic);
      this.action = action;
   }

   /**
    * Runs the action once per call and always returns -1, whatever the action yields.
    */
   @Override
   public long execute() {
      this.action.invoke();
      return -1;
   }
}
