/*
 * Adds a setter to the two-receiver property, taking D, E and the new value and returning Unit.
 */
package app.reflect


public interface ExtensionPropertySetterHolder<D, E, V> : ExtensionDelegatedProperty<D, E, V>, PropertyDescriptor<V> {
    public val setter: Setter<D, E, V>

    public interface Setter<D, E, V> : FunctionAccessor<V>, Function3<D, E, V, Unit>
}
