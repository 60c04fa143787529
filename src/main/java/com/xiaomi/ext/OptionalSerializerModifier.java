/*
 * While a bean serializer is built, swaps the writer of every property declared as m4.l.f.a or a
 * subtype for a Jdk8OptionalBeanPropertyWriter whose marker is m4.l.f.a.c().
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;

import java.util.List;

/**
 * Replaces writers of optional-typed properties so that empty values are skipped.
 */
public class OptionalSerializerModifier
    extends BeanSerializerModifier
{
    @Override
    public List<BeanPropertyWriter> changeProperties(SerializationConfig config,
            BeanDescription beanDesc, List<BeanPropertyWriter> beanProperties) {
        for (int i = 0, len = beanProperties.size(); i < len; ++i) {
            BeanPropertyWriter bpw = beanProperties.get(i);
            // Checks the declared type, so a property typed Object that holds an m4.l.f.a at
            // runtime keeps its ordinary writer.
            if (bpw.getType().isTypeOrSubTypeOf(m4.l.f.a.class)) {
                m4.l.f.a<?> goo = m4.l.f.a.c();
                
                // Replaced in place by index, so property order is unchanged and the same list is
                // returned.
                beanProperties.set(i, new Jdk8OptionalBeanPropertyWriter(bpw, goo));
            }
        }
        return beanProperties;
    }
}
