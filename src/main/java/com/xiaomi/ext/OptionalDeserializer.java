/*
 * Deserializes JSON into m4.l.f.a values by extending Jackson's ReferenceTypeDeserializer, which
 * reads the contained value with the content deserializer and calls back here to build, read or
 * replace the outer object. OptionalDeserializers creates it, and Jackson calls withResolved once
 * contextual deserializers are known.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.std.ReferenceTypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

final class OptionalDeserializer extends ReferenceTypeDeserializer<m4.l.f.a<?>> {
    private static final long serialVersionUID = 1L;

    public OptionalDeserializer(JavaType fullType, ValueInstantiator valueInstantiator,
                                TypeDeserializer vtd,
                                JsonDeserializer<?> valueDeser)
    {
        super(fullType, valueInstantiator, vtd, valueDeser);
    }
    
    /**
     * A JSON null becomes m4.l.f.a.c() rather than a Java null.
     */
    @Override
    public m4.l.f.a<?> getNullValue(DeserializationContext ctxt) {
        return m4.l.f.a.c();
    }

    @Override
    public Object getReferenced(m4.l.f.a<?> reference) {
        return reference.a();
    }
    
    @Override
    public m4.l.f.a<?> referenceValue(Object contents) {
        return m4.l.f.a.b(contents);
    }

    /**
     * A new object is built from the contents instead of changing reference, so callers must use
     * the returned value.
     */
    @Override
    public m4.l.f.a<?> updateReference(m4.l.f.a<?> reference, Object contents) {
        // alas, nothing to update with
        return m4.l.f.a.b(contents);
    }

    /**
     * Keeps the full type and the instantiator, which OptionalDeserializers passes as null, and
     * swaps in the resolved content deserializers.
     */
    @Override
    public OptionalDeserializer withResolved(TypeDeserializer typeDeser, JsonDeserializer<?> valueDeser) {
        return new OptionalDeserializer(_fullType, _valueInstantiator, typeDeser, valueDeser);
    }
}
