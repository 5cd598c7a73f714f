package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds NotificationDrawer's list and its empty view, and clears them on unbind.
 */
public class NotificationDrawer_ViewBinding implements Unbinder {
  private NotificationDrawer target;

  @UiThread
  public NotificationDrawer_ViewBinding(NotificationDrawer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDrawer_ViewBinding(NotificationDrawer target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'listView'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.no_notifications_add, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDrawer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.empty = null;
  }
}
