/*
 * Holds no members, and the private constructor prevents instances.
 */
package com.xiaomi.common.api;

public final class ApiConstants {

  private ApiConstants() {
  }

}
