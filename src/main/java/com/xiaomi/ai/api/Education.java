/*
 * Declares the Education namespace's three field-less payloads: two events, EduCurrentPageState
 * and EduSearchTagsReset, and one instruction, EduShowSearchPage. Each is told apart only by its
 * @NamespaceName entry.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Education" namespace: the education search page.
 */
public class Education {
    @NamespaceName(name = "EduCurrentPageState", namespace = "Education")
    public static class EduCurrentPageState implements EventPayload {
    }

    @NamespaceName(name = "EduSearchTagsReset", namespace = "Education")
    public static class EduSearchTagsReset implements EventPayload {
    }

    @NamespaceName(name = "EduShowSearchPage", namespace = "Education")
    public static class EduShowSearchPage implements InstructionPayload {
    }
}
