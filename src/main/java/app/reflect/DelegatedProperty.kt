/*
 * Read-only property with no receiver: invoking it yields the value, and it exposes its delegate
 * and getter.
 */
package app.reflect

public interface DelegatedProperty<V> : Function0<V>, PropertyDescriptor<V> {

    public val delegate: Any?

    public val getter: Getter<V>

    public interface Getter<V> : Function0<V>, PropertyDescriptor.PropertyAccessor<V>
}
