/* Stand-in for the PDF viewer library's listener of the same name (see PDFView). */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
