// Stand-in for Realm Java, whose native core can't load on a JVM: a query over one table of the
// in-memory store. Conditions are joined by AND unless or() stands between them; groups nest.
// A field path may cross links, lists and back links ("body.attachment.attachmentName"); a
// condition holds when any value the path reaches meets it. Not the library's code.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final Realm realm;
    private final Store store;
    private final Table table;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Store store, Table table) {
        this.realm = realm;
        this.store = store;
        this.table = table;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Object> anyOf(List<List<Predicate<Object>>> group) {
        return row -> group.stream().anyMatch(all -> all.stream().allMatch(p -> p.test(row)));
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        List<List<Predicate<Object>>> group = groups.peek();
        // The field path is not checked when the condition is added; it is only read when rows are
        // tested. Realm Java throws IllegalArgumentException at once for a field the class lacks.
        group.get(group.size() - 1).add(row -> store.values(row, field).stream().anyMatch(test));
        return this;
    }

    /** A condition in the Realm query language (see RawPredicate); $0, $1... stand for the arguments. */
    public RealmQuery<E> rawPredicate(String predicate, Object... arguments) {
        Predicate<Object> test = RawPredicate.parse(store, predicate, arguments);
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(test);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without beginGroup()");
        }
        Predicate<Object> inner = anyOf(groups.pop());
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(inner);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return add(field, v -> casing == Case.INSENSITIVE && v instanceof String && value != null
                ? ((String) v).equalsIgnoreCase(value) : same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> in(String field, String[] values) {
        return add(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value)));
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return add(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value)));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(field, v -> v instanceof String && fold((String) v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return add(field, v -> v instanceof String && ((String) v).startsWith(value));
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return add(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return add(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(field1, order1).sort(field2, order2);
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, store, query());
    }

    private Supplier<List<E>> query() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Predicate<Object> where = anyOf(groups.peek());
        List<String> fields = new ArrayList<>(sortFields);
        List<Sort> orders = new ArrayList<>(sortOrders);
        long max = limit;
        return () -> evaluate(where, fields, orders, max);
    }

    /** On a looper thread the results load when that looper next runs, as the library's do. */
    public RealmResults<E> findAllAsync() {
        android.os.Looper looper = android.os.Looper.myLooper();
        // On a thread without a looper this stub quietly falls back to a synchronous findAll().
        // Realm Java throws IllegalStateException there, because it cannot deliver async results.
        return looper == null ? findAll() : new RealmResults<>(realm, store, query(), looper);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate(Predicate<Object> where, List<String> fields, List<Sort> orders, long max) {
        List<Object> rows = new ArrayList<>();
        for (Object row : store.rows(table)) {
            if (where.test(row)) rows.add(row);
        }
        Comparator<Object> order = null;
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i);
            Comparator<Object> next = (a, b) -> compare(first(a, field), first(b, field));
            if (orders.get(i) == Sort.DESCENDING) next = next.reversed();
            order = order == null ? next : order.thenComparing(next);
        }
        if (order != null) rows.sort(order);
        if (max > 0 && rows.size() > max) rows = new ArrayList<>(rows.subList(0, (int) max));
        // a query of a migration's DynamicRealm (which has no Realm) gives its rows by field name
        if (realm == null) rows.replaceAll(row -> new DynamicRealmObject(table, row));
        return (List<E>) rows;
    }

    private Object first(Object row, String field) {
        List<Object> values = store.values(row, field);
        return values.isEmpty() ? null : values.get(0);
    }

    private static String fold(String value, Case casing) {
        return casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
    }

    static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) return compare(stored, value) == 0;
        return Objects.equals(stored, value);
    }

    /** Orders numbers, dates, strings and booleans; null comes first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Date) a = ((Date) a).getTime();
        if (b instanceof Date) b = ((Date) b).getTime();
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
