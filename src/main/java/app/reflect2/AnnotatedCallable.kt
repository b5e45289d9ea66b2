package app.reflect2

/**
 * No member here uses T; it only parameterizes the type.
 */
public interface AnnotatedCallable<T> : Marker, Annotated
