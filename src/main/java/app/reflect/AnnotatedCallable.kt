/*
 * Joins Marker and Annotated for callables; T appears in no member.
 */
package app.reflect


public interface AnnotatedCallable<T> : Marker, Annotated
