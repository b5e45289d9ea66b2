package app.core.contracts;

/** G 标记契约。 */
public interface MarkerG { }
