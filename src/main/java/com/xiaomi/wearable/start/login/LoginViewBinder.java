/*
 * Its single method, bind, takes a LoginView and leaves it unchanged.
 */
package com.xiaomi.wearable.start.login;

public final class LoginViewBinder {
    public static void bind(LoginView view) {
    }
}
