/*
 * Wraps one object as a key: the digest gets its toString bytes in charset f1.c_2.a, but equals
 * and hashCode delegate to the object, so equal objects with differing toString give equal keys
 * yet different digests.
 */
package a2;

import b2.k_2;

import java.security.MessageDigest;

public final class d_2 implements f1.c_2 {
    private final Object b;

    public d_2(Object obj) {
        this.b = k_2.d(obj);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update(this.b.toString().getBytes(f1.c_2.a));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof d_2) {
            return this.b.equals(((d_2) obj).b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.b.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.b + '}';
    }
}
