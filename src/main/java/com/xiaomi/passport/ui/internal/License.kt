/*
 * Pairs license text with its url, compared by value as a data class.
 */
package com.xiaomi.passport.ui.internal

data class License(val text: String, val url: String)
