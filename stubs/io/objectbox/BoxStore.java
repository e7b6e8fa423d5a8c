/*
 * Stand-in for ObjectBox's BoxStore (io.objectbox:objectbox-java with objectbox-android). The real
 * store runs on a native library that the package registries serve for no Linux Arm build, and the
 * tests run on Arm as well as x86. This one is plain Java and keeps its data in memory, one data
 * set per store directory as the real store keeps one database file per directory, for as long as
 * the process lives. Only the members that the app's store code calls are here.
 */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the registered entities and their stored rows and hands out one Box per entity class.
 */
public class BoxStore {

    /**
     * The data of every store opened in this process, by store directory.
     */
    private static final Map<String, Map<Integer, Table>> DIRECTORIES = new HashMap<>();

    /**
     * The stored rows of one entity: object id to (property id to value), and the last id given.
     */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;
    }

    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Integer, Table> tables;
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> entityInfo : builder.entityInfoList) {
            entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        }
        String directory = builder.directory().getAbsolutePath();
        synchronized (DIRECTORIES) {
            Map<Integer, Table> stored = DIRECTORIES.get(directory);
            if (stored == null) {
                stored = new HashMap<>();
                DIRECTORIES.put(directory, stored);
            }
            tables = stored;
        }
    }

    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        @SuppressWarnings("unchecked")
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, getEntityInfo(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfos.get(entityClass);
        if (entityInfo == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return entityInfo;
    }

    /**
     * Boxes of a closed store fail; its data stays with its directory for the next store opened
     * there.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    Transaction beginTx() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
        return new Transaction(this);
    }

    /**
     * The rows of one entity. Callers hold the lock of lock() while they use them.
     */
    Table table(int entityId) {
        Table table = tables.get(entityId);
        if (table == null) {
            table = new Table();
            tables.put(entityId, table);
        }
        return table;
    }

    /**
     * The one lock for all reads and writes of this directory's data.
     */
    Object lock() {
        return tables;
    }
}
