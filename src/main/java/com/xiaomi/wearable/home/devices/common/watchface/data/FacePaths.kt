/*
 * Shared constants and paths for the icon sync: the preference key for the stored version, the
 * one-day request throttle, the downloaded zip location and the icon extraction directory.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data

import com.xiaomi.wearable.common.util.FileUtil
import java.io.File

object FacePaths {
    const val TAG = "FaceFunUtil"
    const val VERSION_KEY = "face_data_version"
    // Minimum interval between two icon package requests: one day
    const val CACHE_TTL_MS = 1000 * 60 * 60 * 24

    var zipPath = FileUtil.getDownloadDir() + File.separator + "data.zip"
    var iconDir = FileUtil.getResourceDir() + File.separator + "DataIcon"
}
