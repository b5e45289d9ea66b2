/*
 * Declares a selected flag that implementers store and report through a setter and getter.
 */
package app.core.contracts;

/** 被选中状态契约。 */
public interface Selectable {

    public void setSelected(boolean selected);

    public abstract boolean isSelected();
}
