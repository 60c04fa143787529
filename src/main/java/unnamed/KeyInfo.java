/*
 * Mutable holder for a key's version, algorithm code and public key hash. toString prints the hash
 * as hex through ByteUtils2.
 */
package unnamed;

public class KeyInfo {
    public int version;
    public int algorithm;
    public byte[] publicKeyHash;

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up in
     * getPublicKeyHash and toString.
     */
    public void setPublicKeyHash(byte[] publicKeyHash) {
        this.publicKeyHash = publicKeyHash;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getPublicKeyHash() {
        return publicKeyHash;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "{"
                + "version=" + version
                + ", algorithm=" + algorithm
                + ", publicKeyHash=" + ByteUtils2.bytesToHexString(publicKeyHash)
                + '}';
    }
}
