/*
 * Draws a horizontal dashed line across the middle of the view, colored by a left-to-right
 * gradient. The gradient holds the begin color over the first 30% of the width, blends between 30%
 * and 70%, and holds the end color over the rest. The shader depends on the width, so it is
 * rebuilt on every size change and whenever setColors changes the colors.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvefen.taizhouwawaji.R;

public class DashLineView extends View {
    private Paint mPaint;
    //虚线的偏移量
    int count = 0;
    private Path mPath;
    private int[] colors;

    /**
     * Only the XML-inflation constructor exists, so the view is created from a layout.
     */
    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 定义画线的颜色
        mPaint.setColor(getResources().getColor(R.color.colorAccent));
        //设置类型
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        //定义为虚线 第一个参数表示实线长度 第二个参数表示空白长度。
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, count));

        mPath = new Path();

        int red = ContextCompat.getColor(getContext(), R.color.app_pink);
        int bule = ContextCompat.getColor(getContext(), R.color.app_blue);
        // The colors are repeated in pairs to match the four gradient stops, which gives solid
        // ends with a blended middle.
        colors = new int[]{red, red, bule, bule};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;

        // The path is reset on each draw so that it always holds one segment matching the current
        // size.
        mPath.reset();
        mPath.moveTo(0, centerY);
        mPath.lineTo(getWidth(), centerY);

        //画线
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The positions 0, 0.3, 0.7 and 1 match the four colors. For a width of 200 this gives the
        // begin color up to 60 px, a blend up to 140 px, and the end color to 200 px.
        Shader myShader = new LinearGradient(0,0, getWidth(), 0, colors,
                new float[]{0,0.3f,0.7f,1.0f}, Shader.TileMode. CLAMP);
        mPaint.setShader(myShader);
    }

    /**
     * Takes color resource ids. The shader holds a copy of the colors, so it is built again and
     * the line redrawn.
     */
    public void setColors(int begin, int end) {
        int beginColor = ContextCompat.getColor(getContext(), begin);
        int endColor = ContextCompat.getColor(getContext(), end);

        colors[0] = beginColor;
        colors[1] = beginColor;
        colors[2] = endColor;
        colors[3] = endColor;
        // Calling onSizeChanged with the current size rebuilds the shader from the updated array
        // without waiting for a real resize.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
