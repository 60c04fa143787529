/*
 * Gives Jackson an OptionalSerializer for reference types whose raw class is m4.l.f.a or a
 * subclass, and nothing for other types, so other serializers handle those.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.fasterxml.jackson.databind.type.ReferenceType;

public class OptionalSerializers extends Serializers.Base {
    @Override
    public JsonSerializer<?> findReferenceSerializer(SerializationConfig config,
                                        ReferenceType refType,
                                        BeanDescription beanDesc, TypeSerializer contentTypeSerializer,
                                        JsonSerializer<Object> contentValueSerializer)
    {
        // isAssignableFrom accepts subclasses, unlike the exact match in OptionalDeserializers.
        if (!m4.l.f.a.class.isAssignableFrom(refType.getRawClass())) {
            return null;
        }
        // Static typing is on only when no polymorphic type serializer applies to the content and
        // USE_STATIC_TYPING is enabled.
        boolean staticTyping = (contentTypeSerializer == null)
                &&  config.isEnabled(MapperFeature.USE_STATIC_TYPING);
        return new OptionalSerializer(refType, staticTyping,
                contentTypeSerializer, contentValueSerializer);
    }

    @SuppressWarnings("unused")
    @Override
    public JsonSerializer<?> findSerializer(SerializationConfig config,
            JavaType type, BeanDescription beanDesc)
    {
        Class<?> rawType = type.getRawClass();
        // Null, so plain types fall through; m4.l.f.a reaches findReferenceSerializer once
        // OptionalTypeModifier has made it a reference type.
        return null;
    }
}
