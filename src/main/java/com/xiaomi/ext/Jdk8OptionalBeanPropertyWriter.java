/*
 * Writes one bean property of an m4.l.f.a type but leaves the field out entirely when its value is
 * null or equals the marker given at construction. OptionalSerializerModifier installs it, and
 * renaming and unwrapping produce copies that keep the same marker.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.util.NameTransformer;

public class Jdk8OptionalBeanPropertyWriter
    extends BeanPropertyWriter
{
    private static final long serialVersionUID = 1L;

    /**
     * Marker object used in case of combining serialization inclusion rules
     * for quick inclusion check
     */
    protected final Object _empty;

    protected Jdk8OptionalBeanPropertyWriter(BeanPropertyWriter base, Object empty)
    {
        super(base);
        _empty = empty;
    }
    
    /**
     * Used by _new when Jackson renames the property; the marker is copied from the original
     * writer.
     */
    protected Jdk8OptionalBeanPropertyWriter(Jdk8OptionalBeanPropertyWriter base, PropertyName name)
    {
        super(base, name);
        _empty = base._empty;;
    }

    @Override
    protected BeanPropertyWriter _new(PropertyName newName) {
        return new Jdk8OptionalBeanPropertyWriter(this, newName);
    }
    
    @Override
    public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov)
        throws Exception
    {
        // With a null serializer configured the skip is bypassed: super writes null values through
        // that serializer and serializes marker-equal values normally.
        if (_nullSerializer == null) {
            Object value = get(bean);
            if (value == null || value.equals(_empty)) {
                return;
            }
        }
        super.serializeAsField(bean, gen, prov);
    }

    @Override
    public BeanPropertyWriter unwrappingWriter(NameTransformer unwrapper) {
        return new Jdk8UnwrappingOptionalBeanPropertyWriter(this, unwrapper, _empty);
    }
}
