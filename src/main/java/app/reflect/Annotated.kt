package app.reflect

import java.lang.annotation.Annotation

/**
 * Elements are java.lang.annotation.Annotation, not kotlin.Annotation.
 */
public interface Annotated {
    /**
     * Returns annotations that are present on this element.
     */
    public val annotations: List<Annotation>
}
