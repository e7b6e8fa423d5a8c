/*
 * Stand-in for ObjectBox's io.objectbox.ModelBuilder: see BoxStore for why ObjectBox is replaced.
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;

/**
 * Writes the model that MyObjectBox declares (entities and properties with their ids, uids, types
 * and flags) as text, one line each; build() returns it as UTF-8 bytes for BoxStoreBuilder.
 */
public class ModelBuilder {

    private final StringBuilder model = new StringBuilder();

    public ModelBuilder lastEntityId(int lastEntityId, long lastEntityUid) {
        model.append("lastEntityId ").append(lastEntityId).append(':').append(lastEntityUid).append('\n');
        return this;
    }

    public ModelBuilder lastIndexId(int lastIndexId, long lastIndexUid) {
        model.append("lastIndexId ").append(lastIndexId).append(':').append(lastIndexUid).append('\n');
        return this;
    }

    public ModelBuilder lastRelationId(int lastRelationId, long lastRelationUid) {
        model.append("lastRelationId ").append(lastRelationId).append(':').append(lastRelationUid).append('\n');
        return this;
    }

    public EntityBuilder entity(String name) {
        model.append("entity ").append(name).append('\n');
        return new EntityBuilder();
    }

    /**
     * Unlike ObjectBox, which builds the model as a FlatBuffers binary that its native store reads
     * and checks, this stub returns plain text bytes, and BoxStore builds its store from the
     * registered entities without reading them.
     */
    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {

        public EntityBuilder id(int id, long uid) {
            model.append(" id ").append(id).append(':').append(uid).append('\n');
            return this;
        }

        public EntityBuilder lastPropertyId(int lastPropertyId, long lastPropertyUid) {
            model.append(" lastPropertyId ").append(lastPropertyId).append(':').append(lastPropertyUid).append('\n');
            return this;
        }

        public EntityBuilder flags(int flags) {
            model.append(" flags ").append(flags).append('\n');
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            model.append(" property ").append(name).append(" type ").append(type).append('\n');
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            model.append("entityDone\n");
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {

        public PropertyBuilder id(int id, long uid) {
            model.append("  id ").append(id).append(':').append(uid).append('\n');
            return this;
        }

        public PropertyBuilder flags(int flags) {
            model.append("  flags ").append(flags).append('\n');
            return this;
        }
    }
}
