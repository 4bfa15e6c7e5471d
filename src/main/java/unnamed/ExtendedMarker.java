/*
 * Declares ExtendedMarker, a marker interface adding no members to BaseMarker.
 */
package unnamed;

public interface ExtendedMarker extends BaseMarker {}
