/*
 * Sends print jobs to a printer, one job at a time, over an OutputStream that subclasses create.
 * Enqueued jobs go into jobSubject and jobQueue. The pipeline built in the constructor prepares
 * each job on the main thread, renders it into (job, data) pairs one job after another, and writes
 * each pair on an I/O thread through sendData. It then hands the job back to the main thread,
 * where the handlers from subscribeJobs finish, fail or resubmit jobs. Page bitmaps become raster
 * byte blocks, plain or run-length packed depending on the attributes, framed by optional logos
 * and followed by optional cut and feed bytes. acquireStream opens the stream lazily under lock,
 * and a timer that scheduleClose restarts after each finished job closes it.
 */
package app.printer;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.printservice.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.printer.data.PrinterAttr;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;

import io.reactivex.rxjava3.disposables.Disposable;

import util.BitmapFilter;
import util.Logger;
import util.Prefs;

import xp.print.printservice.App;

/**
 * Subclasses supply createStream, the connection state and start/stop; equality and hash use the
 * name only, so two instances with the same name count as the same printer.
 */
public abstract class AbstractPrinter {
    /**
     * Static holder whose getters hand out the command arrays declared below.
     */
    public static final Commands Companion = new Commands(null);
    private static final byte[] testPageBytes = {10, 84, 69, 83, 84, 32, 79, 75, 10};
    /**
     * Written after each copy of a page when the autoCut preference is true, which is the default.
     */
    private static final byte[] cutBytes = {29, 86, 66, 1};
    /**
     * Written after each copy of a page when the autoFeed preference is true; it is off by
     * default.
     */
    private static final byte[] feedBytes = {27, 'd', 5};
    private static final byte[] drawerPin0Bytes = {27, 112, 0, 25, -1};
    private static final byte[] drawerPin1Bytes = {27, 112, 1, 25, -1};
    private static final byte[] pageLengthBytes = {27, 'C', 4, 2, 3};
    private static final byte[] statusBytes = {31, 27, 31, 19, 20};
    /**
     * Current connection: null until acquireStream creates it, and null again after closeStream or
     * disconnect; acquireStream and closeStream touch it only while holding lock.
     */
    private OutputStream stream;
    /**
     * The job whose data sendData is writing, set on the I/O thread; the error and completion
     * handlers charge their outcome to it.
     */
    private QueuedJob currentJob;
    /**
     * Subscription to jobObservable; while it is null or disposed, the next enqueue call
     * subscribes again.
     */
    private Disposable queueSubscription;
    /**
     * Pending delayed close started by scheduleClose; acquireStream and disconnect dispose it.
     */
    private Disposable closeSubscription;
    private final String name;
    private PrinterAttr attributes;
    private final String tag = "Printer";
    private final String printerInfo = "MFT:28 43 29 32 30 32 32 20 43 6F 70 79 72 69 67 68 74 2C 20 58 70 72 69 6E 74 65 72 20 54 65 63 68 2E 2C 4C 74 64 2E 0D 0A 58 70 72 69 6E 74 65 72 28 52 29 D0 BE EC C7";
    private final Object lock = new Object();
    private final Scheduler scheduler = PrinterManager.INSTANCE.getScheduler();
    /**
     * Serialized PublishProcessor feeding the pipeline; a PublishProcessor delivers only to
     * current subscribers, which is why both enqueue methods subscribe before emitting.
     */
    private final FlowableProcessor jobSubject;
    /**
     * Jobs enqueued and not yet finished or failed; after a resubscription the waiting ones are
     * emitted again from here.
     */
    private final ArrayList jobQueue;
    /**
     * Page size in printer dots, computed once in the constructor and passed to every job's render
     * call.
     */
    private int paperWidthDots;
    private int paperHeightDots;
    /**
     * The whole pipeline, built once in the constructor; each subscription from subscribeJobs runs
     * the chain afresh.
     */
    private Flowable jobObservable;

