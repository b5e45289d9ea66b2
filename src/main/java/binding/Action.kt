package binding

/**
 * A command that a bound view triggers (a click, a toggle); it takes no input. Not an RxJava
 * action: commands run on the calling (main) thread.
 */
fun interface Action {
    fun call()
}
