/*
 * Class key whose keyClass is Target.class, shared through INSTANCE.
 */
package unnamed;

public final class TargetKey extends ClassKey {
    public static final TargetKey INSTANCE = new TargetKey();

    public TargetKey() {
    }

    @Override
    public final Class<?> keyClass() {
        return Target.class;
    }
}
