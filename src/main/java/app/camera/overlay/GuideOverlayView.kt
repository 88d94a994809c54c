/*
 * Draws a camera guide: the area outside a centered guide rectangle is dimmed and each corner gets
 * a short L-shaped mark. onLayout centers mGuideRect using the size given to setGuideSize, takes
 * mrzRect from its lower part and fills edgeLines; onDrawOverlayView paints four dim strips, then
 * the corner lines. These are rebuilt only when layout reports changed bounds.
 */
package app.camera.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import com.quariro.mobile.view.overlay.CameraOverlayView

/**
 * 카메라 가이드 화면
 */
class GuideOverlayView constructor(context: Context) : CameraOverlayView(context) {
    /**
     * Only its width and height are read; the left and top passed in never place the box.
     */
    private val guideSize = Rect()
    val mrzRect = Rect()
    /**
     * Eight segments of four floats (x0, y0, x1, y1), two arms per corner.
     */
    private val edgeLines = FloatArray(16 * 2)
    /**
     * 20dp in pixels, e.g. 40px at density 2.0.
     */
    private val cornerLength =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)
    private var edgeOffset = strokeWidth / 2f

    var mDimPaint: Paint
    var mEdgePaint: Paint

    /**
     * 가이드 박스 크기 설정
     */
    fun setGuideSize(left: Int, top: Int, right: Int, bottom: Int) {
        guideSize.set(left, top, right, bottom)
        // Only redraws; mGuideRect follows the new size at the next onLayout with changed true.
        invalidate()
    }

    fun setGuideColor(colorInt: Int) {
        // No invalidate here, so the new color shows on the next draw.
        mEdgePaint.color = colorInt
    }

    override fun onDrawOverlayView(canvas: Canvas) {
        val width = width
        val height = height

        // Top and bottom strips span only between the side strips, so no area is dimmed twice.
        canvas.drawRect(0f, 0f, mGuideRect.left.toFloat(), height.toFloat(), mDimPaint)
        // party right
        canvas.drawRect(mGuideRect.right.toFloat(), 0f, width.toFloat(), height.toFloat(), mDimPaint)
        // party top
        canvas.drawRect(mGuideRect.left.toFloat(), 0f, mGuideRect.right.toFloat(), mGuideRect.top.toFloat(), mDimPaint)
        // party bottom
        canvas.drawRect(mGuideRect.left.toFloat(), mGuideRect.bottom.toFloat(), mGuideRect.right.toFloat(), height.toFloat(), mDimPaint)

        canvas.drawLines(edgeLines, mEdgePaint)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Unchanged bounds keep the earlier mGuideRect, mrzRect and edgeLines.
        if (!changed)
            return

        val width = width
        val height = height

        // Halves round down: a 401px view with a 300px guide gives paddingX 50 and a 301px-wide
        // rect.
        val paddingX = (width - guideSize.width()) / 2
        val paddingY = (height - guideSize.height()) / 2
        mGuideRect.set(paddingX, paddingY, width - paddingX, height - paddingY)

        // 하단 영역에 MRZ
        mrzRect.left = mGuideRect.left
        // Lowest 26.5% of the box; a 200px-high rect at top 50 gives 50 + 147 = 197.
        mrzRect.top = mGuideRect.top + (mGuideRect.height() * 0.735).toInt()
        mrzRect.right = mGuideRect.right
        mrzRect.bottom = mGuideRect.bottom

        // Top left
        edgeLines[0x0]  = mGuideRect.left - edgeOffset
        edgeLines[0x1]  = mGuideRect.top.toFloat()
        edgeLines[0x2]  = mGuideRect.left + cornerLength
        edgeLines[0x3]  = mGuideRect.top.toFloat()
        edgeLines[0x4]  = mGuideRect.left.toFloat()
        edgeLines[0x5]  = mGuideRect.top.toFloat()
        edgeLines[0x6]  = mGuideRect.left.toFloat()
        edgeLines[0x7]  = mGuideRect.top + cornerLength

        // Top right
        edgeLines[0x8]  = mGuideRect.right + edgeOffset
        edgeLines[0x9]  = mGuideRect.top.toFloat()
        // Right arms run leftward and bottom arms upward, so every arm points into the box.
        edgeLines[0xa]  = mGuideRect.right - cornerLength
        edgeLines[0xb]  = mGuideRect.top.toFloat()
        edgeLines[0xc]  = mGuideRect.right.toFloat()
        edgeLines[0xd]  = mGuideRect.top.toFloat()
        edgeLines[0xe]  = mGuideRect.right.toFloat()
        edgeLines[0xf]  = mGuideRect.top + cornerLength

        // Bottom left
        edgeLines[0x10] = mGuideRect.left - edgeOffset
        edgeLines[0x11] = mGuideRect.bottom.toFloat()
        edgeLines[0x12] = mGuideRect.left + cornerLength
        edgeLines[0x13] = mGuideRect.bottom.toFloat()
        edgeLines[0x14] = mGuideRect.left.toFloat()
        edgeLines[0x15] = mGuideRect.bottom.toFloat()
        edgeLines[0x16] = mGuideRect.left.toFloat()
        edgeLines[0x17] = mGuideRect.bottom - cornerLength

        // Bottom right
        edgeLines[0x18] = mGuideRect.right + edgeOffset
        edgeLines[0x19] = mGuideRect.bottom.toFloat()
        edgeLines[0x1a] = mGuideRect.right - cornerLength
        edgeLines[0x1b] = mGuideRect.bottom.toFloat()
        edgeLines[0x1c] = mGuideRect.right.toFloat()
        edgeLines[0x1d] = mGuideRect.bottom.toFloat()
        edgeLines[0x1e] = mGuideRect.right.toFloat()
        edgeLines[0x1f] = mGuideRect.bottom - cornerLength
    }

    init {
        // 가이드 영역 설정
        mGuideRect = Rect()

        mDimPaint = Paint()
        mDimPaint.setColor(-0x67000000)

        mEdgePaint = Paint()
        mEdgePaint.setColor(Color.parseColor("#6488ff"))
        mEdgePaint.setStyle(Paint.Style.FILL)
        mEdgePaint.setStrokeWidth(strokeWidth)
        mEdgePaint.setDither(true)
        mEdgePaint.setAntiAlias(true)

        mDimPaint = Paint()
        // Translucent dark gray with alpha 0xc8 of 0xff, used for the dim strips.
        mDimPaint.color = Color.argb(0xc8, 0x24, 0x24, 0x24)
    }
}
