/*
 * Supplies OptionalDeserializer for m4.l.f.a when Jackson looks up a deserializer for a reference
 * type.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.ReferenceType;

public class OptionalDeserializers extends Deserializers.Base {
    @Override
    public JsonDeserializer<?> findReferenceDeserializer(ReferenceType refType,
        DeserializationConfig config,
        BeanDescription beanDesc,
        TypeDeserializer contentTypeDeserializer, JsonDeserializer<?> contentDeserializer)
    {
        // Matches the raw class exactly, so subclasses get nothing here; Jackson asks this only
        // for reference types, which OptionalTypeModifier turns m4.l.f.a into, and null lets other
        // deserializers answer.
        if (refType.hasRawClass(m4.l.f.a.class)) {
            return new OptionalDeserializer(refType, null, contentTypeDeserializer,
                    contentDeserializer);
        }
        return null;
    }
}
