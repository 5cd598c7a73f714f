/*
 * Connects a HousesAdapter.HouseViewHolder to its row view. The constructor finds the row's four
 * views by id and stores them in the holder's fields. It also sets click listeners on the delete
 * and edit buttons that call deleteHouseButton and editHouse. unbind clears those fields and
 * listeners and can run only once.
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

public class HousesAdapter$HouseViewHolder_ViewBinding implements Unbinder {
  private HousesAdapter.HouseViewHolder target;

  /**
   * Delete button, kept so unbind can clear its listener.
   */
  private View view2131427614;

  /**
   * Edit button, kept for the same reason.
   */
  private View view2131427615;

  @UiThread
  public HousesAdapter$HouseViewHolder_ViewBinding(final HousesAdapter.HouseViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing from the row throws, and the message names the field.
    target.houseName = Utils.findRequiredViewAsType(source, R.id.house_name, "field 'houseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_house, "field 'deleteButton' and method 'deleteHouseButton'");
    target.deleteButton = Utils.castView(view, R.id.delete_house, "field 'deleteButton'", AppCompatImageButton.class);
    view2131427614 = view;
    // The debouncing listener makes a quick double tap run deleteHouseButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHouseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_house, "field 'editButton' and method 'editHouse'");
    target.editButton = Utils.castView(view, R.id.edit_house, "field 'editButton'", AppCompatImageButton.class);
    view2131427615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHouse();
      }
    });
    target.reorderButton = Utils.findRequiredViewAsType(source, R.id.reorder_btn, "field 'reorderButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HousesAdapter.HouseViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.houseName = null;
    target.deleteButton = null;
    target.editButton = null;
    target.reorderButton = null;

    // Clearing the listeners stops the views from holding the holder.
    view2131427614.setOnClickListener(null);
    view2131427614 = null;
    view2131427615.setOnClickListener(null);
    view2131427615 = null;
  }
}
