/*
 * Shows a user's trips from a Firebase query as list rows, each backed by a TripsHolder. For every
 * row, populateView builds a holder that binds the row's views and starts a live listener on the
 * trip's houses node. That listener keeps a house count and reports each load or failure to the
 * OnHousesLoaded callback. The holders map lets a rebind or cleanup detach the old listener.
 * Starting a trip that has houses fetches them once in priority order and opens Navigation for a
 * result; deleting first asks for confirmation, then removes the trip and its houses in one
 * multi-path update.
 */
package com.Dallarex.DriverAppInternational;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Dallarex.DriverAppInternational.newModels.FirebaseObjects;
import com.Dallarex.DriverAppInternational.newModels.FirebaseQueries;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.Dallarex.DriverAppInternational.utils.OnHousesLoaded;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Adapter for the trips list
 */
public class TripsAdapter extends FirebaseListAdapter {

    /**
     * Told about every houses load, every houses read failure, and a failure of the trips query
     * itself.
     */
    private OnHousesLoaded onHousesLoaded;

    /**
     * Its uid forms the trips path used by delete, so it must be non-null by the time a delete is
     * confirmed.
     */
    private FirebaseUser mUser;

    /**
     * The holder each row view has now, so a rebind or cleanup removes its houses listener.
     */
    private Map<View, TripsHolder> holders = new HashMap<>();

    /**
     * populateView casts each model to Trip, and startTrip casts the context to AppCompatActivity,
     * so both must hold for what is passed here.
     */
    public TripsAdapter(Context activity, Class modelClass, @LayoutRes int modelLayout, Query query, FirebaseUser theUser, OnHousesLoaded onHousesLoadedListener) {
        super(activity, modelClass, modelLayout, query);
        mUser = theUser;
        onHousesLoaded = onHousesLoadedListener;
    }


    @Override
    public void onCancelled(DatabaseError error) {
        // The adapter's own handling runs first; then the callback learns that the trips list
        // itself failed to load.
        super.onCancelled(error);
        onHousesLoaded.onFailure();
    }




    @Override
    protected void populateView(View v, Object model, int position) {
        // Each call builds a fresh holder. That rebinds this row's views and click handlers to the
        // model now at this position, and the row's previous holder stops listening.
        TripsHolder holder = new TripsHolder(v, (Trip)model);
        // Map.put returns the holder this view had before. Example: row view A showed trip X and
        // is recycled for trip Y; put returns X's holder, its listener is removed, and only Y's
        // listener stays active.
        TripsHolder previous = holders.put(v, holder);
        if (previous != null) previous.houses.removeEventListener(previous.valueEventListener);
        holder.tripName.setText(((Trip) model).getName());
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Detaches the houses listener of each recorded holder; the map keeps at most one holder
        // per row view.
        for (TripsHolder holder : holders.values()) holder.houses.removeEventListener(holder.valueEventListener);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row stays enabled, so its buttons can always be tapped.
        return true;
    }


    /**
     * Holder class for the trips list item
     */
    public class TripsHolder {

        @BindView(R.id.trip_name)
        TextView tripName;

        /**
         * Starts at 0, so a tap before the first onDataChange is treated as a trip with no houses
         * and shows the toast.
         */
        long tripHousesCounter = 0;

        Trip trip;

        /**
         * Kept, together with the listener below, so the adapter can remove exactly this listener
         * from exactly this reference.
         */
        DatabaseReference houses;

        ValueEventListener valueEventListener;

        public TripsHolder(View view, Trip trip) {
            // Binding attaches new click listeners to the row's buttons, replacing those of any
            // earlier holder for the same row.
            ButterKnife.bind(this, view);
            this.trip = trip;

            //counts the trip houses; a trip without houses can't be started
            houses = FirebaseDatabase.getInstance().getReference(FirebaseObjects.TRIP_HOUSES).child(trip.getKey());
            valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Fires on the first load and again on every later change to the trip's
                    // houses, each time before the count is updated.
                    onHousesLoaded.onSuccess();
                    // Counts only direct children: a trip node with three house entries gives 3.
                    tripHousesCounter = dataSnapshot.getChildrenCount();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    onHousesLoaded.onFailure();
                    Logger.e(databaseError.toException(), databaseError.getMessage());
                }
            };

            // Listens on trip_houses/<tripKey> until the row is rebound or the adapter cleaned up.
            houses.addValueEventListener(valueEventListener);
        }


        @OnClick(R.id.start_trip)
        void startTrip() {
            // Zero means either no houses or no load yet; in both cases navigation is refused.
            if (tripHousesCounter == 0) {
                Toast.makeText(mContext, R.string.no_locations , Toast.LENGTH_SHORT).show();
            } else {
                // The cast throws ClassCastException if the context given to the adapter is not an
                // AppCompatActivity.
                final AppCompatActivity activity = (AppCompatActivity) mContext;
                final Intent i = new Intent(activity, Navigation.class);
                // Navigation runs the trip's houses in priority order.
                FirebaseQueries.getTripHouses(trip.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // convertSnapshot keeps the priority order of the query; Parcels.wrap
                        // makes the result fit an Intent extra.
                        i.putExtra(Navigation.TRIP_ID, Parcels.wrap(House.convertSnapshot(dataSnapshot)));
                        // The result returns to the activity's onActivityResult with request code NAVIGATION_REQUEST.
                        activity.startActivityForResult(i, ManageTrips.NAVIGATION_REQUEST);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed fetch is only logged; Navigation does not start and the user
                        // gets no message.
                        Logger.e(databaseError.toException(), databaseError.getMessage());
                    }
                });
            }
        }

        @OnClick(R.id.delete_trip)
        void deleteTrip() {
            // The string resource's format placeholder receives the trip name.
            String warningMessage = String.format(mContext.getResources().getString(R.string.delete_trip_message), trip.getName());
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.are_you_sure)
                    .setMessage(warningMessage)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FirebaseDatabase db = FirebaseDatabase.getInstance();
                            Map<String, Object> childUpdates = new HashMap<>();
                            // In updateChildren a null value deletes that path. Both paths go in
                            // one call, so Firebase applies them together. Example: uid u1 and key
                            // k1 clear /trips/u1/k1 and /trip_houses/k1.
                            childUpdates.put("/" + FirebaseObjects.TRIPS + "/" + mUser.getUid() + "/" + TripsHolder.this.trip.getKey(), null);
                            childUpdates.put("/" + FirebaseObjects.TRIP_HOUSES + "/" + TripsHolder.this.trip.getKey(), null);
                            db.getReference().updateChildren(childUpdates)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            // The outcome is only logged; the dialog is already
                                            // closed by the time this runs.
                                            if (task.isSuccessful()) {
                                                Logger.i("trip deleted sucessfuly");
                                            } else {
                                                Logger.e(task.getException(), "error deleting a trip");
                                            }
                                        }
                                    });
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();

        }
    }


}
