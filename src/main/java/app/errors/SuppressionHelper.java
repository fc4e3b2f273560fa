/*
 * Attaches one throwable to another as suppressed. It calls Throwable.addSuppressed directly when
 * the runtime reports API level 19 or later, or when the level cannot be read; otherwise it defers
 * to the ThrowableBase implementation. The SDK level is read once by reflection inside a nested
 * holder class.
 */
package app.errors;

import app.checks.NullChecks;

public class SuppressionHelper extends app.platform.ThrowableBase {
    // Holds Build.VERSION.SDK_INT read by reflection; null when it is unavailable or not positive.
    private static final class SdkIntHolder {
        public static final Integer SDK_INT;

        static {
            new SdkIntHolder();

            Integer sdkInt = null;
            try {
                Class<?> target = Class.forName("android.os.Build$VERSION");
                Object fieldValue = target.getField("SDK_INT").get(null);
                sdkInt = fieldValue instanceof Integer ? (Integer) fieldValue : null;
            } catch (Throwable ignored) {
                sdkInt = null;
            }

            // An unreadable level, for example when android.os.Build is absent, or a non-positive
            // level becomes null, and isSdkAtLeast treats null as new enough.
            SDK_INT = (sdkInt == null || sdkInt.intValue() <= 0) ? null : sdkInt;
        }
    }

    private final boolean isSdkAtLeast(int sdkInt) {
        Integer resolved = SdkIntHolder.SDK_INT;
        return resolved == null || resolved.intValue() >= sdkInt;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable suppressed) {
        NullChecks.checkNotNullParameter(cause, "cause");
        NullChecks.checkNotNullParameter(suppressed, "exception");

        // Throwable.addSuppressed is available on Android from API level 19.
        boolean supported = isSdkAtLeast(19);
        if (!supported) {
            super.addSuppressed(cause, suppressed);
        } else {
            cause.addSuppressed(suppressed);
        }
    }
}
