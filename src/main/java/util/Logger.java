/*
 * Static logging helpers that send messages to Android's log and, while fileLogging is on, append
 * them to a dated text file under logDir, which setLogDir assigns. fileLogging is private and
 * assigned only in the static block from the constant DEBUG, so it stays false: info writes
 * nothing, and error reaches only Log.e.
 */
package util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    private static final boolean DEBUG = false;
    private static final SimpleDateFormat dateFormat;
    private static boolean fileLogging;
    public static final Logger INSTANCE = new Logger();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static String logDir = "";

    static {
        fileLogging = DEBUG;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    private Logger() {
    }

    public static final void error(String tag, String str) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(str, "str");
        Log.e(tag, str);
        if (fileLogging) {
            INSTANCE.writeToFile("e", tag, str);
        }
    }

    public static final void info(String tag, String str) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(str, "str");
        if (DEBUG) {
            Log.i(tag, str);
            if (fileLogging) {
                INSTANCE.writeToFile("i", tag, str);
            }
        }
    }

    public static final void setLogDir(String dir) {
        Intrinsics.checkNotNullParameter(dir, "<set-?>");
        logDir = dir;
    }

    // Appends one line to a log file per day in the log directory.
    private final void writeToFile(String level, String tag, String message) {
        // One Date feeds both formats, so the file's day and the line's timestamp always agree.
        Date date = new Date();
        String dateString = dateFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(dateString, "format(...)");
        // Fields are separated by four spaces: timestamp, level letter, tag, then message.
        String line = timeFormat.format(date) + "    " + level + "    " + tag + "    " + message;
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each calendar day gets its own file, named by the yyyy-MM-dd date followed by Log.txt.
        File logFile = new File(file.toString(), dateString + "Log.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // The true flag opens in append mode so earlier lines survive; closing the
            // BufferedWriter flushes the line.
            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
