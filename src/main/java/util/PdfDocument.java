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

/**
 * Uses PdfRenderer on API 21 and above, otherwise PdfiumCore. On the PdfRenderer path, openPage
 * must come before page size, render or closePage calls.
 */
public final class PdfDocument {
    private ParcelFileDescriptor fileDescriptor;
    private int pageCount;
    private PdfRenderer.Page page;
    private com.shockwave.pdfium.PdfDocument pdfDocument;
    private PdfiumCore pdfium;
    private PdfRenderer renderer;
    private boolean useNewApi;

    public PdfDocument(Context context, File file) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        // PdfRenderer is available only from API 21.
        this.useNewApi = Build.VERSION.SDK_INT >= 21;
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
        ParcelFileDescriptor parcelFileDescriptorOpen = ParcelFileDescriptor.open(file, 268435456);
        this.fileDescriptor = parcelFileDescriptorOpen;
        if (this.useNewApi) {
            Intrinsics.checkNotNull(parcelFileDescriptorOpen);
            try {
                this.renderer = new PdfRenderer(parcelFileDescriptorOpen);
            } catch (IOException | RuntimeException e) {
                // An unreadable document leaves no descriptor open.
                parcelFileDescriptorOpen.close();
                throw e;
            }
            Intrinsics.checkNotNull(this.renderer);
            this.pageCount = this.renderer.getPageCount();
            return;
        }
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        this.pdfium = pdfiumCore;
        Intrinsics.checkNotNull(pdfiumCore);
        try {
            this.pdfDocument = pdfiumCore.newDocument(this.fileDescriptor);
        } catch (IOException | RuntimeException e) {
            parcelFileDescriptorOpen.close();
            throw e;
        }
        PdfiumCore pdfiumCore2 = this.pdfium;
        Intrinsics.checkNotNull(pdfiumCore2);
        this.pageCount = pdfiumCore2.getPageCount(this.pdfDocument);
    }

    /**
     * Closes the renderer or document before the descriptor they read from.
     */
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
        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
        Intrinsics.checkNotNull(parcelFileDescriptor);
        parcelFileDescriptor.close();
    }

    /**
     * Only the PdfRenderer path holds a page object, so this does nothing on the Pdfium path.
     */
    public final void closePage() {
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
     * On the PdfRenderer path, i is ignored and the open page's height is returned.
     */
    public final int getPageHeight(int i) {
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            return page.getHeight();
        }
        PdfiumCore pdfiumCore = this.pdfium;
        Intrinsics.checkNotNull(pdfiumCore);
        return pdfiumCore.getPageHeight(this.pdfDocument, i);
    }

    /**
     * On the PdfRenderer path, i is ignored and the open page's width is returned.
     */
    public final int getPageWidth(int i) {
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            return page.getWidth();
        }
        PdfiumCore pdfiumCore = this.pdfium;
        Intrinsics.checkNotNull(pdfiumCore);
        return pdfiumCore.getPageWidth(this.pdfDocument, i);
    }

    /**
     * PdfRenderer allows one open page at a time, so closePage must run before the next openPage.
     */
    public final void openPage(int i) {
        if (!this.useNewApi) {
            PdfiumCore pdfiumCore = this.pdfium;
            // Does nothing when pdfium was never created.
            if (pdfiumCore != null) {
                pdfiumCore.openPage(this.pdfDocument, i);
                return;
            }
            return;
        }
        PdfRenderer pdfRenderer = this.renderer;
        Intrinsics.checkNotNull(pdfRenderer);
        this.page = pdfRenderer.openPage(i);
    }

    public final void renderPage(Bitmap bmp, int i) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        if (this.useNewApi) {
            PdfRenderer.Page page = this.page;
            Intrinsics.checkNotNull(page);
            // Mode 2 is RENDER_MODE_FOR_PRINT; a null clip and transform draw the page over the
            // whole bitmap.
            page.render(bmp, null, null, 2);
        } else {
            PdfiumCore pdfiumCore = this.pdfium;
            Intrinsics.checkNotNull(pdfiumCore);
            // Draws the page from 0, 0 to fill the full bitmap size.
            pdfiumCore.renderPageBitmap(this.pdfDocument, bmp, i, 0, 0, bmp.getWidth(), bmp.getHeight());
        }
    }
}
