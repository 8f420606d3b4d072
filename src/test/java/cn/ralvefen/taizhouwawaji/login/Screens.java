package cn.ralvefen.taizhouwawaji.login;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.taizhouwawaji.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen (types, taps) and sees (the next screen, the latest toast). */
public class Screens {

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the main thread run what the tap posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StandIn.idle();
    }

    /** Waits until the activity starts another screen; returns that screen's class name. */
    public static String started(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the latest toast shows the text. */
    public static void toast(String text) {
        try {
            StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }
}
