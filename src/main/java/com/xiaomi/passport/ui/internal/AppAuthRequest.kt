package com.xiaomi.passport.ui.internal

/**
 * 使用APP授权登录的请求，必须包含App id.
 */
abstract class AppAuthRequest(provider: String, val appId: String, sid: String) :
    AuthCredential(provider, sid)
