package com.pz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.pz.sub.LoginActivity;
import com.pz.sub.PosterActivity;
import com.torletra.zxqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stand-in servers, launches the launcher
 * (PosterActivity), prints what each screen shows and writes its picture under target/screens/. From the login screen
 * it logs in as -Dlogin=name:password (default alice:123456, a user of the stand-in's data; -Dlogin= skips it), then
 * opens the first live room and its host's profile, and goes live from the Me tab. Pictures are drawn at xhdpi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class StartApp {

    @Test
    public void start() {
        TestSupport.startStubs();
        Activity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        TestSupport.show("1-poster", poster);
        poster.findViewById(R.id.skip).performClick();
        Activity screen = showNext("2-", poster);
        String login = System.getProperty("login", "alice:123456");
        if (screen instanceof LoginActivity && login.contains(":")) {
            ((EditText) screen.findViewById(R.id.login_name)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.login_pwd)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.login_btn).performClick();
            Activity tab = showNext("3-", screen);

            // The live tab: the first room, then its host's profile.
            tab.findViewById(R.id.tabBar_zhibo).performClick();
            TestSupport.waitFor(() -> tab.findViewById(R.id.index_list_view) != null
                    && tab.findViewById(R.id.index_list_view).findViewById(R.id.play_list_shu_L_image) != null);
            View lives = tab.findViewById(R.id.index_list_view);
            lives.findViewById(R.id.play_list_shu_L_image).performClick();
            showNext("4-", tab);
            lives.findViewById(R.id.play_list_shu_L_lin).performClick();
            showNext("5-", tab);

            // Going live from the Me tab, with the device's location on.
            shadowOf(tab.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            tab.findViewById(R.id.tabBar_geren).performClick();
            TestSupport.waitFor(() -> tab.findViewById(R.id.personal_name) != null && !TestSupport.text(tab, R.id.personal_name).isEmpty());
            tab.findViewById(R.id.personal_start).performClick();
            Activity before = showNext("6-", tab);
            before.findViewById(R.id.before_kaishi).performClick();
            showNext("7-", before);
        }
    }

    /** Opens and shows the screen that the activity started last, once its answers are in. */
    private static Activity showNext(String prefix, Activity from) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity screen = TestSupport.next(from);
        TestSupport.settle(3000);
        TestSupport.show(prefix + screen.getClass().getSimpleName(), screen);
        return screen;
    }
}
