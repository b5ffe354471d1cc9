/* Stand-in for the PDF viewer library's scroll handle type (see PDFView); nothing implements it here. */
package com.github.barteksc.pdfviewer.scroll;

/**
 * Declares no methods, unlike the library's ScrollHandle.
 */
public interface ScrollHandle {
}
