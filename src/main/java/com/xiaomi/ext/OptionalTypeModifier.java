/*
 * Hooks into Jackson's TypeFactory so that every type it builds whose raw class is exactly
 * m4.l.f.a becomes a ReferenceType, which makes Jackson consult the reference serializers and
 * deserializers for it.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.type.TypeModifier;

import java.lang.reflect.Type;

/**
 * Upgrades plain optional types to reference types.
 */
public class OptionalTypeModifier extends TypeModifier {
    @Override
    public JavaType modifyType(JavaType type, Type jdkType, TypeBindings bindings,
            TypeFactory typeFactory)
    {
        if (!type.isReferenceType() && !type.isContainerType()) {
            Class<?> raw = type.getRawClass();
            if (raw == m4.l.f.a.class) {
                // The first type parameter becomes the content type, and a raw m4.l.f.a without
                // one gets an unknown content type.
                return ReferenceType.upgradeFrom(type, type.containedTypeOrUnknown(0));
            }
        }
        return type;
    }
}
