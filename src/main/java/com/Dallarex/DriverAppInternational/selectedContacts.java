package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Dallarex.DriverAppInternational.newModels.Guardian;

import java.util.ArrayList;

/**
 * Lists selected guardians using the trip row layout. trip_name shows the guardian name, and the
 * delete_trip button removes the entry.
 */
public class selectedContacts extends ArrayAdapter<Guardian> {
    public selectedContacts(@NonNull Context context, ArrayList<Guardian> guardians) {
        // Resource id 0 because getView inflates its own layout.
        super(context, 0, guardians);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Guardian guard = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_manage_trips, parent, false);
        }
        // Lookup view for data population
        TextView guardianName = convertView.findViewById(R.id.trip_name);
        TextView guardianNumber = convertView.findViewById(R.id.guardian_number);
        // Set visible on every bind so a recycled row always shows the number.
        guardianNumber.setVisibility(View.VISIBLE);
        // Populate the data into the template view using the data object
        guardianName.setText(guard.getName());
        guardianName.setTextSize(20);
        guardianNumber.setText(guard.getPhoneNumber());
        guardianNumber.setTextSize(20);
        AppCompatImageButton deleteBTN = convertView.findViewById(R.id.delete_trip);
        // The listener is replaced on every bind, so a recycled row removes the item at its
        // current position, not the one it first showed.
        deleteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(selectedContacts.this.getItem(position));
                notifyDataSetChanged();
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
