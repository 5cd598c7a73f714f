package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Dallarex.DriverAppInternational.models.Activity;

import java.util.Date;
import java.util.List;

/**
 * Last round's rows: each activity's type, guardian and time.
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivityHolder> {
    private List<Activity> activities;
    private Context context;

    public ActivitiesAdapter(List<Activity> activities, Context context) {
        this.activities = activities;
        this.context = context;
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHolder(LayoutInflater.from(context).inflate(R.layout.activity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        Activity activity = activities.get(position);
        holder.type.setText(activity.getType());
        holder.guardian.setText(activity.getGuardian() == null ? "" : activity.getGuardian());
        holder.time.setText(activity.getCreationDate() == null ? ""
                : DateFormat.getTimeFormat(context).format(new Date(activity.getCreationDate())));
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    static class ActivityHolder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView guardian;
        final TextView time;

        ActivityHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.activity_type);
            guardian = itemView.findViewById(R.id.activity_guardian);
            time = itemView.findViewById(R.id.activity_time);
        }
    }
}
