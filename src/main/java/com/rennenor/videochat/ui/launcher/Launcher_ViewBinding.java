/*
 * ButterKnife binding for Launcher that finds the progress bar and error text view by id and casts
 * them to their types. The one-argument form searches the window's decor view. unbind nulls both
 * fields and works only once: a second call throws IllegalStateException.
 */
package com.rennenor.videochat.ui.launcher;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;

public class Launcher_ViewBinding implements Unbinder {
  private Launcher target;

  public Launcher_ViewBinding(Launcher target) {
    this(target, target.getWindow().getDecorView());
  }

  public Launcher_ViewBinding(Launcher target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorDetails = Utils.findRequiredViewAsType(source, R.id.errorDetails, "field 'errorDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    Launcher target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.errorDetails = null;
  }
}
