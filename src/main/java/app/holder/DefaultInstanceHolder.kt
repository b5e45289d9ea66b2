/*
 * An empty singleton object that declares no members.
 */
package app.holder

object DefaultInstanceHolder {

}
