/*
 * Base credential that carries a user id and sid under the ID_PSW_AUTH_PROVIDER name.
 */
package com.xiaomi.passport.ui.internal

abstract class IdAuthCredential(id: String, sid: String) : BaseCredential("ID_PSW_AUTH_PROVIDER", sid) {
    val userId = id
}
