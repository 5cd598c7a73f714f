/*
 * Connects a NewHouse screen to its layout. The constructor looks up each required view by id,
 * stores it in the screen's fields, and wires four buttons to the screen's handler methods through
 * debouncing click listeners. The binding keeps its own references to those four buttons so unbind
 * can detach their listeners later. Construction must come after the layout is set, because every
 * lookup is required. unbind may run only once; a second call throws.
 */
package com.Dallarex.DriverAppInternational;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewHouse_ViewBinding implements Unbinder {
  /**
   * Screen being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private NewHouse target;

  private View selectHouseOnMapView;

  private View saveHouseView;

  private View selectContactView;

  private View addNewGuardianView;

  @UiThread
  public NewHouse_ViewBinding(NewHouse target) {
    // Searches the window's decor view, so any view in the whole activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHouse_ViewBinding(final NewHouse target, View source) {
    this.target = target;

    View view;
    target.mHouseNameField = Utils.findRequiredViewAsType(source, R.id.house_name, "field 'mHouseNameField'", EditText.class);
    // One lookup serves both the button field and its click handler, and the description names
    // both uses. The cast is a separate step, with its own description naming the field.
    view = Utils.findRequiredView(source, R.id.select_house_on_map, "field 'mSelectHouseOnMapButton' and method 'selectHouseOnMap'");
    target.mSelectHouseOnMapButton = Utils.castView(view, R.id.select_house_on_map, "field 'mSelectHouseOnMapButton'", AppCompatButton.class);
    selectHouseOnMapView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls selectHouseOnMap
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHouseOnMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_house, "field 'mSaveHouseButton' and method 'saveHouse'");
    target.mSaveHouseButton = Utils.castView(view, R.id.save_house, "field 'mSaveHouseButton'", AppCompatButton.class);
    saveHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveHouse();
      }
    });
    target.mMapFrame = Utils.findRequiredView(source, R.id.map_frame, "field 'mMapFrame'");
    target.mSelectedContactsListView = Utils.findRequiredViewAsType(source, R.id.selectedContacts, "field 'mSelectedContactsListView'", ListView.class);
    target.contactNameField = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactNameField'", EditText.class);
    target.contactNumberField = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumberField'", EditText.class);
    // These last two buttons only get click handlers. The screen holds no field for them, so the
    // binding's own reference is the only one kept for unbind.
    view = Utils.findRequiredView(source, R.id.select_contact, "method 'selectContact'");
    selectContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_contact, "method 'addNewGuardian'");
    addNewGuardianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewGuardian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and cleared first, so a second unbind sees null and throws
    // instead of clearing twice.
    NewHouse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHouseNameField = null;
    target.mSelectHouseOnMapButton = null;
    target.mSaveHouseButton = null;
    target.mMapFrame = null;
    target.mSelectedContactsListView = null;
    target.contactNameField = null;
    target.contactNumberField = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the screen.
    selectHouseOnMapView.setOnClickListener(null);
    selectHouseOnMapView = null;
    saveHouseView.setOnClickListener(null);
    saveHouseView = null;
    selectContactView.setOnClickListener(null);
    selectContactView = null;
    addNewGuardianView.setOnClickListener(null);
    addNewGuardianView = null;
  }
}
