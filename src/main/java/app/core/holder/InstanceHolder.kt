/*
 * Declares an empty singleton object with no members and no state.
 */
package app.core.holder

object InstanceHolder {

}
