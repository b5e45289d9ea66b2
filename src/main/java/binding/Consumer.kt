package binding

/**
 * A command that a bound view triggers with a value (for example the touch event); the value may
 * be null when the view has none to give.
 */
fun interface Consumer<T> {
    fun call(t: T?)
}
