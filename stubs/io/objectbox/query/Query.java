/*
 * Stand-in for ObjectBox's io.objectbox.query.Query: see io.objectbox.BoxStore for why ObjectBox is
 * replaced.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.exception.NonUniqueResultException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the conditions of its QueryBuilder over the box's objects, in id order. A condition reads
 * the entity field that its property names; a null field, or a null value, matches nothing.
 */
public class Query<T> {

    private final Box<T> box;
    private final List<Property<T>> properties;
    private final List<Object> values;

    Query(Box<T> box, List<Property<T>> properties, List<Object> values) {
        this.box = box;
        this.properties = properties;
        this.values = values;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (matches(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /**
     * Null when nothing matches.
     */
    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Null when nothing matches; throws when more than one object matches.
     */
    public T findUnique() {
        List<T> found = find();
        if (found.size() > 1) {
            throw new NonUniqueResultException("Query does not have a unique result (result count " + found.size() + ")");
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(T entity) {
        for (int i = 0; i < properties.size(); i++) {
            Object fieldValue = readField(entity, properties.get(i));
            Object value = values.get(i);
            if (value instanceof Long) {
                if (!(fieldValue instanceof Number) || ((Number) fieldValue).longValue() != (Long) value) {
                    return false;
                }
            } else if (value == null || !value.equals(fieldValue)) {
                return false;
            }
        }
        return true;
    }

    private static Object readField(Object entity, Property<?> property) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + property.name, e);
        }
    }
}
