/*
 * Every empty value is the one shared EMPTY instance, and b(v) refuses null, so a value holds null
 * exactly when it is empty. The instance methods b() and a() test and read it, and isPresent and
 * get are aliases for them.
 */
package m4.l.f;

import java.util.NoSuchElementException;

/**
 * Optional value of the voice API payloads: c() is the empty value, b(v) holds v. The Jackson
 * module of com.xiaomi.ext reads and writes it as a reference type.
 */
public final class a<T> {
    private static final a<?> EMPTY = new a<>(null);

    private final T value;

    private a(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> a<T> c() {
        // The unchecked cast cannot fail at run time, because the empty instance holds no T.
        return (a<T>) EMPTY;
    }

    public static <T> a<T> b(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new a<>(value);
    }

    public boolean b() {
        return value != null;
    }

    public T a() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return b();
    }

    public T get() {
        return a();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes by the held value, so any two empties are equal, and b("x") equals another
        // b("x").
        return obj instanceof a && java.util.Objects.equals(value, ((a<?>) obj).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "a.empty" : "a[" + value + "]";
    }
}
