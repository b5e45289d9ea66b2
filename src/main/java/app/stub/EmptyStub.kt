/*
 * An open class with no members, which other types can extend.
 */
package app.stub

open class EmptyStub
