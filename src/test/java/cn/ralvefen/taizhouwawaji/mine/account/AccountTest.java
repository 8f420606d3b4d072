package cn.ralvefen.taizhouwawaji.mine.account;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** The account pages' tests: the stand-in server per test and a few screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTest {

    @Rule
    public StandIn standIn = new StandIn();

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(View view) {
        view.performClick();
        StandIn.idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The class name of the screen the activity started last. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the list shows at least n rows and returns row i laid out. */
    static View row(View view, int n, int i) {
        RecyclerView list = (RecyclerView) view;
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The first TextView under root that shows the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A game that the claw machine finished for the user. */
    void gameEnded(String uid, boolean caught) {
        JsonObject game = new JsonObject();
        game.addProperty("uid", uid);
        game.addProperty("room_id", "1");
        game.addProperty("giftname", "小黄鸭");
        game.addProperty("needcoin", "20");
        game.addProperty("caught", caught);
        game.addProperty("ctime", 1765500000L);
        standIn.server.gameEnded(game);
    }

    /** The HTML that the screen's webView was given, or null. */
    static String html(Activity activity) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    static View view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
