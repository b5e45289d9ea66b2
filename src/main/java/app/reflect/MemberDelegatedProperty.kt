/*
 * Property read from a single receiver T: invoking with the receiver yields the value, and
 * getDelegate takes that same receiver.
 */
package app.reflect

public interface MemberDelegatedProperty<in T, V> : Function1<T, V>, PropertyDescriptor<V> {
    public fun getDelegate(receiver: T): Any?
    public val getter: Getter<T, V>

    /**
     * Member Getter
     */
    public interface Getter<in T, V> : Function1<T, V>, PropertyDescriptor.PropertyAccessor<V>
}
