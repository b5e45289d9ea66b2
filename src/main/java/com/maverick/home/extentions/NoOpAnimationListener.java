/*
 * A shared, stateless end listener for dynamic animations that does nothing when an animation ends
 * or is cancelled.
 */
package com.maverick.home.extentions;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class NoOpAnimationListener implements DynamicAnimation.OnAnimationEndListener {
  public static final NoOpAnimationListener INSTANCE = new NoOpAnimationListener();

  private NoOpAnimationListener() {}

  @Override
  public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
  }
}
