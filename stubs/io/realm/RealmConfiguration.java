// Stand-in for Realm Java (see Realm.java): names the file a Realm is kept in. The key, the schema version and the
// migration are kept as given and not used.
package io.realm;

public class RealmConfiguration {
    final String name;
    final Object[] modules;
    final byte[] key;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        modules = builder.modules;
        key = builder.key;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private Object[] modules = new Object[0];
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object module, Object... others) {
            // Any objects are taken here, while Realm's builder rejects a module whose class lacks
            // @RealmModule.
            modules = new Object[others.length + 1];
            modules[0] = module;
            System.arraycopy(others, 0, modules, 1, others.length);
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            // No check here; Realm's builder throws IllegalArgumentException unless the key is 64
            // bytes.
            this.key = key;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
