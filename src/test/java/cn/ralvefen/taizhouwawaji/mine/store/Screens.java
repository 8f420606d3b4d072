package cn.ralvefen.taizhouwawaji.mine.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the dolls and store tests: open screens as the app starts them, click, read lists. */
final class Screens {

    private Screens() {
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        StandIn.idle();
        return controller.get();
    }

    /** The user comes back to an open screen (from the one it started). */
    static void resume(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        StandIn.idle();
    }

    /** The screen that `from` started last, checked to be `type`, opened with the intent it was given. */
    static <T extends Activity> T next(final Activity from, Class<T> type) {
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The screen that the hub's row starts, opened. */
    static <T extends Activity> T fromHub(int row, Class<T> type) {
        MineActivity hub = open(MineActivity.class, null);
        click(hub, row);
        return next(hub, type);
    }

    /** Lets answers that nothing on screen waits for arrive (half a second). */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        StandIn.idleUntil(() -> System.currentTimeMillis() > end);
    }

    static void click(View view) {
        view.performClick();
        StandIn.idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Waits until the list holds count rows and lays them out. The main looper's clock moves on
     * meanwhile: several lists load from a refresh posted with a delay.
     */
    static RecyclerView rows(View list, final int count) {
        final RecyclerView rv = (RecyclerView) list;
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** The view with the id inside row position of a laid out list. */
    static View row(RecyclerView rv, int position, int id) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }
}
