/*
 * Runs the app under Robolectric with AppRunner: it starts the geotag server, builds ScreenSplash
 * and polls until the splash starts another screen or shows a dialog. A dialog's message is
 * printed and the run ends there. Otherwise the started screen is built from its intent, and its
 * class name and the text of each button are printed. The server is stopped in finally on every
 * path.
 */
package pk.gov.valletia.oilandenergydepartment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import geotag.GeotagServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, under Robolectric, against the geotag server stand-in: launches
 * ScreenSplash, lets its work finish and prints the screen it opens with its buttons' texts.
 */
@RunWith(AppRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GeotagServer server = GeotagServer.start();
        try {
            Robolectric.buildActivity(ScreenSplash.class).setup();
            Intent next = null;
            // At most 400 rounds of 50 ms, about 20 seconds; the loop ends on the first started
            // intent.
            for (int i = 0; i < 400 && next == null; i++) {
                Thread.sleep(50);
                // Idling runs the work posted to the main thread, such as messages from the
                // splash's background thread, which would otherwise never be delivered.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // A dialog with no next screen means the splash stopped to show a message; the
                // return still runs the finally block.
                if (next == null && ShadowAlertDialog.getLatestAlertDialog() != null) {
                    System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                    return;
                }
            }
            // The class is looked up by the intent's name and the intent itself is passed along,
            // so whatever screen the splash chose starts with its extras.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printButtons(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks depth-first in child order; a Button is printed and not descended into, and one with
     * empty text gets a placeholder line.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            CharSequence text = ((Button) view).getText();
            System.out.println("Button: " + (text.length() > 0 ? text : "(its picture bears the name)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
