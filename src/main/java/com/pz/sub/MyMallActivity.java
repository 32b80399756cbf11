/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;

public class MyMallActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
