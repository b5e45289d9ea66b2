/*
 * Empty holder class with no members that cannot be instantiated.
 */
package app.youtube;

public final class HolderB2 {
    private HolderB2() { }
}
