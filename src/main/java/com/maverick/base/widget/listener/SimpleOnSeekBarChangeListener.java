package com.maverick.base.widget.listener;

import android.widget.SeekBar;

/**
 * SeekBar.OnSeekBarChangeListener with empty callbacks, so subclasses override only the ones they
 * need.
 */
public abstract class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
