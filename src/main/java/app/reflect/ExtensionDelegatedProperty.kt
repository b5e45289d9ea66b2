/*
 * Property read through two receivers, D and E; invoking with both yields the value, and
 * getDelegate takes the same pair.
 */
package app.reflect

public interface ExtensionDelegatedProperty<in D, in E, V> : Function2<D, E, V>, PropertyDescriptor<V> {


    public fun getDelegate(d: D, e: E): Any?


    public val getter: Getter<D, E, V>

    public interface Getter<in D, in E, V> : Function2<D, E, V>, PropertyDescriptor.PropertyAccessor<V>
}
