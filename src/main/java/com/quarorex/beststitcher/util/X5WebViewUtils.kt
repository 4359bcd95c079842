/*
 * Captures an X5 WebView page into a Bitmap. getSize reports the scroll range, the no-argument
 * getScreenShot captures that whole range, and the region variant draws the full page into a
 * scaled canvas and then crops. Each path returns null for a null view, negative coordinates, a
 * missing X5 extension or a snapshot exception.
 */
package com.quarorex.beststitcher.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point

import base.utils.MyLogUtil

import com.tencent.smtt.sdk.WebView

fun WebView?.getSize(): Point? {
    return if (this == null) {
        null
    } else Point(this.computeHorizontalScrollRange(), this.computeVerticalScrollRange())
}

fun WebView?.getScreenShot(): Bitmap? {
    val size = getSize()
    return if (size == null) {
        null
    } else getScreenShot(0, 0, size.x, size.y)
}

/**
 * Coordinates are in scroll-range pixels; end values must lie within the range and exceed the
 * start values, or Bitmap.createBitmap throws.
 */
fun WebView?.getScreenShot(startX: Int, startY: Int, endX: Int, endY: Int): Bitmap? {
    return if (this == null || startX < 0 || startY < 0 || endX < 0 || endY < 0) {
        null
    } else {
        val size = getSize()
        if (size == null) {
            null
        } else {
            val width = size.x
            val height = size.y
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Maps content size onto the bitmap, e.g. content 400 wide with scroll range 1200
            // gives a scale of 3.
            canvas.scale(width.toFloat() / this.contentWidth, height.toFloat() / this.contentHeight)
            if (this.x5WebViewExtension == null) {
                // The bitmap is recycled before each early null return.
                BitmapUtils.recycleBitmap(bitmap)
                MyLogUtil.e("x5WebViewExtension is null !")
                return null
            }
            try {
                this.x5WebViewExtension.snapshotWholePage(canvas, false, false)
            } catch (e: Exception) {
                BitmapUtils.recycleBitmap(bitmap)
                MyLogUtil.e("x5 snapshotWholePage extension -> $e")
                return null
            }
            // The uncropped bitmap is returned only when the region covers the full scroll range.
            if (startX == 0 && startY == 0 && endX == width && endY == height) bitmap else Bitmap.createBitmap(
                bitmap,
                startX,
                startY,
                endX - startX,
                endY - startY
            )
        }
    }
}
