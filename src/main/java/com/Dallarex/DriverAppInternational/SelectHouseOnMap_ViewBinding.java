/*
 * Wires the save button in a SelectHouseOnMap layout to saveLocation through a debouncing click
 * listener. It keeps the button so unbind can detach that listener, and a second unbind throws.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectHouseOnMap_ViewBinding implements Unbinder {
  private SelectHouseOnMap target;

  private View saveHouseLocationView;

  @UiThread
  public SelectHouseOnMap_ViewBinding(SelectHouseOnMap target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectHouseOnMap_ViewBinding(final SelectHouseOnMap target, View source) {
    this.target = target;

    View view;
    // Only a handler is bound here; the screen keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.save_house_location, "method 'saveLocation'");
    saveHouseLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectHouseOnMap target = this.target;
    // Clearing the target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    saveHouseLocationView.setOnClickListener(null);
    saveHouseLocationView = null;
  }
}
