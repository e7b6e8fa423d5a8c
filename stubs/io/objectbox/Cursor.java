/*
 * Stand-in for ObjectBox's io.objectbox.Cursor: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated cursors. A generated put hands the object's values over in one or more
 * collect calls, each value with its property id (0 for a value left out): the first call (flag
 * PUT_FLAG_FIRST) starts a row, the completing one (flag PUT_FLAG_COMPLETE) stores it under the
 * given key, or under the next id when the key is 0, and returns that id. Reads build each entity
 * back with its no-argument constructor, setting each stored value into the field that its
 * property names.
 */
public abstract class Cursor<T> implements Closeable {

    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    /**
     * The collect calls are static and name their cursor by its handle.
     */
    private static final Map<Long, Cursor<?>> OPEN_CURSORS = new ConcurrentHashMap<>();

    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    /**
     * The values collected for the put under way, by property id.
     */
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN_CURSORS.put(cursor, this);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1,
                                        int idStr2, String valueStr2,
                                        int idStr3, String valueStr3,
                                        int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idBA1, valueBA1,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3,
                idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1,
                                        int idStr2, String valueStr2,
                                        int idStr3, String valueStr3,
                                        int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idLong4, valueLong4);
    }

    /**
     * Takes (property id, value) pairs; a pair with property id 0 is an unused slot.
     */
    private static long collect(long handle, long keyIfComplete, int flags, Object... idsAndValues) {
        Cursor<?> cursor = OPEN_CURSORS.get(handle);
        if (cursor == null) {
            throw new IllegalStateException("Cursor is closed");
        }
        if ((flags & PUT_FLAG_FIRST) != 0) {
            cursor.row = new HashMap<>();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0) {
                cursor.row.put(propertyId, idsAndValues[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        BoxStore.Table table = cursor.table();
        long key = keyIfComplete != 0 ? keyIfComplete : table.lastId + 1;
        table.lastId = Math.max(table.lastId, key);
        table.rows.put(key, cursor.row);
        cursor.row = null;
        return key;
    }

    public List<T> getAll() {
        List<T> entities = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> entry : table().rows.entrySet()) {
            entities.add(createEntity(entry.getKey(), entry.getValue()));
        }
        return entities;
    }

    public boolean deleteEntity(long key) {
        return table().rows.remove(key) != null;
    }

    public void deleteAll() {
        table().rows.clear();
    }

    @Override
    public void close() {
        OPEN_CURSORS.remove(cursor);
    }

    private BoxStore.Table table() {
        return boxStoreForEntities.table(entityInfo.getEntityId());
    }

    private T createEntity(long key, Map<Integer, Object> stored) {
        Class<T> entityClass = entityInfo.getEntityClass();
        try {
            T entity = entityClass.getDeclaredConstructor().newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.isId ? Long.valueOf(key) : stored.get(property.id);
                if (value != null) {
                    Field field = entityClass.getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, toFieldValue(property.type, value));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityClass.getName() + " " + key, e);
        }
    }

    /**
     * Numbers are stored as the cursor passed them (booleans as 1 or 0, dates as milliseconds).
     */
    private static Object toFieldValue(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == Date.class) {
            return new Date(number.longValue());
        }
        return value;
    }
}
