/*
 * Stand-in for ObjectBox's io.objectbox.Transaction: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens the cursors of one Box operation. The Box holds the store's lock for the whole operation,
 * and a put only reaches the stored rows on its completing collect call, so each operation applies
 * whole or not at all.
 */
public class Transaction {

    private static final AtomicLong CURSOR_HANDLES = new AtomicLong();

    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        EntityInfo<T> entityInfo = store.getEntityInfo(entityClass);
        return entityInfo.getCursorFactory().createCursor(this, CURSOR_HANDLES.incrementAndGet(), store);
    }
}
