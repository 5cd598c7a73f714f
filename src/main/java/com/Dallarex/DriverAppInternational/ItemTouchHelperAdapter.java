package com.Dallarex.DriverAppInternational;

/**
 * Callbacks for moving and dismissing list items.
 */

interface ItemTouchHelperAdapter {

    /**
     * Both positions are adapter indices of the dragged row.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
