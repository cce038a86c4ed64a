/*
 * Keeps one process-wide XteaCipher behind a lazily created shared instance; getCipher returns
 * null until setCipher has stored one, and each later call replaces it.
 */
package org.brironor.utils.crypto;

public final class CipherHolder {
    private static CipherHolder instance;
    private XteaCipher cipher = null;

    public static CipherHolder getInstance() {
        if (instance == null) {
            instance = new CipherHolder();
        }
        return instance;
    }

    /**
     * @param cipher the cipher to set
     */
    public final void setCipher(XteaCipher cipher) {
        this.cipher = cipher;
    }

    /**
     * @return the cipher
     */
    public final XteaCipher getCipher() {
        return cipher;
    }
}
