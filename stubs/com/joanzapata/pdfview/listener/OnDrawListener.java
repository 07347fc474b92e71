/*
 * Stand-in for the PDF view library (not served, and it renders through native code built for
 * devices; a renderer): just the members that the app calls. It opens the asset, counts its pages
 * and calls the listeners; it draws no page.
 */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
