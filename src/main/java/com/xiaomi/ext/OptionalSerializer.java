/*
 * Plugs the m4.l.f.a reference type into Jackson's ReferenceTypeSerializer, which handles
 * inclusion, null suppression and unwrapping. This class supplies only how to test and read the
 * wrapped value, and how to copy itself. Jackson calls withResolved once the property and content
 * serializer are known, and withContentInclusion when an inclusion rule applies. Each returns a
 * new instance rather than changing this one.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.ReferenceTypeSerializer;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.util.NameTransformer;

/**
 * Reference-type serializer for m4.l.f.a: a present value is written as its content, an empty one
 * as null (or left out under the NON_ABSENT inclusion).
 */
public class OptionalSerializer extends ReferenceTypeSerializer<m4.l.f.a<?>> {
    private static final long serialVersionUID = 1L;

    protected OptionalSerializer(ReferenceType fullType, boolean staticTyping,
                                 TypeSerializer vts, JsonSerializer<Object> ser) {
        super(fullType, staticTyping, vts, ser);
    }

    protected OptionalSerializer(OptionalSerializer base, BeanProperty property,
                                 TypeSerializer vts, JsonSerializer<?> valueSer, NameTransformer unwrapper,
                                 Object suppressableValue, boolean suppressNulls) {
        super(base, property, vts, valueSer, unwrapper, suppressableValue, suppressNulls);
    }

    @Override
    protected ReferenceTypeSerializer<m4.l.f.a<?>> withResolved(BeanProperty prop, TypeSerializer vts,
                                                                 JsonSerializer<?> valueSer, NameTransformer unwrapper) {
        // Carries over the current suppression settings, so resolving the property keeps any
        // inclusion rule already applied.
        return new OptionalSerializer(this, prop, vts, valueSer, unwrapper, _suppressableValue, _suppressNulls);
    }

    @Override
    public ReferenceTypeSerializer<m4.l.f.a<?>> withContentInclusion(Object suppressableValue, boolean suppressNulls) {
        return new OptionalSerializer(this, _property, _valueTypeSerializer, _valueSerializer, _unwrapper,
                suppressableValue, suppressNulls);
    }

    @Override
    protected boolean _isValuePresent(m4.l.f.a<?> value) {
        return value.isPresent();
    }

    @Override
    protected Object _getReferenced(m4.l.f.a<?> value) {
        // Reads without checking presence; _getReferencedIfPresent below is the checked form that
        // gives null for an empty value.
        return value.get();
    }

    @Override
    protected Object _getReferencedIfPresent(m4.l.f.a<?> value) {
        return value.isPresent() ? value.get() : null;
    }
}
