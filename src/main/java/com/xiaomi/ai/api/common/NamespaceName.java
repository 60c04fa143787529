/*
 * Runtime retention lets Event, Context and Instruction read it with getAnnotation; it is not
 * marked inherited, so each payload class needs its own.
 */
package com.xiaomi.ai.api.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The namespace and name under which a payload class travels ("Template" / "Weather").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NamespaceName {
    String namespace();

    String name();
}
