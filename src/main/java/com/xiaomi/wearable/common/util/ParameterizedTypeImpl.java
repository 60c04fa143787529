/*
 * Describes a generic type as a raw class plus its type arguments, with no owner type.
 */
package com.xiaomi.wearable.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 包装泛型类
 *
 */

@SuppressWarnings("rawtypes")
class ParameterizedTypeImpl implements ParameterizedType {

    private final Class              rawType;
    private final Type[]             typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // A null argument array becomes an empty one, so getActualTypeArguments never returns
        // null.
        this.typeArguments = typeArguments != null ? typeArguments
                                                  : new Type[0];
    }

    public Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    public Type getOwnerType() {
        return null;
    }

    public Type getRawType() {
        return rawType;
    }
}
