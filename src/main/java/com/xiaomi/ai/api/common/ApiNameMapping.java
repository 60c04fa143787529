/*
 * Contract for mapping a namespace and operation name back to a payload class.
 */
package com.xiaomi.ai.api.common;

/**
 * Finds the payload class that travels under a namespace and an operation name.
 */
public interface ApiNameMapping {
    Class<?> findClass(String namespace, String operation);
}
