package com.maverick.lobby;

import com.maverick.base.util.LogUtil;

import jf.e_2;

public final class RxErrorLogger implements e_2 {
  public static final RxErrorLogger INSTANCE = new RxErrorLogger();

  private RxErrorLogger() {}

  @Override
  public final void accept(Object obj) {
    LogUtil.errorWithTag(MainApplication.Companion, "RxJava error handler: ", (Throwable) obj);
  }
}
