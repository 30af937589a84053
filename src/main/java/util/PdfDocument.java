/*
 * Opens a PDF file read-only and exposes page count, page size and rendering through one of two
 * backends chosen once by SDK level: Android's PdfRenderer from Lollipop on, PdfiumCore before it.
 * On the PdfRenderer path a page must be opened with openPage before getPageWidth, getPageHeight
 * or renderPage, since those use the stored page, and PdfRenderer allows one open page at a time,
 * so closePage must come before the next openPage. On the Pdfium path the pageIndex arguments pick
 * the page instead. close releases the backend, then the file descriptor.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class PdfDocument {
    private ParcelFileDescriptor fileDescriptor;
    private int pageCount;
    /**
     * Assigned only by openPage on the PdfRenderer path, so it stays null on the Pdfium path.
     */
    private PdfRenderer.Page page;
    private com.shockwave.pdfium.PdfDocument pdfDocument;
    private PdfiumCore pdfium;
    private PdfRenderer renderer;
    /**
     * Fixed in the constructor; every method but getPageCount branches on it to pick the backend.
     */
    private boolean useNewApi;

    public PdfDocument(Context context, File file) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        // PdfRenderer exists from API 21, which is Lollipop.
        this.useNewApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        this.fileDescriptor = descriptor;
        if (this.useNewApi) {
            Intrinsics.checkNotNull(descriptor);
            try {
                this.renderer = new PdfRenderer(descriptor);
            } catch (IOException | RuntimeException e) {
                // An unreadable document leaves no descriptor open.
                descriptor.close();
                throw e;
            }
            Intrinsics.checkNotNull(this.renderer);
            // Read once and cached, so getPageCount never touches the backend.
            this.pageCount = this.renderer.getPageCount();
            return;
        }
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        this.pdfium = pdfiumCore;
        Intrinsics.checkNotNull(pdfiumCore);
        try {
            this.pdfDocument = pdfiumCore.newDocument(this.fileDescriptor);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
        }
        this.pageCount = pdfiumCore.getPageCount(this.pdfDocument);
    }

    public final void close() throws IOException {
        if (this.useNewApi) {
            PdfRenderer pdfRenderer = this.renderer;
            Intrinsics.checkNotNull(pdfRenderer);
            pdfRenderer.close();
        } else {
            PdfiumCore pdfiumCore = this.pdfium;
            Intrinsics.checkNotNull(pdfiumCore);
            pdfiumCore.closeDocument(this.pdfDocument);
        }
        // The descriptor is closed last, after the backend that reads from it.
        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
        Intrinsics.checkNotNull(parcelFileDescriptor);
        parcelFileDescriptor.close();
    }

    public final void closePage() {
        // On the Pdfium path closePage does nothing.
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            page.close();
        }
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    /**
     * On the PdfRenderer path, pageIndex is ignored and the open page's height is returned.
     */
    public final int getPageHeight(int pageIndex) {
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            return page.getHeight();
        }
        PdfiumCore pdfiumCore = this.pdfium;
        Intrinsics.checkNotNull(pdfiumCore);
        return pdfiumCore.getPageHeight(this.pdfDocument, pageIndex);
    }

    /**
     * On the PdfRenderer path, pageIndex is ignored and the open page's width is returned.
     */
    public final int getPageWidth(int pageIndex) {
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            return page.getWidth();
        }
        PdfiumCore pdfiumCore = this.pdfium;
        Intrinsics.checkNotNull(pdfiumCore);
        return pdfiumCore.getPageWidth(this.pdfDocument, pageIndex);
    }

    public final void openPage(int pageIndex) {
        if (!this.useNewApi) {
            PdfiumCore pdfiumCore = this.pdfium;
            if (pdfiumCore != null) {
                pdfiumCore.openPage(this.pdfDocument, pageIndex);
                return;
            }
            return;
        }
        PdfRenderer pdfRenderer = this.renderer;
        Intrinsics.checkNotNull(pdfRenderer);
        // The previous page reference is overwritten, so closePage only reaches the most recently
        // opened page.
        this.page = pdfRenderer.openPage(pageIndex);
    }

    public final void renderPage(Bitmap bmp, int pageIndex) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            // A null clip and transform draw the page over the whole bitmap.
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        } else {
            PdfiumCore pdfiumCore = this.pdfium;
            Intrinsics.checkNotNull(pdfiumCore);
            // Draws from origin 0,0 across the bitmap's full width and height.
            pdfiumCore.renderPageBitmap(this.pdfDocument, bmp, pageIndex, 0, 0, bmp.getWidth(), bmp.getHeight());
        }
    }
}
