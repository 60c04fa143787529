/*
 * A Jackson module that, when registered, adds serializers, deserializers and a type modifier for
 * m4.l.f.a, plus a bean serializer modifier when the flag is set.
 */
package com.xiaomi.ext;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.cfg.PackageVersion;

public class Jdk8Module extends Module {
    protected boolean registerModifier = false;

    /**
     * setupModule reads the flag at registration, so it must be set before the module is
     * registered with a mapper.
     */
    public Jdk8Module setRegisterModifier(boolean registerModifier) {
        this.registerModifier = registerModifier;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public String getModuleName() {
        return "Jdk8Module";
    }

    @Override
    public int hashCode() {
        return Jdk8Module.class.hashCode();
    }

    @Override
    public void setupModule(Module.SetupContext context) {
        context.addSerializers(new OptionalSerializers());
        context.addDeserializers(new OptionalDeserializers());
        context.addTypeModifier(new OptionalTypeModifier());

        if (registerModifier)
            context.addBeanSerializerModifier(new OptionalSerializerModifier());
    }

    @Override
    public Version version() {
        // Reports the version of the jackson-databind library in use.
        return PackageVersion.VERSION;
    }
}
