package com.Dallarex.DriverAppInternational;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.database.FirebaseDatabase;

/**
 * A trip's houses (extra "TripID"), live and in priority order: add, edit, delete, reorder by drag
 * while editing, and show them on the map.
 */
public class EditHouses extends BaseActivity {
    private HousesAdapter adapter;
    private HousesTouchCallback touchCallback;
    private String tripId;
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_houses);
        tripId = getIntent().getStringExtra("TripID");

        RecyclerView housesList = findViewById(R.id.houses_list);
        housesList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HousesAdapter(FirebaseDatabase.getInstance(), tripId, this);
        housesList.setAdapter(adapter);
        touchCallback = new HousesTouchCallback(adapter);
        new ItemTouchHelper(touchCallback).attachToRecyclerView(housesList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cleanup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_houses, menu);
        menu.findItem(R.id.reorder_houses).setVisible(!editing);
        menu.findItem(R.id.done_reorder).setVisible(editing);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_house:
                startActivity(new Intent(this, NewHouse.class).putExtra("TripId", tripId));
                return true;
            case R.id.reorder_houses:
                onEditingStarted();
                return true;
            case R.id.done_reorder:
                onEditingFinished();
                return true;
            case R.id.show_map:
                startActivity(new Intent(this, HousesOnMap.class).putExtra("TripID", tripId));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the rows' handles and lets them be dragged.
     */
    private void onEditingStarted() {
        editing = true;
        touchCallback.setDragEnabled(true);
        sendBroadcast(new Intent(HousesAdapter.ACTION_EDITING_STARTS));
        invalidateOptionsMenu();
    }

    /**
     * Ends editing, if it was on: hides the handles and writes the new priorities.
     */
    public void onEditingFinished() {
        if (!editing) return;
        editing = false;
        touchCallback.setDragEnabled(false);
        sendBroadcast(new Intent(HousesAdapter.ACTION_EDITING_STOPS));
        adapter.editingFinished();
        invalidateOptionsMenu();
    }
}
