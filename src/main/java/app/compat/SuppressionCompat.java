/*
 * Attaches one throwable to another as suppressed. When the Android SDK level is unknown or at
 * least 19, it calls Throwable.addSuppressed directly; otherwise it falls back to the reflective
 * path in SuppressionHelper. The SDK level is read once, by reflection, in a lazily loaded nested
 * holder.
 */
package app.compat;

import T0.i_2;

import app.errors.SuppressionHelper;

import java.lang.reflect.Field;

public abstract class SuppressionCompat extends SuppressionHelper {
    // True when the SDK level is unknown or at least the given one
    private final boolean isAtLeastSdk(int sdk) {
        Integer api = SdkVersion.sdkInt;
        if (api == null) {
            return true;
        }
        return api.intValue() >= sdk;
    }

    @Override
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        i_2.f(cause, "cause");
        i_2.f(exception, "exception");
        // Example: sdkInt 18 gives false, so the superclass handles it. A null sdkInt, as happens
        // off Android, gives true.
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressedSafely(cause, exception);
        }
    }

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer val;
            try {
                // Build.VERSION is looked up by name so the class still loads without Android
                // classes; any failure along the way leaves the level unknown.
                Class<?> clazz = Class.forName("android.os.Build$VERSION");
                Field field = clazz.getField("SDK_INT");
                Object obj = field.get(null);
                val = obj instanceof Integer ? (Integer) obj : null;
            } catch (Throwable t) {
                val = null;
            }
            // A zero or negative level counts as unknown, the same as a missing field.
            sdkInt = (val == null || val.intValue() <= 0) ? null : val;
        }
    }
}
