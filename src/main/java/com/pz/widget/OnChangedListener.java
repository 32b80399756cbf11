package com.pz.widget;

/**
 * Told when a GuanAiSlideSwitch is flipped; CheckState is the new state.
 */
public interface OnChangedListener {
    void OnChanged(boolean CheckState);
}
