/*
 * Shows the signed-in user's notifications in a live list, and on opening resets that user's
 * unseen counter to zero in the database. The user id picks both the counter path under
 * "notifications" and the query the list follows; without a signed-in user the literal "-1" is
 * used as that id. Each row shows an icon chosen by the notification type, plus the trip and house
 * names. An empty-state text appears while the list has no rows.
 */
package com.Dallarex.DriverAppInternational;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Dallarex.DriverAppInternational.newModels.FirebaseQueries;
import com.Dallarex.DriverAppInternational.newModels.Notifications;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.logger.Logger;

public class NotificationDrawer extends BaseActivity {
    @BindView(R.id.notification_list)
    ListView listView;
    @BindView(R.id.no_notifications_add)
    TextView empty;
    private FirebaseListAdapter<Notifications> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notifications);
        ButterKnife.bind(this);

        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // This fallback id keeps both database paths well formed when no user is signed in.
        String userID = "-1";
        if (currentUser != null) {
            userID = currentUser.getUid();
        }

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("notifications");
        // Writing 0 marks everything as seen as soon as the screen opens. A failed write is only
        // reported to Crashlytics and the log, and the list still loads.
        reference.child(userID).child("unseen").setValue(0).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Crashlytics.logException(e);
                Logger.e(e.toString());
            }
        });


        DatabaseReference ref = FirebaseQueries.getNotifications(userID).getRef();
        // The adapter follows the query until onDestroy, so rows appear and change as the data
        // does.
        mAdapter = new FirebaseListAdapter<Notifications>
                (this, Notifications.class, R.layout.notification_item, ref) {
            @Override
            protected void populateView(View v, Notifications model, int position) {
                ImageView icon = v.findViewById(R.id.imageView);
                TextView trip_name_text = v.findViewById(R.id.trip_name_text);

                // Type "absence" gets the busy icon; every other type gets the online icon.
                if (model.type.equals("absence"))
                    icon.setImageDrawable(getResources().getDrawable(android.R.drawable.presence_busy));
                else
                    icon.setImageDrawable(getResources().getDrawable(android.R.drawable.presence_online));
                // Row text is the trip name and house name joined by a colon, e.g. "Morning:Home".
                trip_name_text.setText(model.getTripName() + ":" + model.getHouseName());
            }
        };
        listView.setAdapter(mAdapter);
        listView.setEmptyView(empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter listening to the database, so it no longer updates a closed screen.
        mAdapter.cleanup();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
