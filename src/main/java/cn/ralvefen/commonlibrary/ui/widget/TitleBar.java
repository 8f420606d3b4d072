/*
 * Title bar view that inflates its own layout into itself and exposes the title, right text and
 * right image widgets. The constructor reads the tb_* attributes and reveals the right-side
 * widgets only when a value is given. leftExit reveals the back control and wires it to finish an
 * Activity.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvefen.taizhouwawaji.R;

/**
 * 标题栏：左侧返回（调用 leftExit 后显示）、居中标题、右侧文字或图标。
 * 标题、右侧文字和图标在布局里用 tb_title / tb_rightText / tb_rightImage 设置，代码里通过公开的控件修改。
 */
public class TitleBar extends RelativeLayout {

    private static final int MIN_HEIGHT_DP = 48;

    public final TextView titleText;
    public final TextView rightText;
    public final ImageView rightImage;
    private final TextView mLeftExit;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the inflated children the bar's own children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        mLeftExit = (TextView) findViewById(R.id.common_title_left);
        titleText = (TextView) findViewById(R.id.common_title_text);
        rightText = (TextView) findViewById(R.id.common_title_right_text);
        rightImage = (ImageView) findViewById(R.id.common_title_right_image);
        // The minimum height is converted from 48dp to pixels; at density 2.0 that is 96px.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_HEIGHT_DP,
                getResources().getDisplayMetrics()));
        // A background set in the layout or style is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        // Reading the attributes with defStyleAttr lets a theme style supply them as well as the
        // layout tag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        try {
            // A missing tb_title gives null, which sets an empty title.
            titleText.setText(a.getString(R.styleable.TitleBar_tb_title));
            String right = a.getString(R.styleable.TitleBar_tb_rightText);
            // The right text is shown only when the attribute is non-empty; otherwise its
            // visibility stays as the inflated layout sets it. The image below follows the same
            // rule.
            if (!TextUtils.isEmpty(right)) {
                rightText.setText(right);
                rightText.setVisibility(VISIBLE);
            }
            Drawable image = a.getDrawable(R.styleable.TitleBar_tb_rightImage);
            if (image != null) {
                rightImage.setImageDrawable(image);
                rightImage.setVisibility(VISIBLE);
            }
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if a setter throws.
            a.recycle();
        }
    }

    /**
     * 显示左侧返回，点击关闭 activity
     */
    public void leftExit(final Activity activity) {
        mLeftExit.setVisibility(VISIBLE);
        // The listener holds the given Activity for as long as the bar lives.
        mLeftExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 右侧文字和图标的点击
     */
    public void setRightOnClickListener(OnClickListener listener) {
        // One listener serves both widgets, so it fires whichever of them is tapped.
        rightText.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }
}
