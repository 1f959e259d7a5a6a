/*
 * Builds a Stamp from a stored setting, the device id, the package name and the current time,
 * seals it with an Adler-32 checksum and keeps it in a static cache. getStamp is synchronized on
 * the class and is the only caller of buildStamp, so concurrent first calls build at most one
 * stamp; the settings read is also guarded by lock.
 */
package app.security;

import android.content.Context;

import app.sdk.core.common.util.DeviceInfo;
import app.sdk.core.common.util.TextUtil;

import java.util.zip.Adler32;

public final class StampCache {
    private static Stamp cached = null;
    static String seed = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
    static final Object lock = new Object();

    public static synchronized Stamp getStamp(Context context) {
        Stamp result;
        // A failed build leaves cached null, so a later call with a context tries again.
        if (cached != null) {
            result = cached;
        } else if (context != null) {
            Stamp built = StampCache.buildStamp(context);
            cached = built;
            result = built;
        } else {
            // With nothing cached and no context there is no settings source, so the caller gets
            // null.
            result = null;
        }
        return result;
    }

    private static Stamp buildStamp(Context context) {
        if (context != null) {
            new Stamp();
            synchronized (lock) {
                String _seed = SettingsStore.getInstance(context).getValue();
                if (!TextUtil.isEmpty(_seed)) {
                    // Only one trailing newline is removed: "abc" plus one newline becomes "abc",
                    // while a value ending in two newlines keeps one.
                    if (_seed.endsWith("\n")) {
                        _seed = _seed.substring(0, _seed.length() - 1);
                    }
                    Stamp stamp = new Stamp();
                    long currentTimeMillis = System.currentTimeMillis();
                    String deviceId = DeviceInfo.getDeviceId(context);
                    String packageName = DeviceInfo.getPackageName(context);
                    stamp.setDeviceId(deviceId);
                    // The device id fills both the id and the key field.
                    stamp.setDeviceKey(deviceId);
                    stamp.setTimestamp(currentTimeMillis);
                    stamp.setPackageName(packageName);
                    stamp.setContent(_seed);
                    long checksum = 0;
                    // The field order here fixes the checksum: id, content, timestamp, key and
                    // package, joined with no separator.
                    String joined = String.format("%s%s%s%s%s", stamp.getDeviceId(), stamp.getContent(), Long.valueOf(stamp.getTimestamp()), stamp.getDeviceKey(), stamp.getPackageName());
                    // Adler-32 checksum over the stamp fields
                    if (!TextUtil.isEmpty(joined)) {
                        Adler32 adler32 = new Adler32();
                        adler32.reset();
                        // getBytes uses the platform default charset, so non-ASCII fields are
                        // hashed in that charset.
                        adler32.update(joined.getBytes());
                        checksum = adler32.getValue();
                    }
                    stamp.setChecksum(checksum);
                    return stamp;
                }
            }
        }
        // Reached when the context is null or the stored setting is empty.
        return null;
    }
}
