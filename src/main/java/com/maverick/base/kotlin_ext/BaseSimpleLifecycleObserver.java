package com.maverick.base.kotlin_ext;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Subclasses are registered with the owner's lifecycle on construction and removed again on
 * destroy, so they never outlive the owner.
 */
public abstract class BaseSimpleLifecycleObserver implements DefaultLifecycleObserver {
    public final LifecycleOwner lifecycleOwner;

    public BaseSimpleLifecycleObserver(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        // Registers this observer with the owner's lifecycle
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Unregisters this observer from the owner's lifecycle
        lifecycleOwner.getLifecycle().removeObserver(this);
    }
}
