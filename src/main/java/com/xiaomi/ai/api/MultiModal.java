/*
 * Declares six field-less event payloads of the MultiModal namespace: a started and finished pair
 * for image streams, another pair for vision recognition, and two result events. Each is
 * identified only by its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "MultiModal" namespace: image streams and vision recognition.
 */
public class MultiModal {
    @NamespaceName(name = "ImageStreamFinished", namespace = "MultiModal")
    public static class ImageStreamFinished implements EventPayload {
    }

    @NamespaceName(name = "ImageStreamStarted", namespace = "MultiModal")
    public static class ImageStreamStarted implements EventPayload {
    }

    /**
     * VisionRecognizeAggregateResult and VisionRecognizeResult are distinct empty types; nothing
     * but the annotation name separates them, and neither holds result data.
     */
    @NamespaceName(name = "VisionRecognizeAggregateResult", namespace = "MultiModal")
    public static class VisionRecognizeAggregateResult implements EventPayload {
    }

    @NamespaceName(name = "VisionRecognizeFinished", namespace = "MultiModal")
    public static class VisionRecognizeFinished implements EventPayload {
    }

    @NamespaceName(name = "VisionRecognizeResult", namespace = "MultiModal")
    public static class VisionRecognizeResult implements EventPayload {
    }

    @NamespaceName(name = "VisionRecognizeStarted", namespace = "MultiModal")
    public static class VisionRecognizeStarted implements EventPayload {
    }
}
