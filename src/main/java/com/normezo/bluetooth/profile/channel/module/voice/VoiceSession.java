/*
 * The three header bytes are fixed at construction; param is mutable and stays 0 unless a caller
 * assigns it after reading it.
 */
package com.normezo.bluetooth.profile.channel.module.voice;

/**
 * What the band sends when a voice session starts: the feature bits (0x08: a parameter byte
 * follows), the language-model byte and the session tag.
 */
public class VoiceSession {
    public final byte feature;
    public final byte llm;
    public final byte tag;
    public byte param;

    public VoiceSession(byte feature, byte llm, byte tag) {
        this.feature = feature;
        this.llm = llm;
        this.tag = tag;
    }
}
