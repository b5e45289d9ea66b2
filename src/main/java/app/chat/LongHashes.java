/*
 * Folds a long into a running int hash by adding Long.hashCode(value), which XORs the high and low
 * 32 bits, then multiplying by prime.
 */
package app.chat;

public final class LongHashes {

    public static int hash(long value, int current, int prime) {
        return (current + Long.hashCode(value)) * prime;
    }
}
