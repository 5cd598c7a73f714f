/*
 * Wires a Mobile activity to its layout and resources: it finds the required mobile-number
 * EditText, sends clicks on the register button to submit() through a debouncing listener, and
 * copies two string resources into the target's fields. unbind() releases the field and the click
 * listener, and it can run only once.
 */
package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Mobile_ViewBinding implements Unbinder {
  private Mobile target;

  private View registerButton;

  @UiThread
  public Mobile_ViewBinding(Mobile target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Mobile_ViewBinding(final Mobile target, View source) {
    this.target = target;

    View view;
    target.mobileNumberField = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumberField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'submit'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sharedPrefKey = res.getString(R.string.shared_preference_key);
    target.isFirstTimeKey = res.getString(R.string.isFirstTime);
  }

  @Override
  @CallSuper
  public void unbind() {
    Mobile target = this.target;
    // A second call throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNumberField = null;

    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
