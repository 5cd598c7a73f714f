/*
 * Supplies the tour pager's pages, one per ToursModel entry in declaration order, inflating each
 * layout on demand and adding it to the pager. The page whose layout is view_tour_five gets a
 * start-button handler. That handler records in shared preferences that the tour has been seen,
 * then closes the activity. Each inflated layout also serves as its page's key object.
 */
package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class ToursAdapter extends PagerAdapter {
    private Context context;

    public ToursAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ToursModel.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ToursModel toursModel = ToursModel.values()[position];
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the addView below adds it exactly once.
        ViewGroup layout = (ViewGroup) inflater.inflate(toursModel.getLayoutResId(), collection, false);
        if (toursModel.getLayoutResId() == R.layout.view_tour_five) {
            AppCompatButton startButton = layout.findViewById(R.id.start_the_app);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a BaseActivity, as Tour passes; any other context would
                    // fail this cast.
                    BaseActivity activity = (BaseActivity) context;
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getResources().getString(R.string.shared_preference_key), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores false under the isFirstTime key; apply writes it in the background.
                    editor.putBoolean(activity.getResources().getString(R.string.isFirstTime), false);
                    editor.apply();
                    activity.finish();
                }
            });
        }
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        ToursModel toursModel = ToursModel.values()[position];
        return context.getString(toursModel.getTitleResId());
    }

}
