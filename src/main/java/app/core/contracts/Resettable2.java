package app.core.contracts;

/** 重置契约。 */
public interface Resettable2 {
    /**
     * This contract has one method, and each implementer decides what reset() restores.
     */
    public void reset();
}
