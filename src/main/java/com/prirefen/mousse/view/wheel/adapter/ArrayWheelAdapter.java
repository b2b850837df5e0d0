/*
 * Supplies wheel item text from a fixed array. Each index maps to one element, which is returned
 * as is when it is a CharSequence and through toString() otherwise.
 */
package com.prirefen.mousse.view.wheel.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
	Context context;
    private T items[];

    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter( Context context, T items[]) {
    	super(context);
    	
    	this.context = context;
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        // An index outside 0..length-1 yields null rather than an exception.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
