/*
 * Follows the app from its launcher intent through the poster screen. The test checks that the
 * skip button counts down, that skip leads to login without a stored user id and to the tab screen
 * with one, and that the tab screen's download thread saves a poster the next launch shows.
 * Share's user id picks the route, so the test sets it and clears it between the three poster
 * screens.
 */
package com.pz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.TextView;

import com.pz.TestSupport;
import com.pz.application.ZhiBoApplication;
import com.pz.sub.LoginActivity;
import com.pz.sub.PosterActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The app starts from its launcher; the poster counts down and skip routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherCountsDownAndSkipRoutesByStoredUser() {
        TestSupport.startStubs();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZhiBoApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PosterActivity.class.getName(), launch.getComponent().getClassName());

        // Built from the launch intent, so it starts the way the launcher would start it.
        Activity poster = Robolectric.buildActivity(PosterActivity.class, launch).setup().get();
        TextView skip = poster.findViewById(R.id.skip);
        int first = count(poster, skip);
        // The number must drop within the wait, which shows the countdown is running.
        TestSupport.waitFor(() -> count(poster, skip) < first, 4000);
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());
        assertTrue(poster.isFinishing());

        // Any non-empty stored id counts as signed in for the skip route.
        Share.getInstance(app).putUser_ID("1");
        Activity again = Robolectric.buildActivity(PosterActivity.class, launch).setup().get();
        again.findViewById(R.id.skip).performClick();
        Intent tab = shadowOf(again).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());

        // Signed in, the tab screen saves the next start's poster; after log-out the next start shows it.
        Thread download = ReflectionHelpers.getField(Robolectric.buildActivity(TabActivity.class, tab).setup().get(), "thread");
        // The tab screen's field named thread is read by reflection and waited on until it ends,
        // so the poster file exists before it is checked.
        TestSupport.waitFor(() -> download.getState() == Thread.State.TERMINATED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "poster.jpg").exists());
        Share.getInstance(app).putUser_ID("");
        Activity third = Robolectric.buildActivity(PosterActivity.class, launch).setup().get();
        // The third poster uses the saved image as its page background, and with no user stored
        // its skip leads to login again.
        assertNotNull(((BitmapDrawable) third.findViewById(R.id.page).getBackground()).getBitmap());
        third.findViewById(R.id.skip).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /** The seconds the skip button shows ("N 跳过"). */
    private static int count(Activity poster, TextView skip) {
        // The text must be digits, a space, then the skip string. The number is parsed from the
        // part before the first space, so "5 跳过" gives 5.
        String text = skip.getText().toString();
        assertTrue(text, text.matches("\\d+ " + poster.getString(R.string.skip)));
        return Integer.parseInt(text.substring(0, text.indexOf(' ')));
    }
}
