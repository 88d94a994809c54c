// Stand-in for the vendor camera overlay base view: it draws what the subclass draws, keeps the guide rectangle
// and hands edge-search results to its listener.
package com.quariro.mobile.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class CameraOverlayView extends View {
    public interface FoundEdgeCallbackListener {
        void callback(boolean success, Point[] points);
    }

    protected Rect mGuideRect = new Rect();
    private FoundEdgeCallbackListener foundEdgeListener;

    public CameraOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawOverlayView(canvas);
    }

    protected void onDrawOverlayView(Canvas canvas) {
    }

    public Rect getGuideRect() { return mGuideRect; }

    public Rect getScreenRoi() { return new Rect(0, 0, getWidth(), getHeight()); }

    public void setFoundEdgeCallbackListener(FoundEdgeCallbackListener listener) { foundEdgeListener = listener; }

    public void foundEdgeCallBack(boolean success, Point[] points) {
        if (foundEdgeListener != null) foundEdgeListener.callback(success, points);
    }
}
