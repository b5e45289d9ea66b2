/*
 * Describes a function through modifier flags; isSuspend overrides an inherited declaration rather
 * than adding a new one.
 */
package app.reflect


public interface FunctionAttributes<out R> : Callable<R>, Function<R> {

    public val isInfix: Boolean

    public val isInline: Boolean
    public val isExternal: Boolean
    public val isOperator: Boolean
    override val isSuspend: Boolean
}
