/*
 * Connects a Tour screen to its layout. The pager, both nav buttons and both icons are looked up
 * as required views and stored in the screen. The next and previous buttons call moveNext and
 * moveBack through debouncing click listeners. unbind clears the screen's fields, detaches both
 * listeners, and may run only once.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Tour_ViewBinding implements Unbinder {
  private Tour target;

  private View moveNextView;

  private View moveBackView;

  @UiThread
  public Tour_ViewBinding(Tour target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Tour_ViewBinding(final Tour target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
    // A single lookup feeds both the field and the click handler for each button.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'moveNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", AppCompatButton.class);
    moveNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'moveBack'");
    target.previous = Utils.castView(view, R.id.previous, "field 'previous'", AppCompatButton.class);
    moveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveBack();
      }
    });
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.nextIcon, "field 'nextIcon'", ImageView.class);
    target.previousIcon = Utils.findRequiredViewAsType(source, R.id.previousIcon, "field 'previousIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the target up front makes a repeated unbind throw rather than clear
    // twice.
    Tour target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.next = null;
    target.previous = null;
    target.nextIcon = null;
    target.previousIcon = null;

    // Listeners go before the references, so taps after unbind no longer reach the screen.
    moveNextView.setOnClickListener(null);
    moveNextView = null;
    moveBackView.setOnClickListener(null);
    moveBackView = null;
  }
}
