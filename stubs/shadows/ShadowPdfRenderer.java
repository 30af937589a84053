/*
 * A transform with perspective entries is not rejected here: only its six affine values are used.
 * The platform's render throws IllegalArgumentException for a non-affine matrix.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in (Robolectric shadow) for android.graphics.pdf.PdfRenderer and its Page: the platform
 * renders with pdfium, which Robolectric does not have. This one reads the document with Apache
 * PDFBox and renders pages with it, keeping the platform's rules: sizes in points, one open page at
 * a time, a null transform stretches the page over the clip (or the whole bitmap), content is drawn
 * over the bitmap's existing pixels, and close() closes the file descriptor.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private PDDocument document;
    private PDFRenderer renderer;
    private PdfRenderer.Page currentPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor is not closed here: the renderer owns it until close().
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        this.document = Loader.loadPDF(bytes);
        this.renderer = new PDFRenderer(this.document);
        this.input = input;
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return this.document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) throws ReflectiveOperationException {
        throwIfClosed();
        if (this.currentPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= this.document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        Constructor<PdfRenderer.Page> constructor = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
        constructor.setAccessible(true);
        this.currentPage = constructor.newInstance(this.realRenderer, index);
        return this.currentPage;
    }

    @Implementation
    protected void close() throws IOException {
        throwIfClosed();
        if (this.currentPage != null) {
            this.currentPage.close();
        }
        this.document.close();
        this.document = null;
        this.input.close();
    }

    private void throwIfClosed() {
        if (this.document == null) {
            throw new IllegalStateException("Already closed");
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index;
        private PDPage page;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
            this.page = this.owner.document.getPage(index);
        }

        @Implementation
        protected int getIndex() {
            return this.index;
        }

        /** Width in points (1/72 inch) of the crop box, turned with the page's rotation. */
        @Implementation
        protected int getWidth() {
            throwIfClosed();
            PDRectangle box = this.page.getCropBox();
            return (int) (this.page.getRotation() % 180 == 0 ? box.getWidth() : box.getHeight());
        }

        @Implementation
        protected int getHeight() {
            throwIfClosed();
            PDRectangle box = this.page.getCropBox();
            return (int) (this.page.getRotation() % 180 == 0 ? box.getHeight() : box.getWidth());
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            throwIfClosed();
            if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
                throw new IllegalArgumentException("Unsupported pixel format");
            }
            if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
                throw new IllegalArgumentException("Unsupported render mode");
            }
            int width = destination.getWidth();
            int height = destination.getHeight();
            Rect clip = destClip != null ? destClip : new Rect(0, 0, width, height);
            if (clip.left < 0 || clip.top < 0 || clip.right > width || clip.bottom > height) {
                throw new IllegalArgumentException("destBounds not in destination");
            }
            if (transform == null) {
                // No transform: the page is stretched over the whole clip.
                transform = new Matrix();
                transform.postScale(clip.width() / (float) getWidth(), clip.height() / (float) getHeight());
                transform.postTranslate(clip.left, clip.top);
            }
            float[] m = new float[9];
            transform.getValues(m);

            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            // PDFBox clears the page area with the background colour first: keep it transparent.
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.setClip(clip.left, clip.top, clip.width(), clip.height());
            graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
            this.owner.renderer.renderPageToGraphics(this.index, graphics, 1f, 1f,
                    renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT ? RenderDestination.PRINT : RenderDestination.VIEW);
            graphics.dispose();

            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            Bitmap rendered = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            // Drawn over what the bitmap already holds, as pdfium does.
            new Canvas(destination).drawBitmap(rendered, 0f, 0f, null);
            rendered.recycle();
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            this.owner.currentPage = null;
            this.page = null;
        }

        private void throwIfClosed() {
            if (this.page == null) {
                throw new IllegalStateException("Already closed");
            }
        }
    }
}
