package com.af.fo2.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Views of the numpad layout, bound by hand.
 */
public final class NumpadBinding {
    public final LinearLayoutCompat root;

    /**
     * Holds just the root view as the caller gives it.
     */
    public NumpadBinding(LinearLayoutCompat root) {
        this.root = root;
    }
}
