/*
 * A BaseComponent subclass that only passes 0 to its superclass constructor.
 */
package unnamed;

public final class DefaultZeroComponent extends BaseComponent {

    public DefaultZeroComponent() {
        super(0);
    }

}
