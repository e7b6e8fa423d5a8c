/*
 * Stand-in for ObjectBox's io.objectbox.internal.CursorFactory: see io.objectbox.BoxStore for why
 * ObjectBox is replaced.
 */
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Creates the generated Cursor of one entity.
 */
public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
