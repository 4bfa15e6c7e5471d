/*
 * Key whose instances are all equal to one another and share one hash code, taken from the
 * DefaultKey class object.
 */
package unnamed;

public final class DefaultKey extends Key {

    public static final DefaultKey instance = new DefaultKey();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof DefaultKey;
    }

    @Override public final int hashCode() {
        return DefaultKey.class.hashCode();
    }

    @Deprecated
    public DefaultKey() {}
}
