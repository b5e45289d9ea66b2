/*
 * A shared RxJava error consumer that logs each received value as a Throwable under the
 * application tag. Any other type throws ClassCastException.
 */
package com.maverick.lobby;

import com.maverick.base.util.LogUtil;

import io.reactivex.functions.Consumer;

public final class RxErrorLogger implements Consumer {
  public static final RxErrorLogger INSTANCE = new RxErrorLogger();

  private RxErrorLogger() {}

  @Override
  public final void accept(Object obj) {
    LogUtil.errorWithTag(MainApplication.TAG, "RxJava error handler: ", (Throwable) obj);
  }
}