    /**
     * Stateless singleton function that calls preparePrintJob on each job as it passes the
     * doOnNext step.
     */
    static final class JobPreparer extends Lambda implements Function1 {
        public static final JobPreparer instance = new JobPreparer();

        JobPreparer() {
            super(1);
        }

        public final void prepareJob(QueuedJob job) {
            job.preparePrintJob();
        }

        @Override
        public Object invoke(Object obj) {
            prepareJob((QueuedJob) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * The getters return the shared static arrays themselves, not copies, so a caller must not
     * write into them or every later use changes.
     */
    public static final class Commands {
        /**
         * Takes an unused marker argument only to reach the private constructor; Companion is
         * built with null.
         */
        public Commands(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final byte[] getPageLengthCommand() {
            return AbstractPrinter.pageLengthBytes;
        }

        public final byte[] getDrawerPin0Command() {
            return AbstractPrinter.drawerPin0Bytes;
        }

        public final byte[] getDrawerPin1Command() {
            return AbstractPrinter.drawerPin1Bytes;
        }

        public final byte[] getStatusCommand() {
            return AbstractPrinter.statusBytes;
        }

        public final byte[] getTestPageCommand() {
            return AbstractPrinter.testPageBytes;
        }

        private Commands() {
        }
    }

    public AbstractPrinter(String mName, PrinterAttr mAttr) {
        // Both arguments must be non-null; Intrinsics throws on null.
        Intrinsics.checkNotNullParameter(mName, "mName");
        Intrinsics.checkNotNullParameter(mAttr, "mAttr");
        this.name = mName;
        this.attributes = mAttr;
        FlowableProcessor serialized = PublishProcessor.create().toSerialized();
        Intrinsics.checkNotNullExpressionValue(serialized, "toSerialized(...)");
        this.jobSubject = serialized;
        this.jobQueue = new ArrayList();
        // Each dot size is the media size divided by 1000, times dpi, truncated toward zero: a
        // media width of 3150 at 203 dpi gives 3.15 * 203 = 639.45, so 639 dots.
        double mediaWidth = (float) this.attributes.getMediaWidth();
        double dpi = this.attributes.getDpi();
        this.paperWidthDots = (int) ((mediaWidth / 1000.0) * dpi);
        double mediaHeight = (float) this.attributes.getMediaHeight();
        this.paperHeightDots = (int) ((mediaHeight / 1000.0) * dpi);
        // At most 10 waiting jobs are buffered; a bounded onBackpressureBuffer signals an error on
        // overflow, and the true flag delays that error until buffered items are delivered.
        // Preparation then runs on the Android main thread.
        Flowable buffered = this.jobSubject.onBackpressureBuffer(10, true).observeOn(AndroidSchedulers.mainThread());
        Function1 consumer = JobPreparer.instance;
        // Every job passes through JobPreparer, which calls preparePrintJob before the job is
        // rendered.
        Flowable preparedJobs = buffered.doOnNext(obj -> consumeJob(consumer, obj));
        // Turns a job into the publisher of its rendered data, using the shared scheduler and the
        // page size in dots.
        final class ToPrintData extends Lambda implements Function1 {
            ToPrintData() {
                super(1);
            }

            public final Publisher invoke(QueuedJob job) {
                Intrinsics.checkNotNullParameter(job, "it");
                return job.render(AbstractPrinter.this.scheduler, AbstractPrinter.this.paperWidthDots, AbstractPrinter.this.paperHeightDots);
            }

            @Override
            public Object invoke(Object obj) {
                return invoke((QueuedJob) obj);
            }
        }
        Function1 toPrintData = new ToPrintData();
        // concatMap subscribes to one job's rendered output at a time, so data from different jobs
        // reaches sendData in enqueue order and never interleaves; writing then moves to an I/O
        // thread.
        Flowable rendered = preparedJobs.concatMap(obj -> mapToPrintData(toPrintData, obj)).observeOn(Schedulers.io());
        // Writes one (job, data) pair from render and passes the job on, so the main-thread
        // handlers can check its remaining page count.
        final class ToQueuedJob extends Lambda implements Function1 {
            ToQueuedJob() {
                super(1);
            }

            public final QueuedJob invoke(Pair data) {
                Intrinsics.checkNotNullParameter(data, "it");
                return AbstractPrinter.this.sendData((QueuedJob) data.getFirst(), data.getSecond());
            }

            @Override
            public Object invoke(Object obj) {
                return invoke((Pair) obj);
            }
        }
        Function1 toQueuedJob = new ToQueuedJob();
        Flowable sent = rendered.map(obj -> mapToQueuedJob(toQueuedJob, obj));
        // The handlers registered in subscribeJobs therefore run on the main thread.
        Flowable jobObservable = sent.observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(jobObservable, "observeOn(...)");
        this.jobObservable = jobObservable;
    }

    public final void enqueueBytes(byte[] job) {
        Intrinsics.checkNotNullParameter(job, "job");
        // Subscribes first because a PublishProcessor drops items emitted while nobody is
        // subscribed.
        subscribeJobs();
        QueuedJob queuedJob = new QueuedJob(job);
        // Duplicates by QueuedJob equality are kept out of jobQueue, but the job is still emitted
        // to the pipeline.
        if (!this.jobQueue.contains(queuedJob)) {
            this.jobQueue.add(queuedJob);
        }
        Logger.info(this.tag, "printer enqueue byte array " + job.length);
        this.jobSubject.onNext(queuedJob);
    }

    public final PrinterAttr getAttributes() {
        return this.attributes;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * May return null; unlike acquireStream it neither opens the stream nor cancels a pending
     * close.
     */
    protected final OutputStream getStreamRaw() {
        return this.stream;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AbstractPrinter) {
            if (Intrinsics.areEqual(((AbstractPrinter) obj).name, this.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    public abstract boolean isConnected();

    public abstract void startPrinter();

    public abstract void stopPrinter();

    /**
     * Adapters that let Kotlin function objects serve as RxJava Consumer and Function callbacks;
     * each rejects a null function before invoking it.
     */
    private static final void invokeCloseOnTick(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(p0);
    }

    private static final void invokeCloseOnError(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(p0);
    }

    private static final void invokeJobNext(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(p0);
    }

    private static final void invokeJobError(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(p0);
    }

    private static final void consumeJob(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(p0);
    }

    /**
     * The mapping adapters also reject a null item and cast the function's result to the type the
     * operator needs.
     */
    private static final Publisher mapToPrintData(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (Publisher) consumer.invoke(p0);
    }

    private static final QueuedJob mapToQueuedJob(final Function1 consumer, Object p0) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (QueuedJob) consumer.invoke(p0);
    }

    /**
     * logoSelect 1 prints the image named by logoPath from the app's files directory, but only
     * when the name is non-empty and the file exists. Values above 1 write an alignment command,
     * then a command carrying logoSelect - 1 and model, so logoSelect 3 sends 2. Zero, negative
     * values or a missing file send nothing.
     */
    private final void sendPreamble(int logoSelect, String logoPath, int align, int model) throws Throwable {
        if (logoSelect == 1 && logoPath.length() > 0 && new File(App.companion.getAppContext().getFilesDir().toString(), logoPath).exists()) {
            File file = new File(App.companion.getAppContext().getFilesDir().toString(), logoPath);
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            printImageFile(absolutePath, align);
        } else if (logoSelect > 1) {
            // The stream is opened here only when a command must be written; a null stream is
            // reported as a connection failure.
            OutputStream acquireStream = acquireStream();
            if (acquireStream != null) {
                try {
                    acquireStream.write(new byte[]{27, 97, (byte) align});
                    acquireStream.write(new byte[]{28, 112, (byte) (logoSelect - 1), (byte) model});
                    return;
                } catch (IOException e) {
                    // IOExceptions are rewrapped as plain Throwables with a prefixed message; that
                    // message ends up in the job's failJob call through OnError.
                    throw new Throwable("Printer IOException: " + e.getMessage());
                }
            }
            throw new Throwable("IOException: cannot connect to Printer");
        }
    }

    /**
     * Packs height rows, starting at row offset, into a run-length block: a four-byte header, then
     * width and height each as low byte then high byte (width 600 gives 88, 2), then one byte per
     * run or per group of up to 7 pixels. Only pixels exactly equal to Color.BLACK count as black;
     * any other color is encoded as white.
     */
    private final byte[] encodeCompressedRaster(Bitmap bitmap, int offset, int height) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(new byte[]{29, 127, 48, 0});
        int width = bitmap.getWidth();
        byteArrayOutputStream.write(new byte[]{(byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256)});
        // Reads only the rows being encoded, so memory grows with the slice height rather than the
        // page height.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, offset, width, height);
        for (int yy = 0; yy < height; yy++) {
            int xx = 0;
            while (xx < width) {
                int rowStart = width * yy;
                int color = pixels[rowStart + xx];
                int size = 1;
                // length of the run of equal pixels, at most 63
                for (int next = xx + 1; next < width && pixels[rowStart + next] == color && (size = size + 1) != 63; next++) {
                }
                // Runs of 1 to 7 equal pixels use the pattern form, whose top bit stays 0. Only
                // bits 6 to 0 are set (128 >> 1 is 64, down to 128 >> 7 is 1), so the pattern
                // takes the next 7 pixels from xx whatever their color, and it stops early at the
                // row end.
                byte flag;
                if (size <= 7) {
                    // short run: the next 7 pixels as a bit pattern
                    flag = 0;
                    for (int bit = 1; bit < 8; bit++) {
                        if (xx < width) {
                            if (pixels[rowStart + xx] == Color.BLACK) {
                                flag |= 128 >> bit;
                            }
                            xx++;
                        }
                    }
                } else {
                    // long run: 0x80, 0x40 for black, plus the run length
                    byte run = (byte) -128;
                    if (color == Color.BLACK) {
                        run |= 0x40;
                    }
                    // size is at most 63, so it fits in the six bits below the color flag: a run
                    // of 20 black pixels gives 0x80 | 0x40 | 20 = 0xD4.
                    flag = (byte) (run | size);
                    // Runs never cross the row end, because the run scan stops at width.
                    xx += size;
                }
                byteArrayOutputStream.write(new byte[]{flag});
            }
        }
        byte[] arrayBytes = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(arrayBytes, "toByteArray(...)");
        return arrayBytes;
    }

    /**
     * Packs rows into an uncompressed bit image: one bit per pixel, most significant bit leftmost,
     * 1 for Color.BLACK. The 8-byte header holds four fixed bytes, the row length in bytes and the
     * row count, each written low byte first.
     */
    private final byte[] encodeRasterBytes(Bitmap bitmap, int offset, int height) {
        int w = bitmap.getWidth();
        // Rows round up to whole bytes: width 100 gives (100 + 7) / 8 = 13 bytes, which leaves 4
        // padding bits in the last byte of each row.
        int fullW = (w + 7) / 8;
        byte[] raster = new byte[(fullW * height) + 8];
        int[] pixels = new int[w * height];
        bitmap.getPixels(pixels, 0, w, 0, offset, w, height);
        raster[0] = 29;
        raster[1] = 118;
        raster[2] = 48;
        raster[3] = 0;
        raster[4] = (byte) (fullW & 255);
        raster[5] = (byte) ((fullW >> 8) & 255);
        raster[6] = (byte) (height & 255);
        raster[7] = (byte) ((height >> 8) & 255);
        for (int yy = 0; yy < height; yy++) {
            for (int x = 0; x < fullW; x++) {
                for (int k = 0; k < 8; k++) {
                    // Padding bits past the width are kept at 0, so the right edge prints as
                    // white.
                    if ((x * 8) + k >= w) {
                        raster[(fullW * yy) + x + 8] = (byte) (raster[(fullW * yy) + x + 8] & (~(1 << (7 - k))));
                    } else if (pixels[(w * yy) + (x * 8) + k] == Color.BLACK) {
                        raster[(fullW * yy) + x + 8] = (byte) (raster[(fullW * yy) + x + 8] | (1 << (7 - k)));
                    } else {
                        raster[(fullW * yy) + x + 8] = (byte) (raster[(fullW * yy) + x + 8] & (~(1 << (7 - k))));
                    }
                }
            }
        }
        return raster;
    }

    /**
     * Prints a whole image file as a single raster block with no slicing, after writing the
     * alignment command.
     */
    private final void printImageFile(String imagePath, int align) throws Throwable {
        OutputStream acquireStream = acquireStream();
        if (acquireStream != null) {
            try {
                acquireStream.write(new byte[]{27, 97, (byte) align});
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // Dithering is the default; when the "dithering" preference is false, a mutable
                // copy of the decoded (immutable) image is binarized instead.
                Bitmap bmp = Prefs.INSTANCE.getBoolean("dithering", true) ? BitmapFilter.INSTANCE.dither(bitmap) : BitmapFilter.INSTANCE.binarize(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                // Compressed encoding is used only when type is 0 and isCompress is 1; any other
                // combination sends the plain raster, the same rule sendData applies per slice.
                byte[] data = this.attributes.getType() != 0 || this.attributes.getIsCompress() != 1 ? encodeRasterBytes(bmp, 0, bmp.getHeight()) : encodeCompressedRaster(bmp, 0, bmp.getHeight());
                acquireStream.write(data);
                return;
            } catch (IOException e) {
                throw new Throwable("Printer IOException: " + e.getMessage());
            }
        }
        throw new Throwable("IOException: cannot connect to Printer");
    }

    /**
     * Writes one item of a job's rendered data and returns the job. A Bitmap is one page, written
     * once per copy; a byte array is written as is; Integer 0 and 1 print the job-start and
     * job-end logos. Any other Integer, and any other type, writes nothing.
     */
    private final QueuedJob sendData(QueuedJob job, Object data) {
        // Set before any bytes are written, so a failure in any part of the job (header, logos,
        // pages) is charged to this job by the error handler.
        this.currentJob = job;
        try {
            byte[] slice;
            if (data instanceof Bitmap) {
                OutputStream acquireStream = acquireStream();
                if (acquireStream != null) {
                    try {
                        Logger.info(this.tag, "sendData2 " + ((Bitmap) data).getWidth() + 'x' + ((Bitmap) data).getHeight() + ",copy:" + job.getCopies() + " in " + Thread.currentThread().getName());
                        int copies = job.getCopies();
                        // Each copy repeats the page-start logo, the page body, the page-end logo
                        // and the cut and feed bytes, then takes one off totalPages; OnNext treats
                        // the job as done once that count reaches 0.
                        for (int i = 0; i < copies; i++) {
                            sendPreamble(this.attributes.getPageStartLogo(), this.attributes.getPageStartFileName(), this.attributes.getPageStartAlignment(), this.attributes.getPageStartPrintModel());
                            // Slices cap the rows per block at 1000 when type is not 0, otherwise
                            // 500. A 1234-row page with type 0 goes out as rows 0-499, 500-999 and
                            // 1000-1233. A page of exactly 500 rows skips the loop and goes out
                            // whole as the remainder.
                            int maxSlice = this.attributes.getType() != 0 ? 1000 : 500;
                            int rowsLeft = ((Bitmap) data).getHeight();
                            int row = 0;
                            // send the page in slices of at most maxSlice rows
                            while (rowsLeft > maxSlice) {
                                if (this.attributes.getType() == 0 && this.attributes.getIsCompress() == 1) {
                                    slice = encodeCompressedRaster((Bitmap) data, row, maxSlice);
                                } else {
                                    slice = encodeRasterBytes((Bitmap) data, row, maxSlice);
                                }
                                acquireStream.write(slice);
                                rowsLeft -= maxSlice;
                                row += maxSlice;
                            }
                            if (rowsLeft > 0) {
                                if (this.attributes.getType() == 0 && this.attributes.getIsCompress() == 1) {
                                    slice = encodeCompressedRaster((Bitmap) data, row, rowsLeft);
                                } else {
                                    slice = encodeRasterBytes((Bitmap) data, row, rowsLeft);
                                }
                                acquireStream.write(slice);
                            }
                            sendPreamble(this.attributes.getPageEndLogo(), this.attributes.getPageEndFileName(), this.attributes.getPageEndAlignment(), this.attributes.getPageEndPrintModel());
                            // The cut and feed switches are read again for every copy, so a change
                            // applies from the next copy on.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.companion.getAppContext());
                            if (prefs.getBoolean("autoCut", true)) {
                                Logger.info(this.tag, "print auto cut");
                                acquireStream.write(cutBytes);
                            }
                            if (prefs.getBoolean("autoFeed", false)) {
                                Logger.info(this.tag, "print auto feed");
                                acquireStream.write(feedBytes);
                            }
                            job.setTotalPages(job.getTotalPages() - 1);
                        }
                        // The page bitmap is recycled only after all copies are sent, and must not
                        // be drawn from afterwards.
                        if (!((Bitmap) data).isRecycled()) {
                            ((Bitmap) data).recycle();
                        }
                        Logger.info(this.tag, "sendData2 finish in " + Thread.currentThread().getName());
                        return job;
                    } catch (IOException e) {
                        throw new Throwable("Printer IOException: " + e.getMessage());
                    }
                }
                throw new Throwable("IOException: cannot connect to Printer");
            } else if (data instanceof byte[]) {
                OutputStream acquireStream = acquireStream();
                if (acquireStream != null) {
                    try {
                        Logger.info(this.tag, "sendData2 " + ((byte[]) data).length + " in " + Thread.currentThread().getName());
                        acquireStream.write((byte[]) data);
                    } catch (IOException e) {
                        throw new Throwable("Printer IOException: " + e.getMessage());
                    }
                } else {
                    throw new Throwable("IOException: cannot connect to Printer");
                }
            } else if (data instanceof Integer) {
                if (Intrinsics.areEqual(data, 0)) {
                    sendPreamble(this.attributes.getJobStartLogo(), this.attributes.getJobStartFileName(), this.attributes.getJobStartAlignment(), this.attributes.getJobStartPrintModel());
                    Logger.info(this.tag, "sendData2 JOB_START}");
                } else if (Intrinsics.areEqual(data, 1)) {
                    sendPreamble(this.attributes.getJobEndLogo(), this.attributes.getJobEndFileName(), this.attributes.getJobEndAlignment(), this.attributes.getJobEndPrintModel());
                    Logger.info(this.tag, "sendData2 JOB_END");
                }
            }
            return job;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Both enqueue methods call this every time. It subscribes again only when there is no
     * subscription or when isDisposed() on the old one returns true.
     */
    private final void subscribeJobs() {
        Disposable disposable = this.queueSubscription;
        if (disposable != null) {
            Intrinsics.checkNotNull(disposable);
            if (!disposable.isDisposed()) {
                return;
            }
        }
        // Runs on the main thread for every job that sendData returns; a job counts as done only
        // once its totalPages is 0 or less, so items returned before its last page copy pass
        // through with no effect.
        final class OnNext extends Lambda implements Function1 {
            OnNext() {
                super(1);
            }

            public final void invoke(QueuedJob job) {
                Logger.info(AbstractPrinter.this.tag, "print -> onNext:" + job.getTotalPages());
                if (job.getTotalPages() <= 0) {
                    job.finishJob();
                    AbstractPrinter.this.jobQueue.remove(job);
                    // The next job may already be sending and have taken currentJob; that one stays.
                    if (AbstractPrinter.this.currentJob == job) {
                        AbstractPrinter.this.currentJob = null;
                    }
                    // Restarts the idle timer, so the stream closes disconnectDelay seconds after
                    // the last finished job unless it is acquired again.
                    AbstractPrinter.this.scheduleClose();
                }
            }

            @Override
            public Object invoke(Object obj) {
                invoke((QueuedJob) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onNext = new OnNext();
        Consumer nextConsumer = obj -> invokeJobNext(onNext, obj);
        // An error ends the subscription; this charges the failure to currentJob, drops that job
        // from the queue and closes the stream before any resubscription.
        final class OnError extends Lambda implements Function1 {
            OnError() {
                super(1);
            }

            public final void invoke(Throwable t) {
                Logger.info(AbstractPrinter.this.tag, "print -> onError:" + t.getMessage());
                QueuedJob queuedJob = AbstractPrinter.this.currentJob;
                if (queuedJob != null) {
                    String message = t.getMessage();
                    // A null message is replaced, so failJob always receives text.
                    if (message == null) {
                        message = "known error";
                    }
                    queuedJob.failJob(message);
                }
                // When currentJob is null this removes nothing, since the queue holds only jobs
                // built by the enqueue methods.
                TypeIntrinsics.asMutableCollection(AbstractPrinter.this.jobQueue).remove(AbstractPrinter.this.currentJob);
                AbstractPrinter.this.currentJob = null;
                AbstractPrinter.this.closeStream();
                // As on completion, the jobs still waiting go to a new subscription; only once a
                // failed job is charged and out of the queue, so that it is not sent again.
                if (queuedJob != null) {
                    AbstractPrinter.this.subscribeJobs();
                    for (QueuedJob waiting : (ArrayList<QueuedJob>) AbstractPrinter.this.jobQueue) {
                        AbstractPrinter.this.jobSubject.onNext(waiting);
                    }
                }
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Throwable) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onError = new OnError();
        Consumer errorConsumer = obj -> invokeJobError(onError, obj);
        this.queueSubscription = this.jobObservable.subscribe(nextConsumer, errorConsumer, () -> onQueueComplete(this));
    }

    /**
     * Runs when the pipeline completes: the job in flight is finished rather than failed, the idle
     * timer restarts, and a new subscription takes over the remaining jobs.
     */
    private static final void onQueueComplete(final AbstractPrinter printer) {
        Intrinsics.checkNotNullParameter(printer, "this$0");
        Logger.info(printer.tag, "print -> onComplete");
        QueuedJob queuedJob = printer.currentJob;
        if (queuedJob != null) {
            queuedJob.finishJob();
        }
        TypeIntrinsics.asMutableCollection(printer.jobQueue).remove(printer.currentJob);
        printer.currentJob = null;
        printer.scheduleClose();
        // Subscribing must come before the re-emission below; otherwise the PublishProcessor would
        // drop those jobs.
        printer.subscribeJobs();
        // re-emit the jobs still waiting to the new subscription
        for (QueuedJob waiting : (ArrayList<QueuedJob>) printer.jobQueue) {
            printer.jobSubject.onNext(waiting);
        }
    }

    /**
     * Restarts the idle close timer: any pending timer is disposed first, so only the latest
     * call's delay counts, and closeStream runs on an I/O thread when the timer fires.
     */
    public final void scheduleClose() {
        // The delay is the disconnectDelay preference in seconds, default 20; a value that is not
        // a whole number makes parseLong throw NumberFormatException.
        long delaySeconds = Long.parseLong(Prefs.INSTANCE.getString("disconnectDelay", "20"));
        if (this.closeSubscription != null) {
            Disposable disposable = this.closeSubscription;
            if (!disposable.isDisposed()) {
                Logger.info(this.tag, "closeDisposable?.dispose");
                disposable.dispose();
            }
        }
        Logger.info(this.tag, "printer close delay " + delaySeconds);
        // Single.delay waits on RxJava's computation scheduler by default; observeOn moves the
        // close onto the I/O scheduler.
        Single timer = Single.just(1).delay(delaySeconds, TimeUnit.SECONDS).observeOn(Schedulers.io());
        final class CloseOnTick extends Lambda implements Function1 {
            CloseOnTick() {
                super(1);
            }

            public final void invoke(Integer it) {
                AbstractPrinter.this.closeStream();
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Integer) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onTick = new CloseOnTick();
        Consumer consumer = obj -> invokeCloseOnTick(onTick, obj);
        final class CloseOnError extends Lambda implements Function1 {
            CloseOnError() {
                super(1);
            }

            public final void invoke(Throwable t) {
                Logger.error(AbstractPrinter.this.tag, "printer close delay error");
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Throwable) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onError = new CloseOnError();
        this.closeSubscription = timer.subscribe(consumer, obj -> invokeCloseOnError(onError, obj));
    }

    /**
     * Same order as enqueueBytes: subscribe, record the job unless it is already queued, then emit
     * it.
     */
    public final void enqueuePrintJob(final PrintJob job) {
        Intrinsics.checkNotNullParameter(job, "job");
        subscribeJobs();
        QueuedJob queuedJob = new QueuedJob(job);
        if (!this.jobQueue.contains(queuedJob)) {
            this.jobQueue.add(queuedJob);
        }
        Logger.info(this.tag, "printer enqueue print job " + job.getInfo());
        this.jobSubject.onNext(queuedJob);
    }

    /**
     * Finds the first queued job wrapping the given PrintJob, marks it cancelled and calls
     * cancelJob. The job stays in jobQueue, and nothing happens when no job matches.
     */
    public final void markJobDone(final PrintJob job) {
        Intrinsics.checkNotNullParameter(job, "job");
        QueuedJob found = null;
        Iterator iterator = this.jobQueue.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (Intrinsics.areEqual(((QueuedJob) next).getPrintJob(), job)) {
                found = (QueuedJob) next;
                break;
            }
        }
        if (found != null) {
            found.setCancelled(true);
            found.cancelJob();
        }
    }

    /**
     * Holds both this object's monitor and lock, so it cannot run while acquireStream is opening
     * or handing out the stream. Clearing the field after close makes the next acquireStream open
     * a new stream; exceptions from close are rethrown unchecked.
     */
    protected synchronized void closeStream() {
        try {
            synchronized (this.lock) {
                OutputStream outputStream = this.stream;
                if (outputStream != null) {
                    outputStream.close();
                }
                this.stream = null;
                Logger.error(this.tag, "printer close OutputStream");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected final void setStream(OutputStream stream) {
        this.stream = stream;
    }

    /**
     * Cancels any pending idle close, since the stream is about to be used, then opens one through
     * createStream if none is held. Returns null when createStream does; callers in this class
     * report that as a connection failure.
     */
    public final OutputStream acquireStream() {
        OutputStream outputStream;
        synchronized (this.lock) {
            if (this.closeSubscription != null) {
                Disposable disposable = this.closeSubscription;
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            if (this.stream == null) {
                this.stream = createStream();
            }
            outputStream = this.stream;
        }
        return outputStream;
    }

    /**
     * Opens the stream like acquireStream, then starts the idle timer right away, so a stream used
     * outside the job pipeline still closes after disconnectDelay seconds. Nothing is scheduled
     * when no stream could be made.
     */
    public final OutputStream acquireStreamWithAutoClose() {
        OutputStream outputStream = acquireStream();
        if (outputStream != null) {
            scheduleClose();
        }
        return outputStream;
    }

    public abstract OutputStream createStream();

    /**
     * Cancels the close timer and the job subscription and empties jobQueue, so waiting jobs are
     * dropped without finishJob or failJob being called. It then closes the stream, ignoring
     * errors. The next enqueue call subscribes afresh because the old subscription is disposed.
     */
    public void disconnect() {
        if (this.closeSubscription != null) {
            Disposable disposable = this.closeSubscription;
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        Disposable disposable = this.queueSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        this.jobQueue.clear();
        try {
            Logger.info(this.tag, "printer close");
            OutputStream outputStream = this.stream;
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception unused) {
        }
        this.stream = null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(...). It
        // never returns, and the cast to T is erased, so the original Throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
