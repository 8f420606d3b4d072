/*
 * A TXCloudVideoView that can show or hide itself and keep its parent container's visibility in
 * line with its sibling video views.
 */
package cn.ralvefen.liteavsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播画面。播放器和推流器把画面渲染到这里。
 */
public class LiveVideoView extends TXCloudVideoView {

    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示或隐藏画面，所在的容器跟着变化：容器里还有可见的画面就显示容器，否则隐藏容器。
     */
    public void showRoot(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);

        // The view's own visibility is set first, so the scan below already sees the new state.
        ViewParent parent = getParent();
        // Without a ViewGroup parent, only this view changes.
        if (parent instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) parent;
            boolean hasVisibleVideo = false;
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                // Only sibling LiveVideoView children count; other views in the container never
                // keep it visible. For example, with two videos where one is hidden and this one
                // is shown, the container stays visible; once both are hidden, it is hidden.
                if (child instanceof LiveVideoView && child.getVisibility() == View.VISIBLE) {
                    hasVisibleVideo = true;
                    break;
                }
            }
            root.setVisibility(hasVisibleVideo ? View.VISIBLE : View.GONE);
        }
    }
}
