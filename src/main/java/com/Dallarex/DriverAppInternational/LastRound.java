/*
 * Shows the activities of a trip's last round as a vertical list with dividers. The trip id comes
 * from the `TRIP_ID` intent extra and is passed to `Round.getRounds`. The last round from that
 * list supplies the activities that feed `ActivitiesAdapter`. The toolbar home item acts as back.
 */
package com.Dallarex.DriverAppInternational;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Dallarex.DriverAppInternational.models.Activity;
import com.Dallarex.DriverAppInternational.models.Round;
import com.Dallarex.DriverAppInternational.utils.Lists;
import com.orhanobut.logger.Logger;

import java.util.List;

public class LastRound extends BaseActivity {

    /**
     * Intent extra key under which callers must put the trip id string.
     */
    public static final String TRIP_ID = "Trip_id";
    @BindView(R.id.round_activities_list)
    protected RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_round);
        // Binding must come before any use of `mRecyclerView`, which stays null until then.
        ButterKnife.bind(this);

        // `getStringExtra` returns null when the extra is absent; the value goes unchanged to
        // `Round.getRounds`.
        String tripId = getIntent().getStringExtra(TRIP_ID);

        List<Round> rounds = Round.getRounds(tripId);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Only the final element of the rounds list is shown; earlier rounds are ignored.
        List<Activity> activities = Lists.getLast(rounds).getActivities();
        Logger.i(String.valueOf(activities.size()));
        Logger.i(activities.toString());
        mRecyclerView.setAdapter(new ActivitiesAdapter(activities, this));
        // The divider uses the layout manager's orientation (vertical by default), so lines fall
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLinearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Returns true for every menu item, marking each as handled, even items other than home.
        return true;
    }
}
