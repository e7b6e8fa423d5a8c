/*
 * Stand-in for ObjectBox's io.objectbox.Property: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

/**
 * One property of an entity: its id in the store (the key of its value in a stored row), the Java
 * type and the name of the entity field that holds it, and whether it is the entity's id.
 */
public class Property<ENTITY> {
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }
}
