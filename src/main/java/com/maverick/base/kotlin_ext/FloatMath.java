package com.maverick.base.kotlin_ext;

public final class FloatMath {
    // Distance between the reference and the absolute value
    public static float absDifference(float value, float reference) {
        return Math.abs(reference - Math.abs(value));
    }
}
