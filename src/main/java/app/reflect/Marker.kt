/*
 * Empty interface; types extending it gain only this type tag.
 */
package app.reflect

public interface Marker
