/*
 * A single shared RxJava Consumer that ignores the item it receives and calls DensityUtil.delay
 * with 300 each time it is invoked.
 */
package com.maverick.base.component;

import com.maverick.base.util.DensityUtil;

public final class DelayConsumer implements io.reactivex.functions.Consumer {
  public static final DelayConsumer INSTANCE = new DelayConsumer();

  /**
   * The private constructor keeps INSTANCE as the only object.
   */
  private DelayConsumer() {
  }

  @Override
  public final void accept(Object it) {
    DensityUtil.delay(300L);
  }
}
