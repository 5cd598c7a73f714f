/*
 * Connects a TripsHolder to its row view with ButterKnife. The constructor finds the trip name
 * text view and the start and delete buttons in the source view and stores both buttons. Each
 * button gets a debouncing click listener that calls the holder's startTrip or deleteTrip. unbind
 * reverses all of this, and it works only once: it clears the target first, so a second call finds
 * it null and throws.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TripsAdapter$TripsHolder_ViewBinding implements Unbinder {
  private TripsAdapter.TripsHolder target;

  private View view2131427621;

  private View view2131427620;

  @UiThread
  public TripsAdapter$TripsHolder_ViewBinding(final TripsAdapter.TripsHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the layout has no trip_name view, instead of leaving
    // tripName null.
    target.tripName = Utils.findRequiredViewAsType(source, R.id.trip_name, "field 'tripName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_trip, "method 'startTrip'");
    // The button is kept so unbind can detach its listener later.
    view2131427621 = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so one double tap does not start a
    // trip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_trip, "method 'deleteTrip'");
    view2131427620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTrip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripsAdapter.TripsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated unbind hits the exception above.
    this.target = null;

    target.tripName = null;

    view2131427621.setOnClickListener(null);
    view2131427621 = null;
    view2131427620.setOnClickListener(null);
    view2131427620 = null;
  }
}
