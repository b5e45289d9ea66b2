/*
 * Declares a single empty class with no state, constructor parameters or methods.
 */
package app.peek.render

/**
 * As a plain class, two instances are equal only when they are the same object.
 */
class PeekRenderStub
