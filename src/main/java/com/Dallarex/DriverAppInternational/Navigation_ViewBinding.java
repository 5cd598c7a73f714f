/*
 * Binds a Navigation screen's views and two buttons for ButterKnife. The constructor looks up each
 * required view under the given root, stores it in the target's fields, and attaches click
 * listeners that call the target's nextHouse and stop methods. unbind must then run exactly once;
 * it clears the target's fields and detaches both listeners so the views stop referring to the
 * screen.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Navigation_ViewBinding implements Unbinder {
  private Navigation target;

  private View view7f0b00d1;

  private View view7f0b00d2;

  @UiThread
  public Navigation_ViewBinding(Navigation target) {
    // The one-argument form searches from the activity window's decor view, so the whole screen's
    // hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Navigation_ViewBinding(final Navigation target, View source) {
    this.target = target;

    View view;
    target.mGpsImage = Utils.findRequiredViewAsType(source, R.id.gps, "field 'mGpsImage'", ImageView.class);
    target.mWifiImage = Utils.findRequiredViewAsType(source, R.id.wifi, "field 'mWifiImage'", ImageView.class);
    target.mHouseName = Utils.findRequiredViewAsType(source, R.id.house_name, "field 'mHouseName'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance_in_meter, "field 'mDistance'", TextView.class);
    target.wifi_status = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'wifi_status'", TextView.class);
    target.gps_status = Utils.findRequiredViewAsType(source, R.id.gps_status, "field 'gps_status'", TextView.class);
    // The next button both fills a field and carries a click handler, so it is found once as a
    // plain View and then cast. It is also kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextButton' and method 'nextHouse'");
    target.nextButton = Utils.castView(view, R.id.next, "field 'nextButton'", AppCompatImageButton.class);
    view7f0b00d1 = view;
    // Debouncing listeners drop repeat clicks that arrive before they re-enable on the main
    // thread, so a quick double tap calls nextHouse once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextHouse();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "method 'stop'");
    view7f0b00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Navigation target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGpsImage = null;
    target.mWifiImage = null;
    target.mHouseName = null;
    target.mDistance = null;
    target.wifi_status = null;
    target.gps_status = null;
    target.nextButton = null;

    view7f0b00d1.setOnClickListener(null);
    view7f0b00d1 = null;
    view7f0b00d2.setOnClickListener(null);
    view7f0b00d2 = null;
  }
}
