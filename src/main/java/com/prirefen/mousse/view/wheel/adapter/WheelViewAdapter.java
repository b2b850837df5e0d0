package com.prirefen.mousse.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for View for wheel.
 */
public interface WheelViewAdapter {
	
	 /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Count the View.
     */
    int getItemsCount();
    
    /**
     * method of gain View in the position of index.
     * @param index the position of View.
     * @param convertView old View.
     * @param parent father-View.
     * @return View in the position of index.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get the same View.
     * @param convertView old View.
     * @param parent father-View.
     * @return the same View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
