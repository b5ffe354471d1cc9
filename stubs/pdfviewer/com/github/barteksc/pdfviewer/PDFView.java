/*
 * Stand-in for the PDF viewer library's PDFView (com.github.barteksc:android-pdf-viewer), which is
 * not served here and renders through a native library. This plain View reads the PDF asset off
 * the main thread, counts its pages and reports to the listeners on the main thread. It draws
 * nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /**
         * This setter and the others here that only return this ignore their argument. The library
         * stores these settings and applies them when it renders.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Reads the asset on a worker thread; the result reaches the listeners on the main thread.
         */
        public void load() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int pages = 0;
                    Throwable error = null;
                    try (InputStream in = getContext().getAssets().open(assetName)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                        Matcher matcher = PAGE.matcher(text);
                        while (matcher.find()) {
                            pages++;
                        }
                        if (!text.startsWith("%PDF") || pages == 0) {
                            error = new IOException("Not a PDF file: " + assetName);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final int pageCount = pages;
                    final Throwable cause = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cause != null) {
                                if (onErrorListener != null) onErrorListener.onError(cause);
                            } else if (onLoadCompleteListener != null) {
                                onLoadCompleteListener.loadComplete(pageCount);
                                // Always reports page 0, even if defaultPage was set, whereas the
                                // library opens at the default page. onPageErrorListener is never
                                // called here.
                                if (onPageChangeListener != null) onPageChangeListener.onPageChanged(0, pageCount);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
