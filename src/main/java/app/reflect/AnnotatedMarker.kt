/*
 * Narrows Annotated without new members; implementers supply only the annotations list.
 */
package app.reflect


public interface AnnotatedMarker : Annotated
