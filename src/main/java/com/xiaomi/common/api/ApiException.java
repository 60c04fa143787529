package com.xiaomi.common.api;

/**
 * Exceptions which would be thrown if errors occurred in the requesting process.
 *
 */
public final class ApiException extends Exception {

  private final ApiError mApiError;

  /**
   * Package-private, so only this package creates it, e.g. ApiObservable on request errors.
   */
  ApiException(ApiError error) {
    super(error.getMessage());
    this.mApiError = error;
  }

  public int getErrorCode() {
    return mApiError.getCode();
  }

}
