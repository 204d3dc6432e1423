/*
 * Test-side stand-in for RxJava 1's platform probe (not RxJava's code). The library's own probe loads
 * android.os.Build$VERSION through the system class loader, which under Robolectric is the plain
 * android-all jar, and fails; here the tests' JVM simply reports "not Android". Only on the test
 * class path, ahead of the library's class.
 */
package rx.internal.util;

public final class PlatformDependent {

    public static final int ANDROID_API_VERSION_IS_NOT_ANDROID = 0;

    public static boolean isAndroid() {
        return false;
    }

    public static int getAndroidApiVersion() {
        return ANDROID_API_VERSION_IS_NOT_ANDROID;
    }
}
