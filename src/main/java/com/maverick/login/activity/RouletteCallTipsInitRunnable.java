package com.maverick.login.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.maverick.base.kotlin_ext.ViewExtKt;
import com.maverick.lobby.R;
import com.maverick.login.widget.RouletteCallTipsContentView;
import com.maverick.login.widget.RouletteCallTipsFirstPageView;

public final class RouletteCallTipsInitRunnable implements Runnable {
  public final OldUserRouletteCallTipsActivity activity;

  public RouletteCallTipsInitRunnable(OldUserRouletteCallTipsActivity oldUserRouletteCallTipsActivity) {
    this.activity = oldUserRouletteCallTipsActivity;
  }

  @Override
  public final void run() {
    AppCompatActivity appCompatActivity = activity;
    RouletteCallTipsFirstPageView rouletteCallTipsFirstPageView = (RouletteCallTipsFirstPageView) appCompatActivity.findViewById(R.id.viewFirstPage);
    if (rouletteCallTipsFirstPageView != null) {
      ViewExtKt.setVisible(rouletteCallTipsFirstPageView, false);
    }
    RouletteCallTipsContentView rouletteCallTipsContentView = (RouletteCallTipsContentView) appCompatActivity.findViewById(R.id.viewContentView);
    if (rouletteCallTipsContentView != null) {
      ViewExtKt.setVisible(rouletteCallTipsContentView, true);
    }
    RouletteCallTipsContentView rouletteCallTipsContentView2 = (RouletteCallTipsContentView) appCompatActivity.findViewById(R.id.viewContentView);
    if (rouletteCallTipsContentView2 != null) {
      rouletteCallTipsContentView2.startContentAnimation();
    }
  }
}
