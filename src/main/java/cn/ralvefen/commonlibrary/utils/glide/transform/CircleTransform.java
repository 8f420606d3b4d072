/*
 * Glide bitmap transformation that cuts the largest centred square out of a bitmap and draws it as
 * an anti-aliased circle on a transparent square. It reuses a bitmap from Glide's pool when one of
 * the right size is free.
 */
package cn.ralvefen.commonlibrary.utils.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 取图片中间的正方形，裁成圆形（头像用）
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For a 200x100 source, size is 100, dx is 50 and dy is 0, so the middle 100x100 square is
        // used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int dx = (toTransform.getWidth() - size) / 2;
        int dy = (toTransform.getHeight() - size) / 2;

        // A pooled bitmap of the same size and config is preferred over a new allocation.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            // 复用的 Bitmap 可能还留着上一张图
            result.eraseColor(Color.TRANSPARENT);
        }

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moving the shader by -dx,-dy lines the square's top-left corner up with the output's
        // (0,0).
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A circle of radius size/2 centred at (radius, radius) touches all four edges; the
        // corners outside it stay transparent.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id serves as the cache key, so every CircleTransform produces the same key.
        return getClass().getName();
    }
}
