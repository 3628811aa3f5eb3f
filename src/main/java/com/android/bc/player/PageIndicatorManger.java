/*
 * Builds five page indicator views in a portrait container and five in a landscape container, then
 * draws the page count and current page on whichever container is active. updateByPageCount shows
 * one slot per page up to five and hides the rest. updateCurPageView marks the current page,
 * sliding a five-slot window when there are more than five pages. setIsLandscape swaps the visible
 * container and redraws from the stored count and page, because each update touches only the
 * active orientation's views.
 */
package com.android.bc.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.bc.R;
import com.android.bc.component.PageIndicatorView;
import com.android.bc.util.Utility;

import java.util.ArrayList;

public class PageIndicatorManger {
    private static final String TAG = "PageIndicatorManger";

    /**
     * This is the number of slots in each orientation; more pages than this share the slots
     * through a sliding window.
     */
    public static final int PAGE_INDICATOR_MAX_NUM = 5;

    public static final int PAGE_INDICATOR_ITEM_HEIGHT = 18;

    private int mCurrentPage;
    private int mPageCount;

    /**
     * This flag picks which view list and container every update touches; initData sets it to
     * false.
     */
    private Boolean mIsLandscape;

    private ArrayList<PageIndicatorView> mVerticalPageViews;
    private ArrayList<PageIndicatorView> mHorizontalPageViews;

    private LinearLayout mVerticalPagesContainer;
    private LinearLayout mHorizontalPagesContainer;

    public PageIndicatorManger(Context context, View view) {
        findViews(context, view);
    }

    private void findViews(Context context, View view) {
        this.mVerticalPageViews = new ArrayList<>();
        this.mHorizontalPageViews = new ArrayList<>();
        this.mVerticalPagesContainer = (LinearLayout)view.findViewById(R.id.player_preview_pageindicator);

        // The landscape container is looked up from the Activity rather than from the passed view,
        // so the context must be an Activity or the cast fails.
        this.mHorizontalPagesContainer = (LinearLayout)((Activity)context).findViewById(R.id.landscape_page_indicator_container);

        // Each indicator is a square whose side is 18 dip converted to pixels.
        int height = (int) Utility.dip2px(18);

        for(int i = 0;i < PAGE_INDICATOR_MAX_NUM ;i++) {
            PageIndicatorView pageIndicatorView = new PageIndicatorView(context);
            mVerticalPageViews.add(pageIndicatorView);

            LinearLayout.LayoutParams paramsVer = new LinearLayout.LayoutParams(height, height);
            mVerticalPagesContainer.addView(pageIndicatorView, paramsVer);

            PageIndicatorView horizonIndicatorView = new PageIndicatorView(context);
            mHorizontalPageViews.add(horizonIndicatorView);

            LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(height, height);
            mHorizontalPagesContainer.addView(horizonIndicatorView, paramsHor);
        }

        // Starts from zero pages, so every portrait indicator begins hidden.
        initData();
    }

    public void initData() {
        mCurrentPage = 0;
        mPageCount = 0;

        mIsLandscape = false;

        updateViews(mPageCount, mCurrentPage);
    }

    public void updateByPageCount(int pageCount) {
        this.mPageCount = pageCount;

        // Only the active orientation's views change here; the other set keeps its old visibility
        // until setIsLandscape runs updateViews again.
        for(int i = 0; i < PAGE_INDICATOR_MAX_NUM; i++) {
            com.android.bc.component.PageIndicatorView horizonIndicatorView = mHorizontalPageViews.get(i);
            com.android.bc.component.PageIndicatorView verticalIndicatorView = mVerticalPageViews.get(i);
            if(i < mPageCount) {
                if(mIsLandscape) {
                    horizonIndicatorView.setVisibility(View.VISIBLE);
                }
                else {
                    verticalIndicatorView.setVisibility(View.VISIBLE);
                }
            }
            else {
                if(mIsLandscape) {
                    horizonIndicatorView.setVisibility(View.GONE);
                }
                else {
                    verticalIndicatorView.setVisibility(View.GONE);
                }
            }

        }
    }

    public void updateCurPageView(int curPage) {
        mCurrentPage = curPage;
        View indicateView;

        for(int i = 0; i < PAGE_INDICATOR_MAX_NUM; i++) {
            if(mIsLandscape) {
                indicateView = this.mHorizontalPageViews.get(i);
            }
            else {
                indicateView = this.mVerticalPageViews.get(i);
            }

            // With five or fewer pages, slot i is page i: the current slot shows the number
            // curPage + 1 and every other slot gets mode 1.
            if (PAGE_INDICATOR_MAX_NUM >= mPageCount) {
                if(curPage == i) {
                    ((PageIndicatorView) indicateView).setCurNum(curPage + 1);
                }
                else {
                    ((PageIndicatorView) indicateView).setPageMode(1);
                }
            }
            else {
                // With more than five pages, the first three pages put the current marker in slots
                // 0 to 2.
                if(curPage <= 2) {
                    if (i == curPage) {
                        ((PageIndicatorView) indicateView).setCurNum(curPage + 1);
                    }
                    else {
                        ((PageIndicatorView) indicateView).setPageMode(1);
                    }
                }
                else if(curPage >= mPageCount - 3){
                    // The last three pages show the final five pages, so the slot is curPage −
                    // (count − 5); for 8 pages and curPage 6 that is slot 3, showing 7.
                    if(i == curPage - (mPageCount - 5)) {
                        ((PageIndicatorView) indicateView).setCurNum(curPage + 1);
                    }
                    else {
                        ((PageIndicatorView) indicateView).setPageMode(1);
                    }
                }
                else {
                    // Middle pages keep the marker centred in slot 2; for 8 pages and curPage 4,
                    // slot 2 shows 5.
                    if(2 == i) {
                        ((PageIndicatorView) indicateView).setCurNum(curPage + 1);
                    }
                    else {
                        ((PageIndicatorView) indicateView).setPageMode(1);
                    }
                }
            }
        }
    }

    public void updateViews(int pageCount, int currentPage) {
        // The count goes first so that slot visibility is correct before the current page is
        // marked.
        this.updateByPageCount(pageCount);
        this.updateCurPageView(currentPage);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The setters only store the value; nothing is redrawn until updateViews or setIsLandscape
     * runs.
     */
    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }

    public Boolean getIsLandscape() {
        return mIsLandscape;
    }

    /**
     * 切换Vertical和Landscape两种模式
     */
    public void setIsLandscape(Boolean isLandscape) {
        this.mIsLandscape = isLandscape;

        if(mIsLandscape){
            this.mVerticalPagesContainer.setVisibility(View.GONE);
            this.mHorizontalPagesContainer.setVisibility(View.VISIBLE);
        }
        else {
            this.mVerticalPagesContainer.setVisibility(View.VISIBLE);
            this.mHorizontalPagesContainer.setVisibility(View.GONE);
        }

        // Redraws the newly visible set, since updates made while it was hidden never reached it.
        updateViews(this.mPageCount, this.mCurrentPage);
    }

}
