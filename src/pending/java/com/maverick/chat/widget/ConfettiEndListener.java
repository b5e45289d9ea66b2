package com.maverick.chat.widget;

import com.github.jinatonic.confetti.a_2;

import java.util.Objects;

class ConfettiEndListener extends a_2.c_2 {

    public final ConfettiHolder owner;

    public ConfettiEndListener(ConfettiHolder owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 confettiManager) {
        // Only checks that the owner is set; it throws if the holder was null.
        Objects.requireNonNull(owner);

        Objects.requireNonNull(owner);
    }
}
