/*
 * Logging sink for the API layer with info, warn, debug and error levels. DEFAULT sends each
 * message to Android's Log under the tag API at the matching level.
 */
package com.xiaomi.common.api;

import android.util.Log;

public interface ApiLogger {

  void info(String message);

  void warn(String message);

  void debug(String message);

  void error(String message);

  ApiLogger DEFAULT = new ApiLogger() {

    private static final String TAG = "API";

    @Override
    public void info(String message) {
      Log.i(TAG, message);
    }

    @Override
    public void warn(String message) {
      Log.w(TAG, message);
    }

    @Override
    public void debug(String message) {
      Log.d(TAG, message);
    }

    @Override
    public void error(String message) {
      Log.e(TAG, message);
    }
  };
}
