/*
 * ButterKnife binding for MainActivity that finds its coordinator layout, sliding pane layout and
 * two frame layouts by id and casts each to the type its field declares. Lookups are required, so
 * a missing id fails during construction. unbind nulls all four fields and clears its target, so
 * it works only once.
 */
package com.rennenor.videochat.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.widget.VideoChatSlidingPaneOpenedLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view holds content only after setContentView, so this form must be created after
    // the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.paneLayout = Utils.findRequiredViewAsType(source, R.id.slidingPaneLayout, "field 'paneLayout'", VideoChatSlidingPaneOpenedLayout.class);
    target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.overlayLayout, "field 'overlayLayout'", FrameLayout.class);
    target.profileFrame = Utils.findRequiredViewAsType(source, R.id.profileFrame, "field 'profileFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.paneLayout = null;
    target.overlayLayout = null;
    target.profileFrame = null;
  }
}
