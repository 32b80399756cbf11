/*
 * Hosts an IndexListFragment in the view container and keeps a static reference to the current
 * instance, so other code can close it through onFinish.
 */
package com.pz.sub;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torletra.zxqc.R;

public class LivaActivity extends FragmentActivity {
	private FragmentManager manager;
	private IndexListFragment fragment;
	private static LivaActivity livaActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		livaActivity = this;
		fragment = new IndexListFragment();
		manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.view, fragment);
		ft.commit();
	}

	/**
	 * Must only be called while an instance exists; if livaActivity is null, this throws
	 * NullPointerException.
	 */
	public static void onFinish() {
		livaActivity.finish();
		livaActivity = null;
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points to this instance, so destroying an older
		// instance does not drop a newer one.
		if (livaActivity == this) {
			livaActivity = null;
		}
		super.onDestroy();
	}

}
