/*
 * Marker interface whose implementations compare against one another.
 */
package unnamed;

public interface Rankable extends Comparable<Rankable> {

}
