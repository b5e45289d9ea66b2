/*
 * Lets callers ask an implementer to reset itself, with no arguments or result.
 */
package app.core.contracts;

/** 重置契约。 */
public interface ResetContract {
    public void reset();
}
