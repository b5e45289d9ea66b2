package app.core.contracts;

/** I 标记契约（目前为空）。 */
public interface MarkerI { }
