package com.pz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.pz.sub.LoginActivity;
import com.pz.sub.PosterActivity;
import com.torletra.zxqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stand-in servers, launches the launcher
 * (PosterActivity), prints what each screen shows and writes its picture under target/screens/. From the login screen
 * it logs in as -Dlogin=name:password (default alice:123456, a user of the stand-in's data; -Dlogin= skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        TestSupport.startStubs();
        Activity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        TestSupport.show("1-poster", poster);
        poster.findViewById(R.id.skip).performClick();
        Activity screen = TestSupport.next(poster);
        TestSupport.settle(2000);
        TestSupport.show("2-" + screen.getClass().getSimpleName(), screen);
        String login = System.getProperty("login", "alice:123456");
        if (screen instanceof LoginActivity && login.contains(":")) {
            Activity from = screen;
            ((EditText) from.findViewById(R.id.login_name)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) from.findViewById(R.id.login_pwd)).setText(login.substring(login.indexOf(':') + 1));
            from.findViewById(R.id.login_btn).performClick();
            TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            Activity tab = TestSupport.next(from);
            TestSupport.settle(3000);
            TestSupport.show("3-" + tab.getClass().getSimpleName(), tab);
        }
    }
}
