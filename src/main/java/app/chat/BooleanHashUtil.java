/*
 * Folds a boolean into a running int hash by adding Boolean.hashCode(value) to current, then
 * multiplying by prime.
 */
package app.chat;

public final class BooleanHashUtil {

    public static int hash(boolean value, int current, int prime) {
        return (current + Boolean.hashCode(value)) * prime;
    }
}
