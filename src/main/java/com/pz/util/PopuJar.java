/*
 * Builds a popup window whose content is a LinearLayout holding one TextView per added item, in
 * the order added. addPopuItem appends the item to the list and its view to the layout together,
 * so a view's index matches its item's position. A tap calls the listener, if set, with that
 * position and the item's action id, then dismisses the window.
 */
package com.pz.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of items (icon and title) shown at a view; a tap reports the item and closes the popup.
 * Orientation 0 lays the items out in a row, 1 in a column.
 */
public class PopuJar {

	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private final int mOrientation;
	private final List<PopuItem> mItems = new ArrayList<PopuItem>();
	private OnPopuItemClickListener mListener;
	private int mAnimStyle;

	public PopuJar(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;
		mTrack = new LinearLayout(context);
		// Any orientation other than 0 gives a vertical layout.
		mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mTrack.setBackgroundColor(Color.WHITE);
		// A focusable window sized to its content; the transparent background together with
		// outside touch lets a tap outside close it.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
	}

	public void addPopuItem(PopuItem item) {
		// Index this item will have, captured for its click handler.
		final int pos = mItems.size();
		mItems.add(item);
		// Uses 10dp padding and a 32dp icon: at density 2 that is 20px and 64px.
		int pad = ScreenUtil.dip2px(mContext, 10);
		TextView view = new TextView(mContext);
		view.setText(item.getTitle());
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(pad, pad, pad, pad);
		view.setCompoundDrawablePadding(pad);
		Drawable icon = item.getIcon();
		if (icon != null) {
			int size = ScreenUtil.dip2px(mContext, 32);
			icon.setBounds(0, 0, size, size);
			// In a row the icon sits above the title; in a column it sits to its left.
			if (mOrientation == HORIZONTAL) {
				view.setCompoundDrawables(null, icon, null, null);
			} else {
				view.setCompoundDrawables(icon, null, null, null);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// With no listener set, a tap only dismisses.
					mListener.onItemClick(PopuJar.this, pos, mItems.get(pos).getActionId());
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(view);
	}

	public PopuItem getPopuItem(int pos) {
		// Throws for a position outside the added items.
		return mItems.get(pos);
	}

	public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
		mListener = listener;
	}

	/** The window animation used from the next show; 0 keeps the default. */
	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	public void show(View anchor) {
		if (mAnimStyle != 0) {
			mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		}
		// Opens below the anchor view.
		mWindow.showAsDropDown(anchor);
	}

	public interface OnPopuItemClickListener {
		void onItemClick(PopuJar source, int pos, int actionId);
	}
}
