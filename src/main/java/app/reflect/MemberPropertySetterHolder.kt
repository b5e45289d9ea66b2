/*
 * Writable form of the one-receiver property; its setter takes receiver and value, returning Unit.
 */
package app.reflect



public interface MemberPropertySetterHolder<T, V> : MemberDelegatedProperty<T, V>, PropertyDescriptor<V> {

    public val setter: Setter<T, V>

    public interface Setter<T, V> : FunctionAccessor<V>, Function2<T, V, Unit>
}
