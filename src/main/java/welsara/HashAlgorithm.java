/*
 * Abstract hash base whose static factory turns a numeric code into one of four variant
 * subclasses; callers feed bytes through update, in one or more calls, and then call digest for
 * the result.
 */
package welsara;

import java.security.NoSuchAlgorithmException;

abstract class HashAlgorithm {
    protected transient String algorithm;
    protected transient int digestLength;
    private static transient String provider;

    public HashAlgorithm() {
    }

    /**
     * Codes 0, 1, 4 and 10 are the only ones accepted; any other code, such as 2, reaches the
     * default and throws an unchecked RuntimeException rather than NoSuchAlgorithmException.
     */
    public static final HashAlgorithm create(int algorithm) throws NoSuchAlgorithmException {
        switch (algorithm) {
        case 0:
            return new HashVariantZero();
        case 1:
            return new HashVariantOne();
        case 4:
            return new HashVariantFour();
        case 10:
            try {
                return new HashVariantTen();
            } catch (NoSuchAlgorithmException e) {
            }
            // an unavailable variant ends in the failure below
            throw new RuntimeException();
        default:
            throw new RuntimeException();
        }
    }

    public abstract void update(byte[] data, int offset, int length);

    /**
     * Hashes the whole array by delegating with offset 0 and its full length.
     */
    public final void update(byte... data) {
        this.update(data, 0, data.length);
    }

    public abstract byte[] digest();

    public final int getDigestLength() {
        return this.digestLength;
    }

    public static final String getProvider() {
        return provider;
    }

    public static final void setProvider(String provider) {
        HashAlgorithm.provider = provider;
    }

    static {
        if (getProvider() == null) {
            setProvider("");
        }
    }
}
