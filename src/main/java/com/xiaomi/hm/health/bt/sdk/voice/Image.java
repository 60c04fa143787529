/*
 * Public fields only: a list of ImageSource entries and a text description, both null until set.
 */
package com.xiaomi.hm.health.bt.sdk.voice;

import java.util.List;

/**
 * An icon sent to the band with a voice answer: its sources and a text description.
 */
public class Image {
    public List<ImageSource> sources;
    public String contentDescription;
}
