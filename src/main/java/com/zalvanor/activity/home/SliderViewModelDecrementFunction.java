/*
 * Maps an Integer to one less than its value.
 */
package com.zalvanor.activity.home;

import androidx.arch.core.util.Function;

public final class SliderViewModelDecrementFunction implements Function {
    public static final SliderViewModelDecrementFunction INSTANCE = new SliderViewModelDecrementFunction();

    @Override
    public final Object apply(Object input) {
        // For example, 5 becomes 4. A null input throws on unboxing, and Integer.MIN_VALUE wraps
        // to MAX_VALUE.
        return Integer.valueOf(((Integer) input).intValue() - 1);
    }
}
