/*
 * Empty holder class whose private constructor prevents creating instances.
 */
package app.youtube;

public final class HolderD2 {
    private HolderD2() { }
}
