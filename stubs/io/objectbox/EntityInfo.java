/*
 * Stand-in for ObjectBox's io.objectbox.EntityInfo: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * What the generated _ class of an entity tells the store: names, entity id, properties, how to
 * create its Cursor and how to read an object's id.
 */
public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
