/*
 * Runs a paged tour with one page per ToursModel entry, plus next and previous buttons and a page
 * indicator tied to the same pager. Page changes toggle the buttons: the first page hides
 * previous, the last page hides next, and every other page shows both.
 */
package com.Dallarex.DriverAppInternational;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

public class Tour extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager pager;
    @BindView(R.id.next)
    AppCompatButton next;
    @BindView(R.id.previous)
    AppCompatButton previous;
    @BindView(R.id.nextIcon)
    ImageView nextIcon;
    @BindView(R.id.previousIcon)
    ImageView previousIcon;
    int numOfPages = ToursModel.values().length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        ButterKnife.bind(this);
        pager.setAdapter(new ToursAdapter(this));
        // Hidden here because onPageSelected does not fire for the page shown at start.
        previous.setVisibility(View.INVISIBLE);
        previousIcon.setVisibility(View.INVISIBLE);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the enum directly, so page order is ToursModel's
                // declaration order. Pages are matched by layout id; e.g. position 4 has
                // view_tour_five, so next is hidden.
                ToursModel toursModel = ToursModel.values()[position];
                int resID = toursModel.getLayoutResId();
                if (resID == R.layout.view_tour_five)
                    hideNext();
                else if (resID == R.layout.view_tour_one)
                    hidePrevious();
                else
                    showAll();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        PageIndicatorView pageIndicatorView = findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.FILL);
        pageIndicatorView.setSelectedColor(Color.parseColor("#508886"));
        pageIndicatorView.setUnselectedColor(Color.parseColor("#90a0a0"));
        // The indicator follows the pager, so it moves on swipes as well as button taps.
        pageIndicatorView.setViewPager(pager);
    }

    void hideNext() {
        next.setVisibility(View.INVISIBLE);
        nextIcon.setVisibility(View.INVISIBLE);
    }

    void hidePrevious() {
        previous.setVisibility(View.INVISIBLE);
        previousIcon.setVisibility(View.INVISIBLE);
    }

    void showAll() {
        next.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.VISIBLE);
        previous.setVisibility(View.VISIBLE);
        previousIcon.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.next)
    void moveNext() {
        int tab = pager.getCurrentItem();
        tab++;
        // ViewPager clamps the index to its page count, so going past the last page has no effect.
        pager.setCurrentItem(tab);

    }

    @OnClick(R.id.previous)
    void moveBack() {
        int tab = pager.getCurrentItem();
        // Steps back one page; on the first page the index stays at 0.
        if (tab > 0) {
            tab--;
            pager.setCurrentItem(tab);
        } else if (tab == 0) {
            pager.setCurrentItem(tab);
        }
    }

}
