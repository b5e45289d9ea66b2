/*
 * Empty holder class with no members; its private constructor blocks instantiation.
 */
package app.media;

public final class HolderC {
    private HolderC() { }
}
