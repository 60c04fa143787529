/*
 * A callback pair for an all-day data job: progress reports as a list, and a separate completion
 * call.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface AllDayDataListener {
   /**
    * Receives progress as a list of integers that is never null.
    */
   void notifyProgress(@NotNull List<Integer> progress);

   void notifyComplete();
}
