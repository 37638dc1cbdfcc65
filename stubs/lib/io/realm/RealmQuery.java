// Stand-in for Realm's RealmQuery: filters and sorts the kept objects of one class by field.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        // Copies the list given, so later writes never reach this query or its results, unlike
        // Realm's live ones.
        this.items = new ArrayList<>(items);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            Object v = Realm.field(item, field);
            if (value == null ? v == null : value.equals(v)) {
                kept.add(item);
            }
        }
        return new RealmQuery<>(kept);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(final String field, final Sort order) {
        List<E> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> {
            Comparable x = (Comparable) Realm.field(a, field);
            Comparable y = (Comparable) Realm.field(b, field);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return order == Sort.DESCENDING ? -c : c;
        });
        return new RealmQuery<>(sorted);
    }

    public Number max(String field) {
        Number max = null;
        for (E item : items) {
            Number v = (Number) Realm.field(item, field);
            if (v != null && (max == null || v.doubleValue() > max.doubleValue())) {
                max = v;
            }
        }
        return max;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(items);
    }
}
