/*
 * A confetti listener that, when an animation ends, only checks that its owning holder reference
 * is non-null, throwing NullPointerException otherwise.
 */
package com.maverick.chat.widget;

import com.github.jinatonic.confetti.ConfettiManager;

import java.util.Objects;

class ConfettiEndListener extends ConfettiManager.ConfettiAnimationListenerAdapter {

    public final ConfettiHolder owner;

    public ConfettiEndListener(ConfettiHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(ConfettiManager confettiManager) {
        Objects.requireNonNull(owner);

        Objects.requireNonNull(owner);
    }
}
