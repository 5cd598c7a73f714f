/*
 * RecyclerView adapter that shows a trip's houses live from the Firebase node trip_houses/<tripId>
 * and lets the user reorder them by dragging. The constructor attaches a child listener that adds,
 * replaces and removes entries in houseList and notifies the view. onItemMove reorders houseList
 * and renumbers priorities locally, and editingFinished writes the whole list back. Each row
 * holder registers a broadcast receiver that shows or hides its reorder handle on the two editing
 * actions. cleanup detaches the Firebase listener and unregisters those receivers.
 */
package com.Dallarex.DriverAppInternational;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Dallarex.DriverAppInternational.newModels.House;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HousesAdapter extends RecyclerView.Adapter<HousesAdapter.HouseViewHolder> implements
        ItemTouchHelperAdapter {
    /**
     * Broadcast actions the row receivers react to: START shows each row's reorder handle, STOPS
     * hides it.
     */
    public static final String ACTION_EDITING_STARTS = "EDITING_STARTS";
    public static final String ACTION_EDITING_STOPS = "EDITING_STOPS";
    private List<House> houseList;
    private String tripId;
    private FirebaseDatabase db;
    private Context context;
    private ChildEventListener housesListener;
    /**
     * Every holder ever created, so cleanup can unregister each one's receiver.
     */
    private List<HouseViewHolder> holders = new ArrayList<>();

    public HousesAdapter(FirebaseDatabase db, String tripId, Context context) {
        this.db = db;
        this.tripId = tripId;
        this.context = context;

        houseList = new ArrayList<>();

        // Ordered by priority, so the first onChildAdded calls arrive in priority order and
        // appending keeps the list sorted. Houses added later go to the end whatever their
        // priority, and onChildMoved only logs. cleanup removes the listener.
        housesListener = db.getReference("trip_houses").child(tripId).orderByChild("priority")
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot,
                                             String s) {
                        // Snapshots that do not map to a House are skipped.
                        House h = dataSnapshot.getValue(House.class);
                        if (h != null) {
                            houseList.add(h);
                            notifyItemInserted(houseList.indexOf(h));
                        }

                        Logger.i("chiled added %s \n %s", dataSnapshot.toString(), s);
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot,
                                               String s) {
                        Logger.i("chiled changed %s \n %s", dataSnapshot.toString(), s);
                        // Replaces the entry with the same key; set is not a structural change, so
                        // the loop may continue after it.
                        House updatedHouse = dataSnapshot.getValue(House.class);

                        if (updatedHouse != null) {
                            for (House h : houseList) {
                                if (h.getKey().equals(updatedHouse.getKey())) {
                                    int position = houseList.indexOf(h);
                                    houseList.set(position, updatedHouse);
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                        House deletedHouse = dataSnapshot.getValue(House.class);
                        if (deletedHouse != null) {
                            for (House h : houseList) {
                                if (h.getKey().equals(deletedHouse.getKey())) {
                                    // The position is taken before removal so the notification
                                    // names the row that was there.
                                    int position = houseList.indexOf(h);
                                    houseList.remove(h);
                                    notifyItemRemoved(position);
                                    // The break is required: continuing the for-each after remove
                                    // would throw ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                        Logger.i("chiled removed %s \n", dataSnapshot.toString());

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                        Logger.i("chiled moved %s \n %s", dataSnapshot.toString(), s);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (databaseError != null) {
                            Logger.e(databaseError.toException(), "error getting houses ");
                        }
                    }
                });
    }

    @Override
    public HousesAdapter.HouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.houses_list_item, parent, false);
        HouseViewHolder holder = new HouseViewHolder(view);
        // Holders are only ever added here, so the list keeps every holder the view has created.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(HousesAdapter.HouseViewHolder holder, int position) {
        // Holders are reused, so each bind overwrites the house and trip id that edit and delete
        // act on.
        House house = houseList.get(position);
        holder.houseName.setText(house.getName());
        holder.setTripId(tripId);
        // setContext registers the row's receiver when the row is first bound.
        holder.setContext(context);
        holder.setCurrentHouse(house);
    }


    @Override
    public int getItemCount() {
        return houseList.size();
    }


    /**
     * One row; holds the bound house and trip id so its edit and delete buttons know what to act
     * on.
     */
    public static class HouseViewHolder extends RecyclerView.ViewHolder {


        private House currentHouse;

@BindView(R.id.house_name)
        TextView houseName;
        @BindView(R.id.delete_house)
        AppCompatImageButton deleteButton;
        @BindView(R.id.edit_house)
        AppCompatImageButton editButton;
        @BindView(R.id.reorder_btn)
        ImageView reorderButton;

        Context context;

        /**
         * Shows the reorder handle when editing starts and hides it when editing stops; setContext
         * registers it.
         */
        private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_EDITING_STARTS))
                    reorderButton.setVisibility(View.VISIBLE);
                else if (intent.getAction().equals(ACTION_EDITING_STOPS))
                    reorderButton.setVisibility(View.INVISIBLE);
            }
        };


        public HouseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public Context getContext() {
            return context;
        }


        public void setContext(Context context) {
            // The early return registers the receiver only once per holder; a later context is
            // ignored.
            if (this.context != null) return;
            this.context = context;

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_EDITING_STARTS);
            filter.addAction(ACTION_EDITING_STOPS);
            context.registerReceiver(broadcastReceiver, filter);
        }
        
        /**
         * The context must be an EditHouses activity, whose editing mode is ended first. Only the
         * dialog's positive button removes trip_houses/<tripId>/<key>; the adapter's child
         * listener then removes the row through onChildRemoved.
         */
        private void deleteHouse() {
            ((EditHouses) context).onEditingFinished();
            String message = getContext().getResources().getString(R.string.delete_house_message, currentHouse.getName());
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.are_you_sure_house)
                    .setMessage(message)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the default FirebaseDatabase instance, not the adapter's db.
                            FirebaseDatabase.getInstance().getReference("trip_houses").child(tripId).child(currentHouse
                                    .getKey()).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // The outcome is only logged; the user sees no message.
                                    if (task.isSuccessful()) {
                                        Logger.i("house  %s/%s is deleted", tripId, currentHouse.getKey());
                                    } else {
                                        Logger.e(task.getException(), "house %s/%s is not deleted", tripId, currentHouse
                                                .getKey());
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }

        /**
         * Ends editing, then opens NewHouse with the house key and trip id; the context must be
         * both EditHouses and AppCompatActivity.
         */
        @OnClick(R.id.edit_house)
        void editHouse() {

            ((EditHouses) context).onEditingFinished();

            AppCompatActivity app = (AppCompatActivity) context;
            Intent intent = new Intent(getContext(), NewHouse.class);
            intent.putExtra(NewHouse.HOUSE_UPDATE_INTENT, currentHouse.getKey());
            intent.putExtra(NewHouse.HOUSE_UPDATE_TRIP_ID_INTENT, tripId);
            // The result returns to that activity's onActivityResult with request code 300.
            app.startActivityForResult(intent, 300);
        }

        @OnClick(R.id.delete_house)
        void deleteHouseButton() {
            deleteHouse();
        }

        public void setTripId(String tripId) {
            this.tripId = tripId;
        }

        public String getTripId() {
            return tripId;
        }
        private String tripId;

        public House getCurrentHouse() {
            return currentHouse;
        }

        public void setCurrentHouse(House currentHouse) {
            this.currentHouse = currentHouse;
        }




    }

    /**
     * Writes every house under its own key in one updateChildren call, which saves the priorities
     * set by onItemMove. The write then reaches the child listener as onChildChanged, which
     * replaces the list entries. A toast reports success or failure.
     */
    public void editingFinished() {
        HashMap<String, Object> updates = new HashMap<>();
        for (House h : houseList) {
            updates.put(h.getKey(), h);
        }

        db.getReference("trip_houses").child(tripId).updateChildren(updates).addOnCompleteListener(new
                                                                                                            OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(context, R.string.sucssful_update, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, R.string.faild_to_update, Toast.LENGTH_SHORT).show();
                    Logger.e(task.getException(), "Faild to update houses");

                }
            }
        });
    }

    /**
     * Stops following the trip's houses and unregisters the rows' receivers; the screen calls it
     * when it is destroyed.
     */
    public void cleanup() {
        // Builds the same ordered query as the constructor so the listener added to it can be
        // removed.
        db.getReference("trip_houses").child(tripId).orderByChild("priority").removeEventListener(housesListener);
        for (HouseViewHolder holder : holders) {
            // Only holders whose context was set registered a receiver, so only those are
            // unregistered.
            if (holder.context != null) holder.context.unregisterReceiver(holder.broadcastReceiver);
        }
    }

    private House getFirstHouseFromIterator(Iterator<DataSnapshot> i) {
        return i.hasNext() ? i.next().getValue(House.class) : null;
    }

    /**
     * Moves the item one swap at a time. From 0 to 2 in [A,B,C,D], the swaps give [B,A,C,D] and
     * then [B,C,A,D]. Priorities then become 1 to n by position: B=1, C=2, A=3, D=4. These stay
     * local until editingFinished saves them.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        //Update houses list.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(houseList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(houseList, i, i - 1);
            }
        }

        //update houses priority locally
        for (int i = 0; i < houseList.size(); ++i) {
            House house = houseList.get(i);
            house.setPriority(i + 1);
        }

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }
}
