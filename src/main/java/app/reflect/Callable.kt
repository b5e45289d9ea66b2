package app.reflect

/**
 * A callable of result type R: a function, or a property read through its accessors.
 */
public interface Callable<out R> {
    /**
     * Whether the callable is a suspending one.
     */
    public val isSuspend: Boolean
}
