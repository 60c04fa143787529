// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
// Results are the matches at the time of the query (not live).
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(BaseRealm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    /**
     * Always true, and load() does no work, because these results are complete when built. In
     * Realm, results from findAllAsync report false here until loading finishes, and load() blocks
     * until then.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public RealmQuery<E> where() {
        realm.checkIfValid();
        List<E> snapshot = new ArrayList<>(items);
        return new RealmQuery<>(realm, clazz, () -> snapshot);
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        List<E> sorted = new ArrayList<>(items);
        RealmQuery.sortList(sorted, Arrays.asList(fieldNames), Arrays.asList(sortOrders));
        return new RealmResults<>(realm, clazz, sorted);
    }

    private void checkWrite() {
        realm.checkIfValid();
        realm.store.checkInTransaction();
    }

    public boolean deleteAllFromRealm() {
        checkWrite();
        if (items.isEmpty()) {
            return false;
        }
        for (E e : items) {
            realm.store.remove(e);
        }
        items.clear();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        checkWrite();
        if (items.isEmpty()) {
            return false;
        }
        realm.store.remove(items.remove(0));
        return true;
    }

    public boolean deleteLastFromRealm() {
        checkWrite();
        if (items.isEmpty()) {
            return false;
        }
        realm.store.remove(items.remove(items.size() - 1));
        return true;
    }

    public void deleteFromRealm(int location) {
        checkWrite();
        realm.store.remove(items.remove(location));
    }

    public void setLong(String fieldName, long value) {
        checkWrite();
        for (E e : items) {
            Field f = RealmFields.field(e.getClass(), fieldName);
            RealmFields.write(f, e, RealmFields.coerce(f, value));
        }
    }

    public Number sum(String fieldName) {
        return sum(items, fieldName);
    }

    public double average(String fieldName) {
        return average(items, fieldName);
    }

    public Number max(String fieldName) {
        return (Number) extreme(items, fieldName, 1);
    }

    public Number min(String fieldName) {
        return (Number) extreme(items, fieldName, -1);
    }

    public Date maxDate(String fieldName) {
        return (Date) extreme(items, fieldName, 1);
    }

    public Date minDate(String fieldName) {
        return (Date) extreme(items, fieldName, -1);
    }

    static Number sum(List<?> list, String fieldName) {
        long longSum = 0;
        double doubleSum = 0;
        boolean integral = true;
        for (Object o : list) {
            Object v = RealmFields.value(o, fieldName);
            if (v == null) {
                continue;
            }
            Number n = (Number) v;
            if (n instanceof Float || n instanceof Double) {
                integral = false;
            }
            longSum += n.longValue();
            doubleSum += n.doubleValue();
        }
        return integral ? (Number) longSum : (Number) doubleSum;
    }

    static double average(List<?> list, String fieldName) {
        double total = 0;
        int count = 0;
        for (Object o : list) {
            Object v = RealmFields.value(o, fieldName);
            if (v != null) {
                total += ((Number) v).doubleValue();
                count++;
            }
        }
        return count == 0 ? 0 : total / count;
    }

    static Object extreme(List<?> list, String fieldName, int sign) {
        Object best = null;
        for (Object o : list) {
            Object v = RealmFields.value(o, fieldName);
            if (v != null && (best == null || sign * RealmQuery.compare(v, best) > 0)) {
                best = v;
            }
        }
        return best;
    }
}
