/*
 * Touch-driven drawing surface for a signature inside a SignatureDialog. Strokes build up in a
 * Path while the finger moves and are drawn live over a backing Bitmap. On finger-up the path is
 * painted into that bitmap and reset, so the bitmap returned by getBitmap holds every finished
 * stroke. The bitmap starts at display size on a white background and is only ever enlarged. Any
 * touch marks the dialog as confirmed.
 */
package com.lanvilio.umspay.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

class SignatureView extends SurfaceView {
    /**
     * Paint for drawing on the canvas.
     */
    private Paint paint;

    /**
     * x, y coordinates of the last touch point.
     */
    private float lastX, lastY;

    /**
     * Path for storing drawing.
     */
    private Path path;

    /**
     * Canvas for drawing stuff.
     */
    private Canvas canvas;

    /**
     * Bitmap for saving signature.
     */
    private Bitmap bitmap;

    final SignatureDialog dialog;

    /**
     * The dialog must be assigned before initPaint runs, because initPaint reads dialog.context.
     */
    public SignatureView(SignatureDialog signatureDialog, Context context) {
        super(context);
        dialog = signatureDialog;
        initPaint();
    }

    /**
     * Initializes Paint and Path objects.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(6.0F);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        path = new Path();
        WindowManager wm = (WindowManager) dialog.context
                .getSystemService(Context.WINDOW_SERVICE);
        // Sized to the full display, and later grown by onSizeChanged only if the view is larger.
        bitmap = Bitmap.createBitmap(wm.getDefaultDisplay().getWidth(), wm
                .getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    /**
     * Returns the current signature Bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Clears the signature canvas.
     */
    public void clearCanvas() {
        if (canvas != null) {
            // Drawing the paint in white and then restoring black leaves the stroke color
            // unchanged for the next stroke.
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            paint.setColor(Color.BLACK);
            canvas.drawColor(Color.WHITE);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws finished strokes from the bitmap first, then the stroke in progress on top.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int curW = bitmap != null ? bitmap.getWidth() : 0;
        int curH = bitmap != null ? bitmap.getHeight() : 0;
        // Example: with a 1080x1920 bitmap and a 1000x800 view, nothing changes. A 1200x800 view
        // gets a 1200x1920 bitmap with the old pixels copied to the top-left corner.
        if (curW >= w && curH >= h) {
            return;
        }

        if (curW < w)
            curW = w;
        if (curH < h)
            curH = h;

        Bitmap newBitmap = Bitmap
                .createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newBitmap);
        if (bitmap != null) {
            newCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        bitmap = newBitmap;
        canvas = newCanvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;
                path.moveTo(lastX, lastY);
                break;

            case MotionEvent.ACTION_MOVE:
                // Uses the previous point as the control point and the new point as the end point,
                // which draws a curved stroke through the touch samples.
                path.quadTo(lastX, lastY, eventX, eventY);
                lastX = eventX;
                lastY = eventY;
                break;

            case MotionEvent.ACTION_UP:
                // Draw at last point.
                canvas.drawPath(path, paint);
                // Resetting after committing the stroke to the bitmap keeps onDraw from drawing it
                // twice and starts the next stroke empty.
                path.reset();
                break;
        }

        invalidate();
        // Set on every touch event, including a bare tap, so confirmed means only that the user
        // has touched the view.
        dialog.confirmed = true;
        return true;
    }
}
