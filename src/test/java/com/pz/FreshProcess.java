package com.pz;

import com.android.volley.RequestQueue;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHttpRequest;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric makes a new ZhiBoApplication for each test, but the app's classes and their statics stay loaded. Before
 * the next test's application is made, this ends what the last one's process would have taken with it: its Volley
 * queue (whose threads would run on) and the image loader bound to that queue. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        RequestQueue queue = ZhiBoApplication.getQueue();
        if (queue != null) {
            queue.stop();
        }
        ReflectionHelpers.setStaticField(VolleyHttpRequest.class, "imageLoader", null);
    }
}
