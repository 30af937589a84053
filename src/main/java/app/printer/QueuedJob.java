/*
 * Turns either an Android print job or a block of raw bytes into a sequence of items for a
 * printer. The constructor reads copies, orientation and page ranges from the PrintJob. From saved
 * preferences it also builds a header of command bytes sent before the pages and an optional
 * footer sent after them. For print jobs, preparePrintJob must run before render: it copies the
 * document to a temporary file, which render opens as a PDF and turns into dithered or thresholded
 * page bitmaps. finishJob, cancelJob and failJob delete that file and report the outcome to the
 * PrintJob.
 */
package app.printer;

import kotlin.Pair;

import kotlin.collections.ArraysKt;

import util.BitmapFilter;
import util.Logger;
import util.PdfDocument;
import util.Prefs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.printservice.PrintDocument;
import android.printservice.PrintJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;

import xp.print.printservice.App;

public final class QueuedJob {
    public static final Companion Companion = new Companion(null);
    private final String tag;
    private final PrintJob printJob;
    /**
     * Copies per selected page, taken from the PrintJob. It is 1 for raw-byte jobs.
     */
    private int copies;
    /**
     * Expected page count including copies. render adds to it, and setTotalPages overwrites it.
     */
    private int totalPages;
    /**
     * Volatile because setCancelled can run on another thread while render's loop reads it once
     * per page.
     */
    private volatile boolean cancelled;
    private boolean portrait;
    /**
     * Parsed from the paper_saving preference. Example: 3 sets both flags, so cropMargins trims
     * blank rows at the top and at the bottom.
     */
    private int paperSavingMode;
    private boolean rotate180;
    private PageRange[] pageRanges;
    private PrintDocument document;
    /**
     * Bytes of a raw job, emitted as they are.
     */
    private byte[] rawData;
    /**
     * Header: the status command, the density byte, then every command whose preference is set to
     * 1.
     */
    private byte[] printData;
    /**
     * Footer: the commands whose preference is set to 2, in the order alarm, drawer pin 0, drawer
     * pin 1. It stays null when none is set to 2.
     */
    private byte[] alternateData;
    /**
     * Temporary copy of the print document, written by preparePrintJob and deleted when the job
     * finishes, fails or is cancelled.
     */
    private File outputFile;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Raw-byte job: printJob is null, so render emits rawData once and equals holds only for the
     * job itself.
     */
    public QueuedJob(byte[] data) {
        this((PrintJob) null);
        Intrinsics.checkNotNullParameter(data, "data");
        this.rawData = data;
    }

    public QueuedJob(PrintJob printJob) {
        this.printJob = printJob;
        this.tag = "PrintTask";
        this.copies = 1;
        this.portrait = true;
        this.pageRanges = new PageRange[]{new PageRange(0, 0)};
        if (this.printJob != null) {
            this.copies = this.printJob.getInfo().getCopies();
            PrintAttributes.MediaSize mediaSize = this.printJob.getInfo().getAttributes().getMediaSize();
            this.portrait = mediaSize != null ? mediaSize.isPortrait() : true;
            this.document = this.printJob.getDocument();
            PageRange[] pages = this.printJob.getInfo().getPages();
            // A job without a page list gets the single range 0 to 0, which selects page 0 only.
            this.pageRanges = pages == null ? new PageRange[]{new PageRange(0, 0)} : pages;
        } else {
            this.copies = 1;
            this.portrait = true;
        }
        Prefs prefs = Prefs.INSTANCE;
        // Preferences are stored as text. A value that does not parse makes the constructor throw
        // NumberFormatException, and the density must fit in a byte (-128 to 127).
        byte print_density = Byte.parseByte(prefs.getString("print_density", "5"));
        int print_alarm = Integer.parseInt(prefs.getString("print_alarm", "0"));
        int print_cashbox1 = Integer.parseInt(prefs.getString("print_cashbox1", "0"));
        int print_cashbox2 = Integer.parseInt(prefs.getString("print_cashbox2", "0"));
        this.paperSavingMode = Integer.parseInt(prefs.getString("paper_saving", "0"));
        this.rotate180 = prefs.getBoolean("rotate180", false);
        AbstractPrinter.Commands commands = AbstractPrinter.Companion;
        this.printData = ArraysKt.plus(commands.getStatusCommand(), print_density);
        // Mode 1 sends a command before the pages, mode 2 after them.
        if (print_alarm == 1) {
            byte[] header = this.printData;
            Intrinsics.checkNotNull(header);
            this.printData = ArraysKt.plus(header, commands.getPageLengthCommand());
        } else if (print_alarm == 2) {
            byte[] merged;
            // The first mode-2 command starts the footer, and later ones are appended. Example:
            // alarm 2 and cashbox1 2 give the page-length command followed by the drawer pin 0
            // command.
            if (this.alternateData == null || (merged = ArraysKt.plus(this.alternateData, commands.getPageLengthCommand())) == null) {
                merged = commands.getPageLengthCommand();
            }
            this.alternateData = merged;
        }
        // Values other than 1 or 2 add no command, here and for the second drawer below.
        if (print_cashbox1 == 1) {
            byte[] header = this.printData;
            Intrinsics.checkNotNull(header);
            this.printData = ArraysKt.plus(header, commands.getDrawerPin0Command());
        } else if (print_cashbox1 == 2) {
            byte[] merged;
            if (this.alternateData == null || (merged = ArraysKt.plus(this.alternateData, commands.getDrawerPin0Command())) == null) {
                merged = commands.getDrawerPin0Command();
            }
            this.alternateData = merged;
        }
        if (print_cashbox2 == 1) {
            byte[] header = this.printData;
            Intrinsics.checkNotNull(header);
            this.printData = ArraysKt.plus(header, commands.getDrawerPin1Command());
        } else if (print_cashbox2 == 2) {
            byte[] merged;
            if (this.alternateData == null || (merged = ArraysKt.plus(this.alternateData, commands.getDrawerPin1Command())) == null) {
                merged = commands.getDrawerPin1Command();
            }
            this.alternateData = merged;
        }
    }

