/*
 * Base for wheel item adapters. Subclasses give the count and the text of each index, and
 * getItemView builds or reuses the row view and writes that text, centred, into the chosen
 * TextView.
 */
package com.mt.mttt.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Item views for a WheelView: each item is inflated from itemResource (or is a plain TextView
 * when itemResource is TEXT_VIEW_ITEM_RESOURCE), and the TextView itemTextResource, when not 0,
 * shows getItemText.
 */
public abstract class WheelAdapterBase {
	/**
	 * Sentinel for itemResource meaning no layout is inflated; a bare TextView is created instead.
	 */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected final Context context;
	protected final LayoutInflater inflater;
	protected final int itemResourceId;
	protected final int itemTextResourceId;

	protected WheelAdapterBase(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItemView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it; the caller adds it.
			view = itemResourceId == TEXT_VIEW_ITEM_RESOURCE ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = null;
		if (itemTextResourceId != 0) {
			// The cast fails if this id names a view that is not a TextView. A null result simply
			// leaves the text unset.
			textView = (TextView) view.findViewById(itemTextResourceId);
		} else if (view instanceof TextView) {
			textView = (TextView) view;
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			// Null text shows as empty.
			textView.setText(text != null ? text : "");
			textView.setGravity(Gravity.CENTER);
		}
		return view;
	}
}
