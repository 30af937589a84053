/*
 * Holds one printer's settings: name, media size, dpi, type, address, compression and scaling,
 * plus logo, print mode, alignment, logo width and file name for each of job start, job end, page
 * start and page end. PrinterAttrDao_Impl builds instances from rows through the long constructor
 * and writes them back through the getters. The four file names are resolved against the
 * application's files directory each time a get…File method is called, and deleteFiles removes
 * whichever of those files exist. Equality and hashing depend on the printer name alone.
 */
package app.printer.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import xp.print.printservice.App;

public final class PrinterAttr {

    /**
     * Shared instance of the nested Companion class, which declares nothing but its two
     * constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Sole input to equals and hashCode, and the value the DAO binds as the delete key; getName
     * and toString expose it under the label name.
     */
    private String printerName; // 打印机名称
    private String mediaName; // 介质名称
    private int mediaWidth; // 介质宽度
    private int mediaHeight; // 介质高度
    /**
     * Persisted under the column `resolutions` rather than a column called dpi.
     */
    private int dpi; // dpi
    private int type; // 类型
    private String address; // 地址
    private int isCompress; // 开启或关闭压缩
    private int scalingRatio; // 缩放比例
    private int jobStartLogo; // 开始前的logo设置
    private int jobStartPrintModel; // 开始前打印模式
    private int jobStartAlignment; // 开始前对齐方式
    private int jobStartLogoWidth; // 开始前打印log的宽度
    /**
     * Resolved under the app's files directory by getJobStartFile, and an empty name makes
     * deleteFiles skip it; the other three file-name fields follow the same pattern with their own
     * get…File methods.
     */
    private String jobStartFileName; // 开始前打印的文件名
    private int jobEndLogo; // 结束后的logo设置
    private int jobEndPrintModel; // 结束后打印模式
    private int jobEndAlignment; // 结束后对齐方式
    private int jobEndLogoWidth; // 结束后打印log的宽度
    private String jobEndFileName; //结束后打印的文件名
    private int pageStartLogo; // 打印前的logo设置
    private int pageStartPrintModel; // 打印前打印模式
    private int pageStartAlignment; // 打印前对齐方式
    private int pageStartLogoWidth; // 打印前打印log的宽度
    private String pageStartFileName; // 每一张打印前的文件名
    private int pageEndLogo; // 打印后的logo设置
    private int pageEndPrintModel; // 打印后打印模式
    private int pageEndAlignment; // 打印后对齐方式
    private int pageEndLogoWidth; // 打印后打印log的宽度
    private String pageEndFileName; // 每一张打印后的文件名

    /**
     * Parameter order is positional and is matched by the call in
     * PrinterAttrDao_Impl.getAllPrinterAttrs; with this many adjacent ints, swapping two still
     * compiles but stores values in the wrong fields.
     */
    public PrinterAttr(
            String printerName,
            String mediaName,
            int mediaWidth,
            int mediaHeight,
            int dpi,
            int type,
            String address,
            int isCompress,
            int scalingRatio,
            int jobStartLogo,
            int jobStartPrintModel,
            int jobStartAlignment,
            int jobStartLogoWidth,
            String jobStartFileName,
            int jobEndLogo,
            int jobEndPrintModel,
            int jobEndAlignment,
            int jobEndLogoWidth,
            String jobEndFileName,
            int pageStartLogo,
            int pageStartPrintModel,
            int pageStartAlignment,
            int pageStartLogoWidth,
            String pageStartFileName,
            int pageEndLogo,
            int pageEndPrintModel,
            int pageEndAlignment,
            int pageEndLogoWidth,
            String pageEndFileName) {
        // Only the seven String parameters are checked, and each throws on null before any field
        // is assigned; the check for printerName reports the label name.
        Intrinsics.checkNotNullParameter(printerName, "name");
        Intrinsics.checkNotNullParameter(mediaName, "mediaName");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(jobStartFileName, "jobStartFileName");
        Intrinsics.checkNotNullParameter(jobEndFileName, "jobEndFileName");
        Intrinsics.checkNotNullParameter(pageStartFileName, "pageStartFileName");
        Intrinsics.checkNotNullParameter(pageEndFileName, "pageEndFileName");
        this.printerName = printerName;
        this.mediaName = mediaName;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
        this.dpi = dpi;
        this.type = type;
        this.address = address;
        this.isCompress = isCompress;
        this.scalingRatio = scalingRatio;
        this.jobStartLogo = jobStartLogo;
        this.jobStartPrintModel = jobStartPrintModel;
        this.jobStartAlignment = jobStartAlignment;
        this.jobStartLogoWidth = jobStartLogoWidth;
        this.jobStartFileName = jobStartFileName;
        this.jobEndLogo = jobEndLogo;
        this.jobEndPrintModel = jobEndPrintModel;
        this.jobEndAlignment = jobEndAlignment;
        this.jobEndLogoWidth = jobEndLogoWidth;
        this.jobEndFileName = jobEndFileName;
        this.pageStartLogo = pageStartLogo;
        this.pageStartPrintModel = pageStartPrintModel;
        this.pageStartAlignment = pageStartAlignment;
        this.pageStartLogoWidth = pageStartLogoWidth;
        this.pageStartFileName = pageStartFileName;
        this.pageEndLogo = pageEndLogo;
        this.pageEndPrintModel = pageEndPrintModel;
        this.pageEndAlignment = pageEndAlignment;
        this.pageEndLogoWidth = pageEndLogoWidth;
        this.pageEndFileName = pageEndFileName;
    }

