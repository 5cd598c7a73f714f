/*
 * Lists tour pages in display order, each pairing a title string with its layout.
 */
package com.Dallarex.DriverAppInternational;

public enum ToursModel {
        ONE(R.string.page_one, R.layout.view_tour_one),
        TWO(R.string.page_two, R.layout.view_tour_two),
        THREE(R.string.page_three, R.layout.view_tour_three),
        FOUR(R.string.page_four, R.layout.view_tour_four),
        /**
         * Tour hides next and ToursAdapter adds the start button by this entry's layout id, so it
         * should stay last.
         */
        FIVE(R.string.page_five, R.layout.view_tour_five);

        private int mTitleResId, mLayoutResId;

        ToursModel(int titleResId, int layoutResId) {
            mTitleResId = titleResId;
            mLayoutResId = layoutResId;
        }

        public int getTitleResId(){
            return mTitleResId;
        }

        public int getLayoutResId(){
            return mLayoutResId;
        }

    }
