/*
 * Keeps all VoiceModule behaviour over the given channel, changing only the reported module id to
 * MODULE_ID2.
 */
package com.normezo.bluetooth.profile.channel.module.voice

import unnamed.ChannelApi
import unnamed.VoiceModule

class AiVoiceModule(channelController: ChannelApi) : VoiceModule(channelController) {
    companion object {
        const val MODULE_ID2 = 0x10
    }

    override val module: Int
        get() = MODULE_ID2

}