    /**
     * Builds a new File on every call from the current file name and does not check that it
     * exists, so a later setJobStartFileName changes what this returns.
     */
    public final File getJobStartFile() {
        return new File(App.companion.getAppContext().getFilesDir(), this.jobStartFileName);
    }

    public final String getJobStartFileName() {
        return this.jobStartFileName;
    }

    public final int getJobStartLogo() {
        return this.jobStartLogo;
    }

    public final int getJobStartLogoWidth() {
        return this.jobStartLogoWidth;
    }

    public final int getJobStartPrintModel() {
        return this.jobStartPrintModel;
    }

    public final File getPageStartFile() {
        return new File(App.companion.getAppContext().getFilesDir(), this.pageStartFileName);
    }

    public final String getPageStartFileName() {
        return this.pageStartFileName;
    }

    public final int getPageStartLogo() {
        return this.pageStartLogo;
    }

    public final int getPageStartLogoWidth() {
        return this.pageStartLogoWidth;
    }

    public final int getPageStartPrintModel() {
        return this.pageStartPrintModel;
    }

    public final int getScalingRatio() {
        return this.scalingRatio;
    }

    public final int getType() {
        return this.type;
    }

    public final int getIsCompress() {
        return this.isCompress;
    }

    /**
     * String setters for persisted fields reject null just as the constructor does, so through
     * this class none of those text fields can end up null.
     */
    public final void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    /**
     * No range check: any int, including 0 or a negative value, is stored and later bound to its
     * column as it is.
     */
    public final void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public final void setJobEndAlignment(int jobEndAlignment) {
        this.jobEndAlignment = jobEndAlignment;
    }

    public final void setJobEndFileName(String jobEndFileName) {
        Intrinsics.checkNotNullParameter(jobEndFileName, "<set-?>");
        this.jobEndFileName = jobEndFileName;
    }

    public final void setJobEndLogo(int jobEndLogo) {
        this.jobEndLogo = jobEndLogo;
    }

    public final void setJobEndPrintModel(int jobEndPrintModel) {
        this.jobEndPrintModel = jobEndPrintModel;
    }

    public final void setJobStartAlignment(int jobStartAlignment) {
        this.jobStartAlignment = jobStartAlignment;
    }

    public final void setJobStartFileName(String jobStartFileName) {
        Intrinsics.checkNotNullParameter(jobStartFileName, "<set-?>");
        this.jobStartFileName = jobStartFileName;
    }

    public final void setJobStartLogo(int jobStartLogo) {
        this.jobStartLogo = jobStartLogo;
    }

    public final void setJobStartPrintModel(int jobStartPrintModel) {
        this.jobStartPrintModel = jobStartPrintModel;
    }

    public final void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public final void setMediaName(String mediaName) {
        Intrinsics.checkNotNullParameter(mediaName, "<set-?>");
        this.mediaName = mediaName;
    }

