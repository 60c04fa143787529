// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
// Conditions are ANDed; or() starts another AND-chain of the same group (AND binds tighter).
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    private static final class Group {
        final List<List<Predicate<Object>>> chains = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            chains.add(new ArrayList<>());
        }

        boolean test(Object o) {
            for (List<Predicate<Object>> chain : chains) {
                boolean all = true;
                for (Predicate<Object> p : chain) {
                    if (!p.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return !negated;
                }
            }
            return negated;
        }
    }

    RealmQuery(BaseRealm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group(false));
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueTest) {
        realm.checkIfValid();
        if (clazz != null) {
            RealmFields.check(clazz, fieldName);
        }
        Predicate<Object> p = o -> valueTest.test(RealmFields.value(o, fieldName));
        if (negateNext) {
            p = p.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> chains = groups.peek().chains;
        chains.get(chains.size() - 1).add(p);
        return this;
    }

    // ---- value tests

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean text(Object value, String arg, Case casing, int mode) {
        if (!(value instanceof String) || arg == null) {
            return false;
        }
        String s = (String) value;
        String t = arg;
        if (casing == Case.INSENSITIVE) {
            s = s.toLowerCase();
            t = t.toLowerCase();
        }
        switch (mode) {
            case 0:
                return s.equals(t);
            case 1:
                return s.contains(t);
            case 2:
                return s.startsWith(t);
            case 3:
                return s.endsWith(t);
            default:
                return s.matches(globToRegex(t));
        }
    }

    private static String globToRegex(String glob) {
        StringBuilder sb = new StringBuilder();
        for (char c : glob.toCharArray()) {
            if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return sb.toString();
    }

    // ---- conditions

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        if (value == null) {
            return add(fieldName, v -> v == null);
        }
        return add(fieldName, v -> text(v, value, casing, 0));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        if (value == null) {
            return add(fieldName, v -> v != null);
        }
        return add(fieldName, v -> !text(v, value, casing, 0));
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, v -> {
            for (Object value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String fieldName, Object from, Object to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> text(v, value, casing, 1));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return add(fieldName, v -> text(v, value, casing, 2));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return add(fieldName, v -> text(v, value, casing, 3));
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return add(fieldName, v -> text(v, value, casing, 4));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    private static boolean empty(Object v) {
        return v instanceof String && ((String) v).isEmpty() || v instanceof byte[] && ((byte[]) v).length == 0
                || v instanceof Collection && ((Collection<?>) v).isEmpty();
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, RealmQuery::empty);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, v -> v != null && !empty(v));
    }

    // ---- grouping

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        realm.checkIfValid();
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced endGroup()");
        }
        Group group = groups.pop();
        List<List<Predicate<Object>>> chains = groups.peek().chains;
        chains.get(chains.size() - 1).add(group::test);
        return this;
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        groups.peek().chains.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        realm.checkIfValid();
        return this;
    }

    public RealmQuery<E> not() {
        realm.checkIfValid();
        negateNext = true;
        return this;
    }

    // ---- order, distinct, limit

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            if (clazz != null) {
                RealmFields.check(clazz, fieldNames[i]);
            }
            sortFields.add(fieldNames[i]);
            this.sortOrders.add(sortOrders[i]);
        }
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        // Unlike sort and the conditions, the names passed here are not checked with
        // RealmFields.check, so a field the class does not have is accepted. Realm's distinct
        // throws IllegalArgumentException for such a field.
        realm.checkIfValid();
        distinctFields.add(fieldName);
        distinctFields.addAll(Arrays.asList(remainingFieldNames));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        realm.checkIfValid();
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    static <T> void sortList(List<T> list, List<String> fields, List<Sort> orders) {
        if (fields.isEmpty()) {
            return;
        }
        Comparator<T> comparator = (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                Object va = RealmFields.value(a, fields.get(i));
                Object vb = RealmFields.value(b, fields.get(i));
                int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : compare(va, vb);
                if (c != 0) {
                    return orders.get(i) == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
        list.sort(comparator);
    }

    // ---- results

    private List<E> run() {
        realm.checkIfValid();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Group group = groups.peek();
        List<E> list = new ArrayList<>();
        for (E e : source.get()) {
            if (group.test(e)) {
                list.add(e);
            }
        }
        // Distinct, then sort, then limit are always applied in this fixed order, whatever order
        // they were called in. Realm applies sort, distinct and limit in the order they were added
        // to the query, which can give different results.
        if (!distinctFields.isEmpty()) {
            Set<List<Object>> seen = new LinkedHashSet<>();
            List<E> unique = new ArrayList<>();
            for (E e : list) {
                List<Object> key = new ArrayList<>();
                for (String f : distinctFields) {
                    Object v = RealmFields.value(e, f);
                    key.add(v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
                }
                if (seen.add(key)) {
                    unique.add(e);
                }
            }
            list = unique;
        }
        sortList(list, sortFields, sortOrders);
        if (limit > 0 && list.size() > limit) {
            list = new ArrayList<>(list.subList(0, (int) limit));
        }
        return list;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, run());
    }

    /**
     * Runs the query at once on the calling thread and returns finished results, unlike Realm,
     * where findAllAsync returns results that load later in the background and report isLoaded()
     * as false until then.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> list = run();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number sum(String fieldName) {
        return RealmResults.sum(run(), fieldName);
    }

    public double average(String fieldName) {
        return RealmResults.average(run(), fieldName);
    }

    public Number max(String fieldName) {
        return (Number) RealmResults.extreme(run(), fieldName, 1);
    }

    public Number min(String fieldName) {
        return (Number) RealmResults.extreme(run(), fieldName, -1);
    }

    public Date maximumDate(String fieldName) {
        return (Date) RealmResults.extreme(run(), fieldName, 1);
    }

    public Date minimumDate(String fieldName) {
        return (Date) RealmResults.extreme(run(), fieldName, -1);
    }
}
