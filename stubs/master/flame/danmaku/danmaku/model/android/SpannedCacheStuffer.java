/*
 * Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (master.flame.danmaku.danmaku.model.android),
 * a renderer that no registry serves. Written from the app's caller (DanmakuMgr: new
 * SpannedCacheStuffer(), and a subclass overriding measure, drawStroke and drawBackground): a cache
 * stuffer for text that may hold spans (colours, an ImageSpan for a gift picture).
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Paint mClearPaint = new Paint();

    public SpannedCacheStuffer() {
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text != null ? danmaku.text : "";
        float width;
        float height;
        if (text instanceof Spanned) {
            // Spans (an image, other sizes) change the size, so the text is laid out.
            width = Layout.getDesiredWidth(text, paint);
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(width),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            height = layout.getHeight();
        } else {
            width = paint.measureText(text.toString());
            Paint.FontMetrics metrics = paint.getFontMetrics();
            height = metrics.descent - metrics.ascent;
        }
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = height + 2 * danmaku.padding;
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left + danmaku.padding, top + danmaku.padding - paint.ascent(), paint);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        // A cache bitmap is reused: the danmaku's area is cleared before its text goes in.
        canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, mClearPaint);
    }
}
