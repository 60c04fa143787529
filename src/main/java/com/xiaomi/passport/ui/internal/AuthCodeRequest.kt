/*
 * Adds a code to an app-authorized login request with provider, app id and sid.
 */
package com.xiaomi.passport.ui.internal

class AuthCodeRequest(provider: String, appId: String, val code: String, sid: String) :
    AppAuthRequest(provider, appId, sid)
