package com.pz.socket;

import android.content.Context;

/**
 * Holds the application context that the chat client sends its broadcasts from.
 */
public class NetManager {

	private static NetManager instance;
	private Context context;

	public static synchronized NetManager instance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	Context getContext() {
		return context;
	}
}
