/*
 * Keeps two parallel lists, strokes and their colours, which touch events fill in view
 * coordinates. onDraw paints the screenshot through mImageMatrix and then draws the strokes
 * without it. Because strokes live in view space, getAnnotatedBitmap draws them through the
 * inverse matrix onto a copy, which maps them onto the screenshot's pixels. The matrix is rebuilt
 * when the bitmap or the view size changes.
 */
package com.instabug.library.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the screenshot scaled to fit and lets the user draw strokes on it in the current colour.
 * getAnnotatedBitmap renders the strokes onto a copy at the screenshot's own size.
 */
public class AnnotationView extends View {

    /**
     * The constructor multiplies this by screen density; for example, 4 dp at density 2.0 is an 8
     * px stroke.
     */
    private static final float STROKE_WIDTH_DP = 4;

    private final List<Path> mPaths = new ArrayList<>();
    /**
     * Holds one colour for each entry of mPaths at the same index, so a new colour affects only
     * strokes begun after it is set.
     */
    private final List<Integer> mPathColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mImageMatrix = new Matrix();
    private Bitmap mBitmap;
    /**
     * Null between gestures, so a MOVE with no preceding DOWN adds nothing.
     */
    private Path mCurrentPath;
    private int mColor = Color.RED;

    public AnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        updateMatrix();
        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void clear() {
        mPaths.clear();
        mPathColors.clear();
        mCurrentPath = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        mImageMatrix.reset();
        // Before layout the view is 0 by 0 and the matrix stays identity; onSizeChanged rebuilds
        // it once a size exists.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales evenly to fit and centres the image. Example: a 1080x1920 bitmap in a
            // 540x1200 view scales by 0.5 to 540x960 and is shifted 120 px down.
            mImageMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each DOWN starts a new stroke and stores the current colour beside it, so both
                // lists keep the same length.
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                mPaths.add(mCurrentPath);
                mPathColors.add(mColor);
                break;
            case MotionEvent.ACTION_MOVE:
            // UP adds the last point and then ends the stroke.
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(x, y);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mCurrentPath = null;
                }
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mImageMatrix, null);
        }
        drawPaths(canvas);
    }

    private void drawPaths(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            // The Paint is shared, so its colour is reset for each stroke.
            mPaint.setColor(mPathColors.get(i));
            canvas.drawPath(mPaths.get(i), mPaint);
        }
    }

    /**
     * The screenshot with the strokes, at the screenshot's size; null when there is no screenshot.
     */
    public Bitmap getAnnotatedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // A Canvas needs a mutable bitmap, so the strokes go onto a mutable ARGB_8888 copy and the
        // shown bitmap stays untouched.
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix viewToImage = new Matrix();
        // With the 0.5 scale and 120 px offset above, view point (270, 600) maps to bitmap pixel
        // (540, 960), and the 8 px stroke width doubles to 16.
        mImageMatrix.invert(viewToImage);
        canvas.concat(viewToImage);
        drawPaths(canvas);
        return result;
    }
}
