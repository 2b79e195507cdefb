package com.lordavia.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordavia.core.service.Logger;

/**
 * LinearLayoutManager for lists whose adapter replaces its items and notifies later (AdRecyclerAdapter
 * posts its notifications): a layout pass that meets the list between the change and its notification
 * is skipped instead of crashing; the pending notification lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed, and it goes through Logger.log, so it is
        // silent unless debug output is on. Other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.log("WrapContentLinearLayoutManager: " + e);
        }
    }
}
