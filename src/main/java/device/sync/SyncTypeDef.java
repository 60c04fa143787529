/*
 * Declares int codes for the kinds of data a sync covers, as constants of a source-retained
 * annotation; the numbering skips 4.
 */
package device.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE) public @interface SyncTypeDef {
  int SYNC_TYPE_NONE = 0;

  int SYNC_TYPE_STEPS = 1;
  int SYNC_TYPE_HEART_RATE = 2;
  int SYNC_TYPE_SLEEP = 3;
  int SYNC_TYPE_SPORT = 5;
  int SYNC_TYPE_BATTERY = 6;
  int SYNC_TYPE_TIME = 7;
  int SYNC_TYPE_ALL = 8;
}
