/*
 * Holds two public int arrays of attribute resource ids, named for shadow and shape styling; the
 * private constructor keeps the class from being instantiated.
 */
package app.res.attrs;

public final class AttrIds {
    public static final int[] SHADOW_STYLE_ATTRS = {
            2130969421,
            2130970065
    };

    public static final int[] SHAPE_STYLE_ATTRS = {
            16842931,
            2130969433,
            2130969434,
            2130969435,
            2130969484,
            2130969497,
            2130969498
    };

    private AttrIds() { }
}
