/*
 * Empty holder class whose private constructor prevents instantiation.
 */
package app.res.attrs;

public final class HolderV {
    private HolderV() { }
}
