/*
 * Declares string key constants and a helper that turns a file path into its PNG sibling path.
 */
package com.xiaomi.wearable.home.devices.common.watchface

const val extraPath = "extra_path"
const val extraMd5 = "extra_md5"
const val extraStyles = "extra_styles"
const val extraCurStyle = "extra_cur_style"
const val extraPng = "extra_png"
const val extraBg = "extra_bg"
private const val bleTag = "FaceBlePhoto"

/**
 * Appends ".png" with no check for an existing extension, so "/faces/a" becomes "/faces/a.png".
 */
fun toPngPath(path: String): String {
    return "$path.png"
}
