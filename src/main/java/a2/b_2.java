/*
 * Keeps one version-based key per package name in a static concurrent map for the life of the
 * process. c returns the cached key, or builds a d_2 around the package's versionCode as a string,
 * with a random UUID used when the package info cannot be read.
 */
package a2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class b_2 {
    private static final ConcurrentMap<String, f1.c_2> a = new ConcurrentHashMap<>();

    private static PackageInfo a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String b(PackageInfo packageInfo) {
        if (packageInfo != null) {
            return String.valueOf(packageInfo.versionCode);
        }
        // The random value is cached like a real version, so it stays fixed until the process
        // ends.
        return UUID.randomUUID().toString();
    }

    public static f1.c_2 c(Context context) {
        String packageName = context.getPackageName();
        f1.c_2 key = a.get(packageName);
        if (key == null) {
            key = d(context);
            // If another thread stored a key first, its key is returned so every caller shares
            // one.
            f1.c_2 existing = a.putIfAbsent(packageName, key);
            if (existing != null) {
                key = existing;
            }
        }
        return key;
    }

    private static f1.c_2 d(Context context) {
        return new d_2(b(a(context)));
    }
}
