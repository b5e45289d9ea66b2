/*
 * Declares an enabled-state flag that implementers hold behind a setter and getter.
 */
package app.core.contracts;

/** Property Toggle Interface. */
public interface Toggleable {


    public abstract void setEnabledState(boolean isEnabled);


    public abstract boolean isEnabledState();
}
