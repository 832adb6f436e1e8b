/*
 * Base adapter that keeps its rows in a list that addItems fills and clear empties. It records the
 * screen size in pixels so that subclasses can size their views. Each row's id is its position.
 */
package com.garlano.bubblelivepaper.a;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

	protected final List<T> items = new ArrayList<T>();
	protected final List<Integer> itemTypes = new ArrayList<Integer>();

	protected int screenWidth;
	protected int screenHeight;

	public ListAdapter(Context c) {
		screenWidth = c.getResources().getDisplayMetrics().widthPixels;
		screenHeight = c.getResources().getDisplayMetrics().heightPixels;
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Appends after the existing items; nothing here calls notifyDataSetChanged, so callers must
	 * do that themselves.
	 */
	public boolean addItems(List<? extends T> list) {
		return items.addAll(list);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// contains boxes the position and compares by value, so any Integer equal to the position
		// selects type 1.
		return itemTypes.contains(position) ? 1 : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
}