    /**
     * Does nothing for raw-byte jobs. For print jobs the whole document is copied before startJob,
     * so the PrintJob is started only once its data is on disk.
     */
    public final void preparePrintJob() {
        try {
            Logger.info(this.tag, "preparePrintJob, copy=" + this.copies + ",portrait=" + this.portrait + ",totalpage=" + this.totalPages + " in " + Thread.currentThread().getName());
            if (this.printJob != null) {
                ParcelFileDescriptor data = this.document != null ? this.document.getData() : null;
                ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(data);
                // Named by System.nanoTime under the app's external Pictures directory.
                this.outputFile = new File(App.companion.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(System.nanoTime()));
                FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
                // Both are closed, also when reading or writing fails.
                try (autoCloseInputStream; fileOutputStream) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the copy.
                    for (int read = autoCloseInputStream.read(buffer); read > 0; read = autoCloseInputStream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
                startJob();
            }
        } catch (IOException e) {
            // An IOException leaves the job unstarted and reaches the caller as an undeclared
            // exception.
            throw sneakyThrow(e);
        }
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Emits Pair(job, item) values. For a print job the order is: the header bytes, the Integer 0,
     * one bitmap per selected page, the Integer 1, then the footer bytes if any. Copies are not
     * repeated in the stream. A raw job emits Pair(job, rawData) once, with no subscribeOn, so it
     * arrives on the subscribing thread.
     */
    public final Flowable render(final Scheduler scheduler, final int dstWidth, final int dstHeight) {
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        if (this.printJob != null) {
            final QueuedJob queuedJob = this;
            // Runs on the given scheduler when subscribed. With BackpressureStrategy.LATEST, a
            // subscriber that falls behind receives only the newest pending item.
            Flowable flowable = Flowable.create(emit -> {
                Intrinsics.checkNotNullParameter(emit, "it");
                Context context = App.companion.getAppContext();
                File file = queuedJob.outputFile;
                // Throws if preparePrintJob has not written the file yet.
                Intrinsics.checkNotNull(file);
                PdfDocument pdfDocument = new PdfDocument(context, file);
                int pageCount = pdfDocument.getPageCount();
                // Grows by copies per selected page and is never reset here. Example: 3 selected
                // pages at 2 copies add 6. Counted before anything is emitted, so the header
                // cannot finish the job on its own.
                for (int page = 0; page < pageCount; page++) {
                    if (queuedJob.isPageSelected(queuedJob.pageRanges, page)) {
                        queuedJob.totalPages += queuedJob.copies;
                    }
                }
                byte[] header = queuedJob.printData;
                if (header != null) {
                    emit.onNext(new Pair(queuedJob, header));
                }
                emit.onNext(new Pair(queuedJob, 0));
                for (int page = 0; page < pageCount; page++) {
                    if (queuedJob.isPageSelected(queuedJob.pageRanges, page)) {
                        // The page opened here is closed inside cropMargins on both of its return
                        // paths.
                        pdfDocument.openPage(page);
                        int pageWidth = pdfDocument.getPageWidth(page);
                        int pageHeight = pdfDocument.getPageHeight(page);
                        Logger.info(queuedJob.tag, "start render page" + page + " : " + pageWidth + "x" + pageHeight + " to " + dstWidth + " x " + dstHeight + " in " + Thread.currentThread().getName());
                        Matrix matrix = new Matrix();
                        // The matrix is applied after cropping. Without rotate180 it stays the
                        // identity.
                        if (queuedJob.rotate180) {
                            matrix.setRotate(180.0f);
                        }
                        // Scales the page to dstWidth. Example: a 612x792 page at dstWidth 576
                        // gives scale≈0.941 and a 576x745 bitmap.
                        float scale = dstWidth / (float) pageWidth;
                        Bitmap pageBitmap = Bitmap.createBitmap((int) (pageWidth * scale), (int) (pageHeight * scale), Bitmap.Config.ARGB_8888);
                        Intrinsics.checkNotNullExpressionValue(pageBitmap, "createBitmap(...)");
                        pdfDocument.renderPage(pageBitmap, page);
                        Bitmap croppedBitmap = queuedJob.cropMargins(pageBitmap, page, pdfDocument, queuedJob.portrait);
                        // createBitmap can hand back its source unchanged, so the source is
                        // recycled only when a different bitmap came back.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
                        Intrinsics.checkNotNullExpressionValue(rotatedBitmap, "createBitmap(...)");
                        if (!Intrinsics.areEqual(rotatedBitmap, croppedBitmap) && !croppedBitmap.isRecycled()) {
                            croppedBitmap.recycle();
                        }
                        Bitmap outputBitmap = rotatedBitmap;
                        // Keeps the center when the bitmap is wider than the print width. Example:
                        // a width of 640 at dstWidth 576 gives offset 32, which drops 32 columns
                        // on each side.
                        if (rotatedBitmap.getWidth() > dstWidth) {
                            int offset = (rotatedBitmap.getWidth() - dstWidth) / 2;
                            Logger.info(queuedJob.tag, "clip offset:" + offset);
                            outputBitmap = Bitmap.createBitmap(rotatedBitmap, offset, 0, dstWidth, rotatedBitmap.getHeight());
                            Intrinsics.checkNotNullExpressionValue(outputBitmap, "createBitmap(...)");
                            if (!rotatedBitmap.isRecycled()) {
                                rotatedBitmap.recycle();
                            }
                        }
                        // Checked after the page is rendered but before conversion. A cancel
                        // completes the stream without emitting that page, the 1 marker or the
                        // footer.
                        if (queuedJob.cancelled) {
                            emit.onComplete();
                            pdfDocument.close();
                            return;
                        }
                        Bitmap monoBitmap;
                        // The dithering preference defaults to on. When it is off, binarize is
                        // used instead.
                        if (Prefs.INSTANCE.getBoolean("dithering", true)) {
                            monoBitmap = BitmapFilter.INSTANCE.dither(outputBitmap);
                        } else {
                            monoBitmap = BitmapFilter.INSTANCE.binarize(outputBitmap);
                        }
                        Logger.info(queuedJob.tag, "generate bitmap : " + monoBitmap.getWidth() + "x" + monoBitmap.getHeight() + " in " + Thread.currentThread().getName());
                        emit.onNext(new Pair(queuedJob, monoBitmap));
                    }
                }
                emit.onNext(new Pair(queuedJob, 1));
                byte[] footer = queuedJob.alternateData;
                if (footer != null) {
                    emit.onNext(new Pair(queuedJob, footer));
                }
                emit.onComplete();
                pdfDocument.close();
            }, BackpressureStrategy.LATEST).subscribeOn(scheduler);
            Intrinsics.checkNotNullExpressionValue(flowable, "subscribeOn(...)");
            return flowable;
        }
        Flowable flowable = Flowable.just(new Pair(this, this.rawData));
        Intrinsics.checkNotNullExpressionValue(flowable, "just(...)");
        return flowable;
    }

    // Scans for blank margins; paperSavingMode bit 1 trims the top, bit 2 the bottom.
    private final Bitmap cropMargins(Bitmap bitmap, int pageIndex, PdfDocument pdfDocument, boolean portrait) {
        // Left and right blank columns are always trimmed, while top and bottom are trimmed only
        // when paperSavingMode asks. Instead of enlarging these pixels, the page is rendered again
        // at a larger scale and then cropped. The page open in pdfDocument is closed on every
        // path.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastRow = height - 1;
        int lastColumn = width - 1;
        int top = 0;
        if ((this.paperSavingMode & 1) > 0) {
            // top ends on the last fully blank row above the first inked one. Example: rows 0 to 2
            // are blank and row 3 has ink, which gives top 2. Ink in row 0 leaves top at 0.
            topScan:
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    if (!isBlankPixel(pixels[row * width + col])) {
                        break topScan;
                    }
                    if (col == lastColumn) {
                        top = row;
                    }
                }
            }
        }
        int bottom = lastRow;
        if ((this.paperSavingMode & 2) > 0) {
            bottomScan:
            for (int row = lastRow; row > -1; row--) {
                for (int col = 0; col < width; col++) {
                    if (!isBlankPixel(pixels[row * width + col])) {
                        break bottomScan;
                    }
                    if (col == lastColumn) {
                        bottom = row;
                    }
                }
            }
        }
        int left = 0;
        // left and right follow the same rule by column, so a page with ink in its first column
        // keeps left at 0.
        leftScan:
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                if (!isBlankPixel(pixels[row * width + col])) {
                    break leftScan;
                }
                if (row == lastRow) {
                    left = col;
                }
            }
        }
        int right = lastColumn;
        rightScan:
        for (int col = lastColumn; col > -1; col--) {
            for (int row = 0; row < height; row++) {
                if (!isBlankPixel(pixels[row * width + col])) {
                    break rightScan;
                }
                if (row == lastRow) {
                    right = col;
                }
            }
        }
        // On an all-blank page the scans pass each other (for example left reaches lastColumn
        // while right reaches 0), so the page comes back uncropped and is not recycled.
        if (bottom <= top || left >= right) {
            pdfDocument.closePage();
            return bitmap;
        }
        // The input is recycled only on this path, so the caller must not use it after a crop.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Portrait scales the trimmed width back to the full width; landscape does the same with
        // height. Example: width 576, left 40, right 536 gives scale≈1.161, and the crop comes
        // back about 576 wide.
        float scale = portrait ? (float) width / (right - left) : (float) height / (bottom - top);
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createBitmap(...)");
        pdfDocument.renderPage(scaledBitmap, pageIndex);
        pdfDocument.closePage();
        // The crop rectangle is the margins found above, multiplied by the same scale.
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, (int) (left * scale), (int) (top * scale), (int) ((right - left) * scale), (int) ((bottom - top) * scale));
        Intrinsics.checkNotNullExpressionValue(croppedBitmap, "createBitmap(...)");
        if (!Intrinsics.areEqual(croppedBitmap, scaledBitmap) && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return croppedBitmap;
    }

    /**
     * Only exact opaque white or fully transparent zero counts as blank. Near-white pixels count
     * as content.
     */
    private final boolean isBlankPixel(int pixel) {
        return pixel == Color.WHITE || pixel == Color.TRANSPARENT;
    }

    /**
     * Range ends are inclusive. Example: ranges 0-2 and 5-5 select pages 0, 1, 2 and 5, and
     * PageRange.ALL_PAGES (0 to Integer.MAX_VALUE) selects every page.
     */
    private final boolean isPageSelected(PageRange[] ranges, int page) {
        if (ranges == null) {
            return false;
        }
        int length = ranges.length;
        for (int i = 0; i < length; i++) {
            if (page >= ranges[i].getStart() && page <= ranges[i].getEnd()) {
                return true;
            }
        }
        return false;
    }

    private final void startJob() {
        Logger.info(this.tag, "startPrintJob in " + Thread.currentThread().getName());
        if (this.printJob != null) {
            this.printJob.start();
        }
    }

    /**
     * cancelJob, failJob and finishJob each delete the temporary file first and then report to the
     * PrintJob. For raw-byte jobs they only log.
     */
    public final void cancelJob() {
        Logger.info(this.tag, "cancelPrintJob in " + Thread.currentThread().getName());
        if (this.outputFile != null) {
            this.outputFile.delete();
        }
        if (this.printJob != null) {
            this.printJob.cancel();
        }
    }

    public final void failJob(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.info(this.tag, "failPrintJob in " + Thread.currentThread().getName());
        if (this.outputFile != null) {
            this.outputFile.delete();
        }
        if (this.printJob != null) {
            this.printJob.fail(msg);
        }
    }

    public final void finishJob() {
        Logger.info(this.tag, "finishPrintJob in " + Thread.currentThread().getName());
        if (this.outputFile != null) {
            this.outputFile.delete();
        }
        if (this.printJob != null) {
            this.printJob.complete();
        }
    }

    public final PrintJob getPrintJob() {
        return this.printJob;
    }

    public final int getCopies() {
        return this.copies;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    @Override
    public boolean equals(Object obj) {
        // A job is equal to itself, so the printer's queue can remove it, and to a job for the
        // same PrintJob.
        return this == obj || (this.printJob != null && obj instanceof QueuedJob && Intrinsics.areEqual(this.printJob, ((QueuedJob) obj).printJob));
    }

    @Override
    public int hashCode() {
        // Raw-byte jobs all hash to 0. They stay distinct because equals compares them by
        // identity.
        if (this.printJob != null) {
            return this.printJob.hashCode();
        }
        return 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
