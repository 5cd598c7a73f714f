/*
 * Connects a `Language` activity to its layout. It looks up the two radio buttons and the save
 * button, then attaches click listeners that forward to `radioClicked` and `save`. It keeps the
 * views so that `unbind` can detach those listeners and drop every reference. `unbind` may run
 * only once; a second call throws.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Language_ViewBinding implements Unbinder {
  private Language target;

  private View radioButtonEnView;
  private View radioButtonArView;
  private View saveButtonView;

  @UiThread
  public Language_ViewBinding(Language target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Language_ViewBinding(final Language target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails if the ID is absent from the layout; the description string names
    // the target method in that error.
    view = Utils.findRequiredView(source, R.id.radioButtonEn, "method 'radioClicked'");
    radioButtonEnView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession before
    // passing the view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonAr, "method 'radioClicked'");
    radioButtonArView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'save'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Language target = this.target;
    // A null target means `unbind` already ran, so this throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the views are dropped, so the views no longer hold callbacks
    // into the activity.
    radioButtonEnView.setOnClickListener(null);
    radioButtonEnView = null;
    radioButtonArView.setOnClickListener(null);
    radioButtonArView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
