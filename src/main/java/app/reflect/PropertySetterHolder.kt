/*
 * Writable no-receiver property; its setter takes only the new value and returns Unit.
 */
package app.reflect




public interface PropertySetterHolder<V> : DelegatedProperty<V>, PropertyDescriptor<V> {

    public val setter: Setter<V>

    public interface Setter<V> : FunctionAccessor<V>, Function1<V, Unit>
}
