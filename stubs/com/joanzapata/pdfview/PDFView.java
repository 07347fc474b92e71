/*
 * Stand-in for the PDF view library (not served, and it renders through native code built for
 * devices; a renderer): just the members that the app calls. It opens the asset, counts its pages
 * and calls the listeners; it draws no page.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private OnDrawListener drawListener;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawListener != null) {
            drawListener.onLayerDrawn(canvas, getWidth(), getHeight(), currentPage);
        }
    }

    public class Configurator {

        private final String assetName;
        private int defaultPage;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The argument is ignored and the view is unchanged, whereas the library's own PDFView
         * draws a minimap and, for enableSwipe, turns swiping between pages on or off.
         */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator onDraw(OnDrawListener onDraw) {
            this.onDraw = onDraw;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        /** Opens the asset and counts its pages; a missing asset throws. */
        public void load() {
            // Pages are counted by matching page objects in the file's raw bytes, and then the
            // listeners are called; no page is ever drawn, unlike the library, which renders each
            // page.
            int pages = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                Matcher matcher = PAGE.matcher(out.toString("ISO-8859-1"));
                while (matcher.find()) {
                    pages++;
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot open " + assetName, e);
            }
            drawListener = onDraw;
            currentPage = defaultPage;
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(defaultPage + 1, pages);
            }
            invalidate();
        }
    }
}
