package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter that shows each item as a centred TextView; subclasses only supply the item text.
 */
public abstract class BankAbstractWheelTextAdapter implements BankWheelViewAdapter {

	/** Item text size in sp */
	private static final int TEXT_SIZE = 18;
	/** Vertical padding of an item in px */
	private static final int PADDING = 15;

	// Current context
	protected Context context;

	// data set observers
	private List<DataSetObserver> datasetObservers;

	/**
	 * Constructor
	 * @param context the current context
	 */
	protected BankAbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns text for specified item
	 * @param index the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = getTextView(convertView);
		CharSequence text = getItemText(index);
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	/** Reuses convertView when it is a TextView, otherwise creates a styled one */
	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TEXT_SIZE);
		textView.setGravity(Gravity.CENTER);
		textView.setLines(1);
		textView.setPadding(0, PADDING, 0, PADDING);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}
}
