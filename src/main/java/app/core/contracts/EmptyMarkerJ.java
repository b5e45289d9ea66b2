/*
 * Provides a stateless instance of the MarkerI contract with no members.
 */
package app.core.contracts;

public final class EmptyMarkerJ implements MarkerI {

    public EmptyMarkerJ() { }
}
