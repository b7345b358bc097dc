/*
 * Command-line runner that starts the app under Robolectric and prints its view tree. main starts
 * a local weather server when no base URL is given, then runs the Launch test class through
 * JUnitCore so that Robolectric's runner sets up the application. It prints any failure traces and
 * exits with 0 on success or 1 on failure. Launch builds the activity, lets queued work run for
 * about a second, then prints the visible views depth first.
 */
package mydiary.soulfromhell.com.diary.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import mydiary.soulfromhell.com.diary.weatherserver.WeatherServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host (Robolectric: the manifest's DiaryApplication, then the activity
 * named by -Dactivity, MainActivity by default) and prints the screen's view tree with its texts.
 */
public class RunApp {

    public static void main(String[] args) throws IOException {
        // The weather stand-in on 127.0.0.1, unless -Dweather.base.url already names a server.
        WeatherServer weather = null;
        // A base URL passed with -D is used as it is, and then no local server is started or
        // stopped.
        if (System.getProperty(WeatherServer.BASE_URL_PROPERTY) == null) {
            weather = WeatherServer.start();
            System.setProperty(WeatherServer.BASE_URL_PROPERTY, weather.getBaseUrl());
        }
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "RunApp: OK" : "RunApp: FAILED");
        if (weather != null) {
            weather.stop();
        }
        // The exit status carries the result: 0 when the launch passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String name = System.getProperty("activity", "mydiary.soulfromhell.com.diary.ui.MainActivity");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(c).setup().get();
            // Five rounds of a 200 ms sleep and a main looper idle give background streams time to
            // post their results before the tree is printed.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(200);
                ShadowLooper.idleMainLooper();
            }
            print(activity.getWindow().getDecorView(), "");
        }

        private static void print(View view, String indent) {
            // Each line holds the class, then the #id name, the quoted text, the bounds and the
            // state, for example android.widget.TextView #diary_title "Hello" [0,0 200x40].
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // an id without a resource name
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                    .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
            if (view.getVisibility() != View.VISIBLE) {
                line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            }
            System.out.println(line);
            // Children of gone or invisible groups are not printed; the group's own line carries
            // the marker.
            if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