    public final void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public final void setPageEndAlignment(int pageEndAlignment) {
        this.pageEndAlignment = pageEndAlignment;
    }

    public final void setPageEndFileName(String pageEndFileName) {
        Intrinsics.checkNotNullParameter(pageEndFileName, "<set-?>");
        this.pageEndFileName = pageEndFileName;
    }

    public final void setPageEndLogo(int pageEndLogo) {
        this.pageEndLogo = pageEndLogo;
    }

    public final void setPageEndPrintModel(int pageEndPrintModel) {
        this.pageEndPrintModel = pageEndPrintModel;
    }

    public final void setPageStartAlignment(int pageStartAlignment) {
        this.pageStartAlignment = pageStartAlignment;
    }

    public final void setPageStartFileName(String pageStartFileName) {
        Intrinsics.checkNotNullParameter(pageStartFileName, "<set-?>");
        this.pageStartFileName = pageStartFileName;
    }

    public final void setPageStartLogo(int pageStartLogo) {
        this.pageStartLogo = pageStartLogo;
    }

    public final void setPageStartPrintModel(int pageStartPrintModel) {
        this.pageStartPrintModel = pageStartPrintModel;
    }

    /**
     * 删除文件
     */
    public final void deleteFiles() {
        // 检查JobStart文件名
        if (this.jobStartFileName.length() > 0) {
            // 获取JobStart文件路径
            File jobStartFile = getJobStartFile();
            // 如果文件存在，则删除文件
            if (jobStartFile.exists()) {
                // The boolean from delete() is not checked, so the next file is tried whether or
                // not this one went away; the name fields are left unchanged, so the get…File
                // methods still return the same paths afterwards.
                jobStartFile.delete();
            }
        }
        // 检查JobEnd文件名
        if (this.jobEndFileName.length() > 0) {
            // 获取JobEnd文件路径
            File jobEndFile = getJobEndFile();
            // 如果文件存在，则删除文件
            if (jobEndFile.exists()) {
                jobEndFile.delete();
            }
        }
        // 检查PageStart文件名
        if (this.pageStartFileName.length() > 0) {
            // 获取PageStart文件路径
            File pageStartFile = getPageStartFile();
            // 如果文件存在，则删除文件
            if (pageStartFile.exists()) {
                pageStartFile.delete();
            }
        }
        // 检查PageEnd文件名
        if (this.pageEndFileName.length() > 0) {
            // 获取PageEnd文件路径
            File pageEndFile = getPageEndFile();
            // 如果文件存在，则删除文件
            if (pageEndFile.exists()) {
                pageEndFile.delete();
            }
        }
    }

