package binding

/**
 * Holds the command a view model exposes to a bound view; the view calls [execute] when the user
 * acts. [T] names the item type of the view model that owns the command.
 */
class ActionHolder<T>(private val action: Action?) {

    /** Runs the command, if there is one. */
    fun execute() {
        action?.call()
    }
}
