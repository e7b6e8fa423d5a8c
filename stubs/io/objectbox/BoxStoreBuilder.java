/*
 * Stand-in for ObjectBox's io.objectbox.BoxStoreBuilder: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the model, the entities and where the store lives, then builds the BoxStore. With an
 * Android context the store's directory is files/objectbox/NAME, as ObjectBox places it.
 */
public class BoxStoreBuilder {

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private String name = "objectbox";
    private File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        baseDirectory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }

    File directory() {
        return baseDirectory != null ? new File(baseDirectory, name) : new File(name);
    }
}
