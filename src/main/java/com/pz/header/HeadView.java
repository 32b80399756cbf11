/*
 * Inflates the refresh header layout and keeps its text, arrow image and progress bar in public
 * fields that the screens change directly.
 */
package com.pz.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletra.zxqc.R;

/**
 * The pull-to-refresh header: an arrow, a spinner and a text that the screens set while pulling.
 */
public class HeadView {

	public TextView textView;
	public ImageView imageView;
	public ProgressBar progressBar;
	private final Context context;

	public HeadView(Context context) {
		this.context = context;
	}

	/**
	 * The fields are null until this runs, and each call points them at the newly inflated view;
	 * attachToRoot is false, so the caller must add the returned view itself.
	 */
	public View createHeaderView(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.head_view, parent, false);
		textView = (TextView) view.findViewById(R.id.head_text);
		imageView = (ImageView) view.findViewById(R.id.head_image);
		progressBar = (ProgressBar) view.findViewById(R.id.head_progressbar);
		return view;
	}
}
