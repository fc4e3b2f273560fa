/*
 * Single shared key instance that writes nothing to the digest, so it leaves any hash unchanged.
 */
package a2;

import java.security.MessageDigest;

public final class c_2 implements f1.c_2 {
    private static final c_2 b = new c_2();

    private c_2() {
    }

    public static c_2 c() {
        return b;
    }

    @Override
    public void b(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
