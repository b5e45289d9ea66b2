/*
 * Lets callers ask an implementer whether it is checked, offering no setter.
 */
package app.core.contracts;

/** 提供选择状态查询。 */
public interface ReadOnlyCheckable {
    public boolean isChecked();
}
