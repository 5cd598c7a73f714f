// Stand-in for FirebaseUI's FirebaseListAdapter, written for this project: a ListView adapter
// whose rows follow a database query through a child listener.
package com.firebase.ui.database;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final Class<T> mModelClass;
    private final int mLayout;
    private final List<String> mKeys = new ArrayList<>();
    private final List<T> mModels = new ArrayList<>();
    private final Query mQuery;
    private final ChildEventListener mListener;

    public FirebaseListAdapter(Context context, Class<T> modelClass, int modelLayout, Query query) {
        mContext = context;
        mModelClass = modelClass;
        mLayout = modelLayout;
        mQuery = query;
        mListener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot s, String prev) { insert(s, prev); }

            @Override
            public void onChildChanged(DataSnapshot s, String prev) {
                // A change for a key not held is ignored here, whereas FirebaseUI's array throws
                // for an unknown key.
                int i = mKeys.indexOf(s.getKey());
                if (i >= 0) { mModels.set(i, s.getValue(mModelClass)); notifyDataSetChanged(); }
            }

            @Override
            public void onChildRemoved(DataSnapshot s) {
                if (remove(s.getKey()) >= 0) notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot s, String prev) { remove(s.getKey()); insert(s, prev); }

            @Override
            public void onCancelled(DatabaseError error) { FirebaseListAdapter.this.onCancelled(error); }
        });
    }

    private void insert(DataSnapshot s, String prev) {
        // A prev key that is not held gives index 0 here, putting the row first; FirebaseUI's
        // array throws instead.
        int i = prev == null ? 0 : mKeys.indexOf(prev) + 1;
        mKeys.add(i, s.getKey());
        mModels.add(i, s.getValue(mModelClass));
        notifyDataSetChanged();
    }

    private int remove(String key) {
        int i = mKeys.indexOf(key);
        if (i >= 0) { mKeys.remove(i); mModels.remove(i); }
        return i;
    }

    @Override
    public int getCount() { return mModels.size(); }

    @Override
    public T getItem(int position) { return mModels.get(position); }

    @Override
    public long getItemId(int position) { return mKeys.get(position).hashCode(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        populateView(view, getItem(position), position);
        return view;
    }

    /** Stops following the query. */
    public void cleanup() { mQuery.removeEventListener(mListener); }

    public void onCancelled(DatabaseError error) { Log.w("FirebaseListAdapter", error.toException()); }

    protected abstract void populateView(View v, T model, int position);
}
