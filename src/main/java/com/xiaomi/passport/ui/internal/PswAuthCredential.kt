/*
 * Id credential that also carries the password entered for sign-in.
 */
package com.xiaomi.passport.ui.internal

class PswAuthCredential(
    id: String,
    psw: String,
    sid: String
) : IdAuthCredential(id, sid) {
    val password = psw
}
