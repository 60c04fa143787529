// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** The persisted fields of model classes, read and written by reflection. */
final class RealmFields {
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private RealmFields() {
    }

    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            list = Collections.unmodifiableList(list);
            FIELDS.put(cls, list);
        }
        return list;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + cls.getSimpleName() + "'.");
    }

    /** Checks a field path such as "a" or "link.a" against a model class. */
    static void check(Class<?> cls, String path) {
        Class<?> c = cls;
        for (String part : path.split("\\.")) {
            if (c == null) {
                throw new IllegalArgumentException("Invalid query: '" + path + "' does not follow a link.");
            }
            Field f = field(c, part);
            c = RealmModel.class.isAssignableFrom(f.getType()) ? f.getType() : null;
        }
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static boolean required(Field f) {
        return f.isAnnotationPresent(Required.class) || f.isAnnotationPresent(PrimaryKey.class)
                && f.getType() == String.class;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value at a field path of a model object or a dynamic row; null past a null link. */
    static Object value(Object o, String path) {
        Object current = o;
        for (String part : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            if (current instanceof DynamicRealmObject) {
                current = ((DynamicRealmObject) current).get(part);
            } else {
                current = read(field(current.getClass(), part), current);
            }
        }
        return current;
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            Constructor<E> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + cls.getName(), e);
        }
    }

    /** Converts a primary-key value given as any number or string to the type of the field. */
    static Object coerce(Field f, Object value) {
        Class<?> t = f.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (t == long.class || t == Long.class) {
                return n.longValue();
            }
            if (t == int.class || t == Integer.class) {
                return n.intValue();
            }
            if (t == short.class || t == Short.class) {
                return n.shortValue();
            }
            if (t == byte.class || t == Byte.class) {
                return n.byteValue();
            }
        }
        if (value instanceof String && t != String.class) {
            return coerce(f, Long.parseLong((String) value));
        }
        return value;
    }

    /** A copy that no Realm holds, links and lists copied too. */
    static <E> E detachedCopy(E source, IdentityHashMap<Object, Object> done) {
        Object already = done.get(source);
        if (already != null) {
            @SuppressWarnings("unchecked")
            E e = (E) already;
            return e;
        }
        @SuppressWarnings("unchecked")
        E copy = (E) newInstance(source.getClass());
        done.put(source, copy);
        for (Field f : fields(source.getClass())) {
            Object value = read(f, source);
            if (value instanceof RealmModel) {
                value = detachedCopy(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detachedCopy(item, done) : item);
                }
                value = list;
            }
            write(f, copy, value);
        }
        return copy;
    }
}
