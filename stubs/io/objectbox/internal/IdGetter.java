/*
 * Stand-in for ObjectBox's io.objectbox.internal.IdGetter: see io.objectbox.BoxStore for why
 * ObjectBox is replaced.
 */
package io.objectbox.internal;

/**
 * Reads the id of an entity object; 0 means the object is not stored yet.
 */
public interface IdGetter<T> {
    long getId(T object);
}
