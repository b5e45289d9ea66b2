/*
 * Callable describing a property, with const and lateinit flags and a shared accessor type.
 */
package app.reflect



public interface PropertyDescriptor<V> : Callable<V> {
    public val isConst: Boolean
    public val isLateinit: Boolean

    public interface PropertyAccessor<V> : FunctionAttributes<V>

}
