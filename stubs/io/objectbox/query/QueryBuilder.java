/*
 * Stand-in for ObjectBox's io.objectbox.query.QueryBuilder: see io.objectbox.BoxStore for why
 * ObjectBox is replaced.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects equal conditions; all of them must hold for an object to match.
 */
public class QueryBuilder<T> {

    private final Box<T> box;
    private final List<Property<T>> properties = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /**
     * Matches objects whose String property equals the value, case-sensitively.
     */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        properties.add(property);
        values.add(value);
        return this;
    }

    /**
     * Matches objects whose integer property equals the value.
     */
    public QueryBuilder<T> equal(Property<T> property, long value) {
        properties.add(property);
        values.add(value);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(properties), new ArrayList<>(values));
    }
}
