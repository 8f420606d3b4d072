/*
 * Drives a danmaku view from the master.flame danmaku library to show scrolling text and gift
 * messages. initConfig must run before setDanmakuView, which installs callbacks, prepares the view
 * with an empty parser and starts it once the view reports it is prepared. addDanmaku and
 * addDanmaKuShowTextAndImage build right-to-left scroll items on a private HandlerThread, timed
 * 1200 ms after the view's current time. The gift variant first loads the gift image with Glide
 * and embeds it as an ImageSpan. pause, resume, show and hide forward to the view, and destroy
 * quits the thread and releases the view.
 */
package cn.ralvefen.taizhouwawaji.game.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.model.GiftMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuMgr {
    private final Context mContext;
    private DanmakuContext mDanmakuContext;
    private IDanmakuView mDanmakuView;
    /**
     * The worker thread and its handler, on which items are created and added instead of on the
     * caller's thread.
     */
    private HandlerThread mDanmuThread;
    private Handler mDanmuHandler;

    public DanmakuMgr(Context context) {
        this.mContext = context;
        // Started in the constructor, so each instance owns a running thread until destroy quits
        // it.
        mDanmuThread = new HandlerThread("DamuThread");//新建一个弹幕处理线程
        mDanmuThread.start();
        mDanmuHandler = new Handler(mDanmuThread.getLooper());
    }

    /**
     * Proxy paired with the SpannedCacheStuffer. When an item is released, spanned text is
     * replaced by an empty string, so the released item no longer holds the spans and their
     * drawables.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku baseDanmaku, boolean b) {

        }

        @Override
        public void releaseResource(BaseDanmaku baseDanmaku) {
            // 去除cache
            if (baseDanmaku.text instanceof Spanned) {
                baseDanmaku.text = "";
            }
        }
    };

    /**
     * 初始化配置
     *
     * @param maxLine     最大行数
     * @param boardWidth  弹幕显示的面板宽度
     * @param isDimenRes  自定义的弹幕宽度，是否是资源Id
     */
    public void initConfig(int maxLine, int boardWidth, boolean isDimenRes) {
        // Creates a new context on each call; setDanmakuView has to follow so that a view is
        // prepared with it.
        mDanmakuContext = DanmakuContext.create();

        // With the flag set, boardWidth is a dimension resource id turned into pixels; otherwise
        // the number is used as given.
        if (isDimenRes) {
            boardWidth = mContext.getResources().getDimensionPixelSize(boardWidth);
        }

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Only the right-to-left scroll type gets a line limit here.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, maxLine);  // 滚动弹幕最大显示行数
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);


        // boardWidth is used only as the value argument of setDanmakuStyle with the stroke style.
        // Duplicate merging is off, so repeated texts stay separate items.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, boardWidth)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5f)
                .setDanmakuBold(true)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
    }

    /**
     * Throws when initConfig has not run, because prepare needs the context; calling it again
     * prepares the new view with the current context.
     */
    public void setDanmakuView(IDanmakuView danmakuView) {
        if (mDanmakuContext == null) {
            throw new IllegalStateException("Please call method [cn.ralvefen.taizhouwawaji.game.danmaku.DanmakuMgr.initConfig()] first");
        }
        this.mDanmakuView = danmakuView;
        initDanmakuView();
    }

    private void initDanmakuView() {
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku baseDanmaku) {

                }

                @Override
                public void prepared() {
                    // Playback begins only after the prepare call below completes and the view
                    // reports back.
                    mDanmakuView.start();
                }
            });

            // Every handler returns false, so this listener consumes no clicks.
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus iDanmakus) {
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus iDanmakus) {
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView iDanmakuView) {
                    return false;
                }
            });
            // The parser yields an empty set, so the view starts with no items and all content
            // comes through the two add methods.
            BaseDanmakuParser parser = new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };

            mDanmakuView.prepare(parser, mDanmakuContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void pause() {
        // Skipped until the view is prepared.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    public void resume() {
        // Resumes only a prepared, paused view, so a call with no earlier pause does nothing.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Quitting the looper discards runnables still queued on it. The view is then released and the
     * context dropped, so setDanmakuView needs initConfig again.
     */
    public void destroy() {
        if (mDanmuThread != null) {
            mDanmuThread.quit();
            mDanmuThread = null;
        }

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        mDanmakuContext = null;
    }

    //固定时间为1.2秒
    public void addDanmaku(String msg, int fontSize, boolean isDemenResId) {
        // With the flag set, fontSize is a dimension resource id resolved here on the caller's
        // thread; otherwise it is used as given.
        if (isDemenResId) {
            fontSize = mContext.getResources().getDimensionPixelSize(fontSize);
        }
        final String text = msg;
        // Final copies, because the posted runnable captures them after fontSize may have been
        // reassigned.
        final int finalSize = fontSize;
        if (mDanmuHandler != null) {
            mDanmuHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the danmaku thread. It returns early when the factory yields no item
                    // or no view is attached.
                    BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                    if (danmaku == null || mDanmakuView == null) {
                        return;
                    }
                    danmaku.text = text;
                    danmaku.padding = 5;
                    // Priority 0 leaves this item to the view's filtering, unlike the priority-1
                    // gift items.
                    danmaku.priority = 0;
                    danmaku.isLive = true;
                    // Scheduled 1200 ms after the view's clock; for example, at current time 5000
                    // the item is timed at 6200.
                    danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
                    danmaku.textSize = finalSize;
                    danmaku.textColor = Color.parseColor("#fe80ba");
                    danmaku.textShadowColor = Color.WHITE;
                    mDanmakuView.addDanmaku(danmaku);
                }
            });
        }
    }

    /**
     * 添加带礼物图片的弹幕
     *
     * @param giftMessage  礼物消息
     * @param fontSize     弹幕文字大小
     * @param isDremeResId 文字大小是否是资源Id
     * @param islive       是否为直播弹幕
     */
    public void addDanmaKuShowTextAndImage(final GiftMessage giftMessage, int fontSize
            , boolean isDremeResId, final boolean islive) {
        //弹幕的大小
        if (isDremeResId) {
            fontSize = mContext.getResources().getDimensionPixelSize(fontSize);
        }
        final int finalSize = fontSize;
        // The image is loaded at 200x200 and then drawn at 100x100 through its bounds. Only
        // onResourceReady is overridden, so a failed load adds no item.
        Glide.with(mContext).load(giftMessage.getImg()).override(200, 200)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        //设置图片的大小
                        resource.setBounds(0, 0, 100, 100);
                        final SpannableStringBuilder spannable = createSpannable(resource, giftMessage);
                        if (mDanmuHandler != null) {
                            mDanmuHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                                    danmaku.text = spannable;
                                    danmaku.padding = 5;
                                    danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
                                    // isLive comes from the caller here, while addDanmaku always
                                    // sets it true.
                                    danmaku.isLive = islive;
                                    danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
                                    danmaku.textSize = finalSize;
                                    // 0 is the fully transparent color value.
                                    danmaku.textShadowColor = 0;
                                    mDanmakuView.addDanmaku(danmaku);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the text as name, the three-char literal, num, one char, the six-char placeholder,
     * then one char and the receiver name. For a 3-char name and num "2", the prefix is 3+3+1+1 =
     * 8 chars, so the image covers indices 8 to 14.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, GiftMessage giftMessage) {
        String text = "bitmap";
        //图片占位文字位于 名字 + “赠送了” + 数量 + “个” 之后
        int bitmapStartIndex = giftMessage.getName().length() + 3 + giftMessage.getNum().length() + 1 ;
        int bitmapEndIndex = giftMessage.getName().length()
                + 3 + giftMessage.getNum().length() + 1 + text.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(giftMessage.getName()
                + "赠送了" + giftMessage.getNum() + "个");
        spannableString.append(text);
        // ImageSpan draws the drawable in place of the placeholder characters, using the 100x100
        // bounds set earlier.
        ImageSpan span = new ImageSpan(drawable);
        spannableString.setSpan(span, bitmapStartIndex, bitmapEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色
        spannableString.append(  "给"+giftMessage.getRecvName());

        // The end index adds 1 for the single char plus the receiver length, so the white span
        // covers the whole text. With a 2-char receiver in the example above it runs from 0 to 17.
        // The inclusive end would also extend it over any text appended later.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                R.color.white)), 0, bitmapEndIndex + 1 +giftMessage.getRecvName().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * A SpannedCacheStuffer variant whose stroke drawing does nothing and whose measuring defers
     * to the parent.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }


        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // 禁用描边绘制
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Only sets antialiasing on its own paint and draws nothing, so items get no
            // background.
            paint.setAntiAlias(true);
        }
    }
}
