/*
 * Picks the c_2 object that b() returns from the device's Android SDK level: gg.a_2 when the level
 * is 34 or higher, otherwise whatever xf.a_2 returns. The level is read once, by reflection, in
 * SdkVersion's static initializer and is shared through sdkInt. An unreadable level also selects
 * gg.a_2.
 */
package app.compat;

import fg.c_2;

public class SdkGatedScheduler extends xf.a_2 {

    @Override
    public c_2 b() {
        if (isSdkAtLeast(34)) {
            return new gg.a_2();
        }
        return super.b();
    }

    /** Reads the Android SDK level by reflection; null when it cannot be read or is not positive. */
    public static final class SdkVersion {

        public static final SdkGatedScheduler.SdkVersion INSTANCE = new SdkGatedScheduler.SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer resolved;
            // Any failure lands in the catch and leaves resolved null, for example when the Build
            // class is absent.
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    resolved = (Integer) value;
                } else {
                    resolved = null;
                }
            } catch (Throwable ignored) {
                resolved = null;
            }
            // Zero or negative values are folded into null, so they count the same as an
            // unreadable level.
            sdkInt = resolved != null && resolved > 0 ? resolved : null;
        }

    }

    public final boolean isSdkAtLeast(int minSdk) {
        Integer sdkInt = SdkVersion.sdkInt;
        // A null level passes any minimum. For example, level 33 with minSdk 34 gives false, and
        // null gives true.
        return sdkInt == null || sdkInt >= minSdk;
    }
}
