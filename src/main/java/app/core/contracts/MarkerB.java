package app.core.contracts;

/** B 标记契约。 */
public interface MarkerB { }
