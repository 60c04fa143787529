/*
 * Unwrapping counterpart of Jdk8OptionalBeanPropertyWriter: the property's contents are written
 * inline into the enclosing object, with names changed by a NameTransformer, and the property is
 * left out when its value is null or equals the marker. That writer's unwrappingWriter creates it
 * and passes on its own marker.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.UnwrappingBeanPropertyWriter;
import com.fasterxml.jackson.databind.util.NameTransformer;

public class Jdk8UnwrappingOptionalBeanPropertyWriter
    extends UnwrappingBeanPropertyWriter
{
    private static final long serialVersionUID = 1L;

    /**
     * Marker object used in case of combining serialization inclusion rules
     * for quick inclusion check
     */
    protected final Object _empty;

    public Jdk8UnwrappingOptionalBeanPropertyWriter(BeanPropertyWriter base,
            NameTransformer unwrapper, Object empty)
    {
        super(base, unwrapper);
        _empty = empty;
    }

    /**
     * Called through _new when a further name transformation is applied; the marker is carried
     * over so the skip rule stays the same.
     */
    protected Jdk8UnwrappingOptionalBeanPropertyWriter(Jdk8UnwrappingOptionalBeanPropertyWriter base,
            NameTransformer transformer, SerializedString name) {
        super(base, transformer, name);
        _empty = base._empty;
    }
    
    @Override
    protected UnwrappingBeanPropertyWriter _new(NameTransformer transformer, SerializedString newName) {
        return new Jdk8UnwrappingOptionalBeanPropertyWriter(this, transformer, newName);
    }
    
    @Override
    public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov)
            throws Exception
    {
        // With no null serializer, a null or marker-equal value writes nothing, not even unwrapped
        // fields.
        if (_nullSerializer == null) {
            Object value = get(bean);
            if (value == null || value.equals(_empty)) {
                return;
            }
        }
        super.serializeAsField(bean, gen, prov);
    }
}