    /**
     * Declares no fields or methods; the public constructor ignores its DefaultConstructorMarker
     * argument and calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getDpi() {
        return this.dpi;
    }

    public final int getJobEndAlignment() {
        return this.jobEndAlignment;
    }

    public final File getJobEndFile() {
        return new File(App.companion.getAppContext().getFilesDir(), this.jobEndFileName);
    }

    public final String getJobEndFileName() {
        return this.jobEndFileName;
    }

    public final int getJobEndLogo() {
        return this.jobEndLogo;
    }

    public final int getJobEndLogoWidth() {
        return this.jobEndLogoWidth;
    }

    public final int getJobEndPrintModel() {
        return this.jobEndPrintModel;
    }

    public final int getJobStartAlignment() {
        return this.jobStartAlignment;
    }

    public final int getMediaHeight() {
        return this.mediaHeight;
    }

    public final String getMediaName() {
        return this.mediaName;
    }

    public final int getMediaWidth() {
        return this.mediaWidth;
    }

    public final String getName() {
        return this.printerName;
    }

    public final int getPageEndAlignment() {
        return this.pageEndAlignment;
    }

    public final File getPageEndFile() {
        return new File(App.companion.getAppContext().getFilesDir(), this.pageEndFileName);
    }

    public final String getPageEndFileName() {
        return this.pageEndFileName;
    }

    public final int getPageEndLogo() {
        return this.pageEndLogo;
    }

    public final int getPageEndLogoWidth() {
        return this.pageEndLogoWidth;
    }

    public final int getPageEndPrintModel() {
        return this.pageEndPrintModel;
    }

    public final int getPageStartAlignment() {
        return this.pageStartAlignment;
    }

    @Override
    public boolean equals(Object other) {
        // Only printerName is passed to Intrinsics.areEqual; no other field takes part in equality.
        if (!(other instanceof PrinterAttr)) {
            // A null other also fails instanceof, so it returns false here.
            return false;
        }
        // Two rows for the same printer with different media or logo settings compare equal, so a
        // Set or a Map keyed on PrinterAttr keeps only one of them.
        if (Intrinsics.areEqual(((PrinterAttr) other).printerName, this.printerName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // printerName alone, as in equals, so equal rows hash alike.
        return this.printerName.hashCode();
    }

    @Override
    public String toString() {
        // Lists the 29 persisted fields in the same order as the DAO's column list; state,
        // stateMessage, stateCode and port are left out.
        return "PrinterAttr(name=" + this.printerName + ", mediaName=" + this.mediaName + ", mediaWidth=" + this.mediaWidth + ", mediaHeight=" + this.mediaHeight + ", dpi=" + this.dpi + ", type=" + this.type + ", address=" + this.address + ", isCompress=" + this.isCompress + ", scalingRatio=" + this.scalingRatio + ", jobStartLogo=" + this.jobStartLogo + ", jobStartPrintModel=" + this.jobStartPrintModel + ", jobStartAlignment=" + this.jobStartAlignment + ", jobStartLogoWidth=" + this.jobStartLogoWidth + ", jobStartFileName=" + this.jobStartFileName + ", jobEndLogo=" + this.jobEndLogo + ", jobEndPrintModel=" + this.jobEndPrintModel + ", jobEndAlignment=" + this.jobEndAlignment + ", jobEndLogoWidth=" + this.jobEndLogoWidth + ", jobEndFileName=" + this.jobEndFileName + ", pageStartLogo=" + this.pageStartLogo + ", pageStartPrintModel=" + this.pageStartPrintModel + ", pageStartAlignment=" + this.pageStartAlignment + ", pageStartLogoWidth=" + this.pageStartLogoWidth + ", pageStartFileName=" + this.pageStartFileName + ", pageEndLogo=" + this.pageEndLogo + ", pageEndPrintModel=" + this.pageEndPrintModel + ", pageEndAlignment=" + this.pageEndAlignment + ", pageEndLogoWidth=" + this.pageEndLogoWidth + ", pageEndFileName=" + this.pageEndFileName + ')';
    }

    /**
     * Replaces only the nine general fields; every logo, print mode, alignment, width and
     * file-name setting keeps its value. Because printerName changes here and drives hashCode, an
     * instance renamed while it sits in a hash-based collection stays filed under its old hash.
     */
    public final void updateAttributes(
            String name,
            String mediaName,
            int mediaWidth,
            int mediaHeight,
            int dpi, int type,
            String address,
            int isCompress,
            int scalingRatio
    ) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(mediaName, "mediaName");
        Intrinsics.checkNotNullParameter(address, "address");
        this.printerName = name;
        this.mediaName = mediaName;
        this.mediaHeight = mediaHeight;
        this.mediaWidth = mediaWidth;
        this.dpi = dpi;
        this.type = type;
        this.address = address;
        this.isCompress = isCompress;
        this.scalingRatio = scalingRatio;
    }

    // Runtime state shown in the printer list; not stored in the table.
    private String state = "";
    private String stateMessage = "";
    /**
     * stateCode and port start at 0, and instances built by the DAO always begin with these
     * defaults.
     */
    private int stateCode;
    private int port;

    public final String getState() {
        return this.state;
    }

    /**
     * Unlike the setters for persisted String fields, this one has no null check, so state can
     * become null after construction.
     */
    public final void setState(String state) {
        this.state = state;
    }

    public final String getStateMessage() {
        return this.stateMessage;
    }

    public final void setStateMessage(String stateMessage) {
        this.stateMessage = stateMessage;
    }

    public final int getStateCode() {
        return this.stateCode;
    }

    public final void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public final int getPort() {
        return this.port;
    }

    public final void setPort(int port) {
        this.port = port;
    }
}
