/*
 * Lets the user create a house for a trip, or edit an existing one, with a name, a map location
 * and a list of guardians, and writes it under trip_houses/<trip>/<house> in Firebase. onCreate
 * picks the mode from intent extras and, when editing, loads the stored house into the form. The
 * location comes back from SelectHouseOnMap and is shown on a fixed map preview, and guardians
 * come from typed fields or the contact picker. Two guardian collections are kept in step: a map
 * keyed guard_N that is saved, and a list that backs the adapter. saveHouse rebuilds the map from
 * the list, writes the house, and finishes with RESULT_OK.
 */
package com.Dallarex.DriverAppInternational;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Dallarex.DriverAppInternational.newModels.Guardian;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.utils.NetworkAndGpsUtil;
import com.Dallarex.DriverAppInternational.utils.TextChecker;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.group.Group;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

public class NewHouse extends BaseActivity implements OnMapReadyCallback, Gota.OnRequestPermissionsBack {

    public static final int SUCCESS = 200;
    /**
     * Intent extra keys for the house to edit and its trip; edit mode needs both to be present.
     */
    public static final String HOUSE_UPDATE_INTENT = "HouseUpdating";
    public static final String HOUSE_UPDATE_TRIP_ID_INTENT = "TripID_UPDATE";
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returning screens
     * apart by them.
     */
    static final int REQUEST_CONTACT = 4;
    final int PLACE_PICKER_REQUEST = 1;
    final int REQUEST_CODE_PICK_CONTACT = 3;
    @BindView(R.id.house_name)
    EditText mHouseNameField;
    @BindView(R.id.select_house_on_map)
    AppCompatButton mSelectHouseOnMapButton;
    @BindView(R.id.selectedContacts)
    ListView mSelectedContactsListView;
    @BindView(R.id.save_house)
    AppCompatButton mSaveHouseButton;
    @BindView(R.id.contact_name)
    EditText contactNameField;
    @BindView(R.id.contact_number)
    EditText contactNumberField;
    @BindView(R.id.map_frame)
    View mMapFrame;
    SupportMapFragment mMapView;
    /**
     * Set only by showMapWithMarkerLocation. Saving, onMapReady and the edit branch of
     * selectHouseOnMap read its coordinates, so they depend on a location having been shown first.
     */
    private LatLng mapMarkerLocation;
    /**
     * Guardians keyed "guard_1", "guard_2", and so on; this map is what gets written with the
     * house.
     */
    private Map<String, Guardian> guardiansList;
    /**
     * The same guardians in display order, backing the adapter; before a save, updateGuardianList
     * rebuilds the map from this list.
     */
    private List<Guardian> arrayOfguardians;
    private selectedContacts adapter;
    private Marker marker;
    private FirebaseDatabase db;
    /**
     * Non-null only after the edit-mode load finds the house; saveHouse and selectHouseOnMap use
     * it to tell editing from creating.
     */
    private House mUpdateHouse;
    private String updateHouseID;

    private String updateHouseTripId;

    /**
     * Set when a save starts. It is cleared when the write ends, failed or not, or by back.
     */
    private boolean isSaving = false;

    /**
     * One bold span object shared by every span-taking append below.
     */
    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSaving = false;
        setContentView(R.layout.new_house);
        ButterKnife.bind(this);
        // Firebase database handle shared by the load in onCreate and both write paths in
        // saveHouse.
        db = FirebaseDatabase.getInstance();

        mMapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view);

        updateHouseID = getIntent().getStringExtra(HOUSE_UPDATE_INTENT);
        updateHouseTripId = getIntent().getStringExtra(HOUSE_UPDATE_TRIP_ID_INTENT);
        Logger.i("Updating house " + updateHouseID);
        // Both extras are needed to form the path trip_houses/<trip>/<house>. If either is
        // missing, no load happens and the screen starts empty in create mode.
        if (updateHouseID != null && updateHouseTripId != null) {
            db.getReference("trip_houses").child(updateHouseTripId).child(updateHouseID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    NewHouse.this.mUpdateHouse = dataSnapshot.getValue(House.class);
                    if (mUpdateHouse != null) {
                        // Showing the stored location also reveals the map frame and the save
                        // button, so an edited house can be saved right away.
                        NewHouse.this.showMapWithMarkerLocation(new LatLng(mUpdateHouse.getLatitude(), mUpdateHouse.getLongitude()));
                        mHouseNameField.setText(mUpdateHouse.getName());

                        //guardian list
                        guardiansList = mUpdateHouse.getGuardiansList();
                        // This callback uses arrayOfguardians and adapter, which are created only
                        // after the listener is registered. Clearing the list makes the loaded
                        // guardians replace any rows already shown.
                        arrayOfguardians.clear();
                        if (guardiansList != null) {
                            arrayOfguardians.addAll(guardiansList.values());
                            adapter.notifyDataSetChanged();
                        }
                        Log.d("guardiansList", "onDataChange: " + guardiansList);
                    } else {
                        // With no house at that path mUpdateHouse stays null, so a later save
                        // takes the create branch.
                        Logger.d("House is nulll  %s/%s",
                                updateHouseTripId, updateHouseID);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (databaseError != null) {
                        Logger.e(databaseError.toException(), "error when getting the updated house");
                    }
                }
            });
        }
        // The adapter is given this list. Later code changes arrayOfguardians and then calls
        // notifyDataSetChanged to refresh the rows.
        arrayOfguardians = new ArrayList<>();
        if (guardiansList != null) {
            arrayOfguardians.addAll(guardiansList.values());
        }
        adapter = new selectedContacts(this, (ArrayList<Guardian>) arrayOfguardians);
        ListView mListView = findViewById(R.id.selectedContacts);
        mListView.setAdapter(adapter);
    }

    /**
     * Rebuilds the map from the list in display order, so the keys run guard_1 to guard_n without
     * gaps. For example, three guardians in the list become guard_1, guard_2 and guard_3, whatever
     * keys they had before. guardiansList must be non-null whenever the list has entries.
     */
    private void updateGuardianList() {

        if (guardiansList != null) {
            guardiansList.clear();
        }
        int counter = 0;
        for (Guardian guard : arrayOfguardians) {
            counter++;
            guardiansList.put("guard_" + counter, guard);
        }
    }

    @OnClick(R.id.save_house)
    protected void saveHouse() {
        // An invalid name only marks the field with an error; nothing is written.
        if (!TextChecker.isValidName(mHouseNameField.getText().toString())) {
            mHouseNameField.setError(getString(R.string.err_enter_house_name));

        } else {
            // isSaving blocks a second write while one is in flight; a tap during that time only
            // shows a please-wait message.
            if (isSaving) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.new_house_layout),
                        R.string.please_wait, Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                isSaving = true;
                updateGuardianList();
                // Edit mode overwrites the loaded house at its own path with the current name,
                // marker location and rebuilt guardian map.
                if (mUpdateHouse != null) {
                    mUpdateHouse.setName(mHouseNameField.getText().toString());
                    mUpdateHouse.setLatitude(mapMarkerLocation.latitude);
                    mUpdateHouse.setLongitude(mapMarkerLocation.longitude);
                    mUpdateHouse.setGuardiansList(guardiansList);
                    // The error snackbar is built before the write so the completion callback can
                    // show it on failure.
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.new_house_layout),
                            R.string.error_adding_point, Snackbar.LENGTH_LONG);
                    db.getReference("trip_houses").child(updateHouseTripId).child(updateHouseID).setValue(mUpdateHouse).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Both outcomes clear isSaving. Only success returns RESULT_OK and
                            // closes the screen; failure keeps the form open and logs the
                            // exception.
                            if (task.isSuccessful()) {
                                isSaving = false;
                                NewHouse.this.setResult(RESULT_OK);
                                finish();
                            } else {
                                isSaving = false;
                                snackbar.show();
                                Crashlytics.logException(task.getException());
                            }
                        }
                    });
                } else {
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.new_house_layout),
                            R.string.error_adding_point, Snackbar.LENGTH_LONG);
                    // Create mode reads the trip id from the "TripId" extra, which is a different
                    // key from the edit-mode extras.
                    final String tripID = getIntent().getStringExtra("TripId");
                    if (tripID != null) {

                        // Ordering by priority and keeping only the last child fetches the house
                        // with the highest priority in this trip, so the new house can be placed
                        // after it.
                        db.getReference("trip_houses").child(tripID).orderByChild("priority").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                House lastHouse = null;
                                // An empty trip yields no child, leaving lastHouse null.
                                if (dataSnapshot.getChildren().iterator().hasNext()) {
                                    lastHouse = dataSnapshot.getChildren().iterator().next().getValue(House.class);
                                }
                                // push() creates a new unique child key, and the same key is
                                // stored inside the House as its id.
                                DatabaseReference houseRef = db.getReference("trip_houses").child(tripID).push();

                                House h = new House(mHouseNameField.getText().toString(), 1, mapMarkerLocation.latitude, mapMarkerLocation.longitude, guardiansList, houseRef.getKey());
                                // The new priority is one more than the current highest; for
                                // example, a highest of 4 gives 5. An empty trip gives 1.
                                if (lastHouse != null) {
                                    h.setPriority(lastHouse.getPriority() + 1);
                                } else {
                                    h.setPriority(1);
                                }

                                houseRef.setValue(h).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            isSaving = false;
                                            Logger.i("sussfuly added new house");
                                            NewHouse.this.setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            isSaving = false;
                                            Logger.e(task.getException(), "faild to add new house");
                                            Crashlytics.logException(task.getException());
                                            snackbar.show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A cancelled read also clears isSaving, so the user can tap save
                                // again.
                                isSaving = false;
                                if (databaseError != null) {
                                    Logger.e(databaseError.toException(), "error when saving a trip");
                                    Crashlytics.logException(databaseError.toException());
                                    snackbar.show();
                                }
                            }
                        });
                    } else {
                        // Without the trip id nothing is written and only a log entry records it.
                        Logger.e("error didn't receive trip id you should pass it as Extra ");
                    }

                }
            }
        }
    }

    @OnClick(R.id.select_contact)
    protected void selectContact() {
        // Each pick starts a fresh guardian map; populateContactList fills it from the picker's
        // result.
        guardiansList = new HashMap<>(); //empty selected guardian list
        // Without the permission it is asked for, and onRequestBack starts the picker once it is
        // granted or handles a denial.
        if (ActivityCompat.checkSelfPermission( this , Manifest.permission.READ_CONTACTS )!= PackageManager.PERMISSION_GRANTED){
            new Gota.Builder(this)
                    // must has the permission.
                    .withPermissions(Manifest.permission.READ_CONTACTS)
                    .requestId(1)
                    // callback
                    .setListener(this)
                    .check();
            return;
        }
        // initialize the intent
        Intent intent = new Intent(this , ContactPickerActivity.class)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE" , ContactPictureType.ROUND.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL" , true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION" , ContactDescription.ADDRESS.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE" , ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .putExtra("EXTRA_CONTACT_SORT_ORDER" , ContactSortOrder.AUTOMATIC.name());
        // The picker's answer returns to onActivityResult under REQUEST_CONTACT, carrying group
        // and contact lists.
        startActivityForResult(intent , REQUEST_CONTACT);

    }

    @OnClick(R.id.select_house_on_map)
    protected void selectHouseOnMap() {
        // Choosing a location needs both GPS and a network connection. Otherwise an alert explains
        // the problem and no picker starts.
        if (NetworkAndGpsUtil.isGpsAvailable(this) && NetworkAndGpsUtil.isOnline(this)) {
            Intent intent = new Intent(NewHouse.this, SelectHouseOnMap.class);
            // When editing, the current marker location is passed so the picker opens at the saved
            // spot.
            if (mUpdateHouse != null) {
                intent.putExtra(SelectHouseOnMap.HOUSE_PASSED, true);
                intent.putExtra(SelectHouseOnMap.LATITUDE_KEY, mapMarkerLocation.latitude);
                intent.putExtra(SelectHouseOnMap.LONGITUDE_KEY, mapMarkerLocation.longitude);
            }
            startActivityForResult(intent, PLACE_PICKER_REQUEST);

        } else {
            String warningMessage = getString(R.string.enable_gps_internet);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(warningMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("request code =%s resultCode=%s" , String.valueOf(requestCode) , String.valueOf(resultCode));
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The picked coordinates are read with fixed fallback values, which are used when
                // an extra is absent.
                LatLng latLng = new LatLng(data.getDoubleExtra(SelectHouseOnMap.LATITUDE_KEY , 21.422487) , data.getDoubleExtra(SelectHouseOnMap.LONGITUDE_KEY , 39.826206));
                Logger.d("latlang=%s" , latLng);
                showMapWithMarkerLocation(latLng);
            }

        } else if (requestCode == REQUEST_CONTACT) {
            // The result is used only if it was accepted and carries group or contact data. Either
            // list may still be null, which populateContactList checks.
            if (resultCode == RESULT_OK && data != null && (data
                    .hasExtra("RESULT_GROUP_DATA") || data
                    .hasExtra("RESULT_CONTACT_DATA"))) {

                List<Group> mGroups = (List<Group>) data.getSerializableExtra("RESULT_GROUP_DATA");
                List<Contact> mContacts = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");

                populateContactList(mGroups , mContacts);

            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_CONTACT) {

            Bundle bundle = data.getExtras();
            bundle.getString("result");

            ArrayList<String> selectedAllMobileContacts = bundle.getStringArrayList("result");
            //String Extracted from result Arraylist
            Log.i("contacts" , "launchMultiplePhonePicker bundle.toString()= " + selectedAllMobileContacts.toString());

        }
    }

    /**
     * Turns picked groups and contacts into Guardians with their mobile numbers and builds a bold
     * summary text. Group contacts are numbered across all groups; for example, groups of 2 and 3
     * contacts give guard_1 to guard_5, and the list is then replaced by the map's values. Plain
     * contacts are numbered from 1 again and appended to the list. guardiansList must be non-null,
     * and selectContact sets it. Any exception is caught and its message shown in a snackbar.
     */
    private void populateContactList(List<Group> groups , List<Contact> contactDataList) {

        SpannableStringBuilder result = new SpannableStringBuilder();

        try {
            if (groups != null && !groups.isEmpty()) {
                // The append overload that takes a span needs API 21; older versions append plain
                // text without bold.
                if (Build.VERSION.SDK_INT >= 21) {
                    result.append("  " + getString(R.string.group)+"\n", boldSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    result.append("  ").append(getString(R.string.group)).append("\n");
                }
                int counter = 0;
                for (Group dataItem : groups) {
                    for (Contact contact : dataItem.getContacts()) {
                        counter++;
                        String contactNumber = contact.getPhone(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        String guardianID = "guard_" + counter;
                        Log.d("ff", "populateContactList: " + contactNumber);
                        guardiansList.put(guardianID, new Guardian(contact.getDisplayName(), contactNumber, guardianID, ""));

                        populateContact(result , contact , "  " + counter + "_");
                    }
                }
                // HashMap values come back in no set order, so after a group pick the row order
                // need not follow the guard_N numbering.
                arrayOfguardians.clear();
                arrayOfguardians.addAll(guardiansList.values());
                adapter.notifyDataSetChanged();


            }

            if (contactDataList != null && !contactDataList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    result.append("  " + getString(R.string.names) + " :\n", boldSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    result.append("  ").append(getString(R.string.names)).append(" :").append("\n");
                }
                int counter = 0;
                for (Contact contactDataItem : contactDataList) {
                    counter++;
                    String contactNumber = contactDataItem.getPhone(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    String guardianID = "guard_" + counter;
                    Log.d("ff", "populateContactList: " + contactNumber);
                    guardiansList.put(guardianID, new Guardian(contactDataItem.getDisplayName(), contactNumber, guardianID, ""));
                    // The list receives the same object just stored in the map, so both
                    // collections hold the same Guardian.
                    arrayOfguardians.add(guardiansList.get(guardianID));

                    populateContact(result , contactDataItem , "  " + counter + "_");
                }
                adapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            result.append(e.getMessage());
            Snackbar.make(findViewById(R.id.new_house_layout), getString(R.string.error) + ": " + e.getMessage(), Snackbar.LENGTH_LONG).show();
        }

    }


    /**
     * Appends the prefix, then the name and mobile number on two indented lines. prefix has the form
     * "  2_".
     */
    private void populateContact(SpannableStringBuilder result , Contact element , String prefix) {
        String contactName = element.getDisplayName();
        String mobileNumber = element.getPhone(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        result.append(prefix);

        if (Build.VERSION.SDK_INT >= 21) {

            // From API 21 on, the name and number carry the bold span. Older versions write plain
            // text plus an extra blank line after each entry.
            result.append("  " + contactName + "\n   " + mobileNumber , boldSpan , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append("\n");
        } else {
            result.append("  ").append(contactName).append("\n   ").append(mobileNumber).append("\n");
            result.append("\n");
        }
    }

    private void displayGuardians(Map<String, Guardian> guardians) {
        SpannableStringBuilder textPhoneNumber = new SpannableStringBuilder();

        int counter = 0;
        for (Guardian guard : guardians.values()) {
            counter++;
            if (Build.VERSION.SDK_INT >= 21) {
                textPhoneNumber.append(
                        "  " + counter + "_ " + guard.getName() + "\n   " + guard.getPhoneNumber(), boldSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textPhoneNumber.append("\n");
            } else {
                textPhoneNumber.append("  " + counter + "_ " + guard.getName() + "\n   " + guard.getPhoneNumber());
                textPhoneNumber.append("\n");
            }
        }


    }

    /**
     * Stores the location, asks for the map (onMapReady then adds the marker), and shows the map
     * frame and save button. If a marker already exists, it is moved to the new spot at once.
     */
    private void showMapWithMarkerLocation(LatLng location) {
        mapMarkerLocation = location;
        mMapView.getMapAsync(this);
        mMapFrame.setVisibility(View.VISIBLE);
        mSaveHouseButton.setVisibility(View.VISIBLE);
        if (marker != null) {
            marker.setPosition(location);
        }
    }

    @OnClick(R.id.add_contact)
    protected void addNewGuardian() {
//        name and phone should not be null or empty
        if (contactNameField.getText().length() != 0 && !contactNameField.getText().equals("")) {
            if (contactNumberField.getText().length() != 0 && !contactNumberField.getText().equals("")) {

                // The map is created here when no load, pick or earlier add has created it.
                if (guardiansList == null) {
                    guardiansList = new HashMap<>();
                }
                Logger.d(guardiansList.size());
                // The id follows the map's size; for example, two stored guardians give guard_3.
                String guardianID = "guard_" + (guardiansList.size() + 1);
                Guardian guard = new Guardian(contactNameField.getText().toString(),
                        contactNumberField.getText().toString(), guardianID, "");

                guardiansList.put(guardianID, guard);

                arrayOfguardians.add(guard);
                adapter.notifyDataSetChanged();

                // Both fields are emptied so the next guardian can be typed.
                contactNameField.setText("");
                contactNumberField.setText("");

            } else {
                Logger.d("contactNumberField empty");
            }
        } else {
            Logger.d("contactNameField empty");
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // The marker goes at the stored location at zoom 15. Scroll and zoom gestures are then
        // disabled, so the map is a fixed preview and the spot can only change through
        // selectHouseOnMap.
        marker = googleMap.addMarker(new MarkerOptions().position(mapMarkerLocation));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapMarkerLocation, 15));
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
    }


    @Override
    public void onBackPressed() {
        // Clears isSaving and reports RESULT_CANCELED, so the caller sees a cancel even if a write
        // had started.
        isSaving = false;
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed so the up arrow gives the same cancel result.
        // The method returns true for every item, so no item is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onRequestBack(int requestId , @NonNull GotaResponse gotaResponse) {

        // On a grant, selectContact runs again; its permission check now passes and the picker
        // opens.
        if (gotaResponse.isGranted(Manifest.permission.READ_CONTACTS)) {

            Log.d(getClass().getName() , "onRequestBack: READ_CONTACTS granted");
            // corresponding to the requestId permission is granted.
            selectContact();
        }

        //Be here means not granted this request.
        if (gotaResponse.isDenied(Manifest.permission.READ_CONTACTS)) {
            Log.d(getClass().getName() , "onRequestBack: READ_CONTACTS denied");

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.READ_CONTACTS_denied)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog , int which) {
                            // Only the dialog closes, so the guardian can still be typed in.
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }
}
