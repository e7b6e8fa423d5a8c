/*
 * Stand-in for ObjectBox's io.objectbox.Box: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * Puts, reads and removes the objects of one entity through its generated Cursor, one operation at
 * a time under the store's lock. Objects read back are new objects built from the stored values.
 */
public class Box<T> {

    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /**
     * Stores the object: with id 0 as a new object, whose new id the cursor writes back into it;
     * otherwise in place of the object stored under its id.
     */
    public long put(T entity) {
        synchronized (store.lock()) {
            Cursor<T> cursor = openCursor();
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public List<T> getAll() {
        synchronized (store.lock()) {
            Cursor<T> cursor = openCursor();
            try {
                return cursor.getAll();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Removes the object stored under the given object's id; false when there is none.
     */
    public boolean remove(T entity) {
        long id = entityInfo.getIdGetter().getId(entity);
        synchronized (store.lock()) {
            Cursor<T> cursor = openCursor();
            try {
                return cursor.deleteEntity(id);
            } finally {
                cursor.close();
            }
        }
    }

    public void removeAll() {
        synchronized (store.lock()) {
            Cursor<T> cursor = openCursor();
            try {
                cursor.deleteAll();
            } finally {
                cursor.close();
            }
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    private Cursor<T> openCursor() {
        return store.beginTx().createCursor(entityInfo.getEntityClass());
    }
}
