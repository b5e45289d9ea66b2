/*
 * Declares an interface extending Job that adds no members.
 */
package kotlinx.coroutines

public interface y_2 : Job
