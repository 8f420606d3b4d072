/*
 * A View that draws nothing of its own; only the attribute-set constructor, which layout inflation
 * calls, keeps the context and builds a red, anti-aliased, fill-style Paint inside init.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MessageNoticeView extends View{
    private Context mContext;

    public MessageNoticeView(Context context) {
        super(context);
    }

    public MessageNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        Paint p = new Paint();
        p.setColor(Color.RED);// 设置红色

        p.setStrokeWidth(1);
        p.setAntiAlias(true);// 消除锯齿
        p.setStyle(Paint.Style.FILL);

    }


}
