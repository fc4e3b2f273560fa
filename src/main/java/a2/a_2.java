/*
 * Combines the per-package version key from b_2 with the masked uiMode bits into one key, so a
 * change in those bits gives a different key. c(Context) builds it, b feeds both parts to a
 * digest, and equals and hashCode use the same two fields.
 */
package a2;

import android.content.Context;

import b2.l_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class a_2 implements f1.c_2 {
    private final f1.c_2 c;
    private final int b;

    private a_2(int uiMode, f1.c_2 signature) {
        this.b = uiMode;
        this.c = signature;
    }

    public static f1.c_2 c(Context context) {
        // app version signature combined with the night-mode bits of the configuration
        return new a_2(context.getResources().getConfiguration().uiMode & 48, b_2.c(context));
    }

    @Override
    public void b(MessageDigest messageDigest) {
        this.c.b(messageDigest);
        // The mode is appended as four big-endian bytes after the wrapped key's own bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.b).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof a_2) {
            a_2 other = (a_2) obj;
            if (this.b != other.b || !this.c.equals(other.c)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.o(this.c, this.b);
    }
}
