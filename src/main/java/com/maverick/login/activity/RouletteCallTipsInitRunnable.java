/*
 * Switches the held roulette call tips activity from its first page to its content view. It hides
 * the first page view, shows the content view and then starts the content animation. Each view is
 * looked up by id and its step is skipped if that view is absent.
 */
package com.maverick.login.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.maverick.base.kotlin_ext.VisibilityExtKt;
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
    // The null checks mean a layout lacking either view skips that step instead of crashing.
    RouletteCallTipsFirstPageView rouletteCallTipsFirstPageView = (RouletteCallTipsFirstPageView) appCompatActivity.findViewById(R.id.viewFirstPage);
    if (rouletteCallTipsFirstPageView != null) {
      VisibilityExtKt.setVisible(rouletteCallTipsFirstPageView, false);
    }
    RouletteCallTipsContentView rouletteCallTipsContentView = (RouletteCallTipsContentView) appCompatActivity.findViewById(R.id.viewContentView);
    if (rouletteCallTipsContentView != null) {
      VisibilityExtKt.setVisible(rouletteCallTipsContentView, true);
    }
    // The content view is looked up again by the same id. Its animation starts only after it has
    // been made visible above.
    RouletteCallTipsContentView rouletteCallTipsContentView2 = (RouletteCallTipsContentView) appCompatActivity.findViewById(R.id.viewContentView);
    if (rouletteCallTipsContentView2 != null) {
      rouletteCallTipsContentView2.startContentAnimation();
    }
  }
}
