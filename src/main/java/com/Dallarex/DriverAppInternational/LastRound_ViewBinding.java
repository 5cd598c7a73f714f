/*
 * Assigns the activity's `mRecyclerView` from the `round_activities_list` view in the layout.
 * `unbind` sets the field back to null; a second `unbind` throws.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LastRound_ViewBinding implements Unbinder {
  private LastRound target;

  @UiThread
  public LastRound_ViewBinding(LastRound target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastRound_ViewBinding(LastRound target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a `RecyclerView`; the description names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.round_activities_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastRound target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
