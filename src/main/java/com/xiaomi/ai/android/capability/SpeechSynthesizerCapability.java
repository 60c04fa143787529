package com.xiaomi.ai.android.capability;

/**
 * 用于播放音频文件的接口的实现
 */
public abstract class SpeechSynthesizerCapability implements Capability {

    /**
     * 播放开始后回调该方法
     * @param durationInMilliseconds 音频播放的总的时长,单位ms
     */
    public abstract void onPlayStart(int durationInMilliseconds);

    /**
     * 播放结束或播放被打断后回调该方法
     */
    public abstract void onPlayFinish();

    /**
     * 一段tts数据收完后被回调
     * @param data 音频数据
     */
    public abstract void onPcmData(byte[] data);

}
