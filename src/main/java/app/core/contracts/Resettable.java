/*
 * Declares one clear() operation for implementers whose state can be reset.
 */
package app.core.contracts;

public interface Resettable {
    public void clear();
}
