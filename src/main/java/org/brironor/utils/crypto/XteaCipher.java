package org.brironor.utils.crypto;

public class XteaCipher {
    private int[] key;

    /**
     * Creates a new cipher from some key.
     * @param key
     *        The key bytes.
     * @throws RuntimeException
     *            Thrown whenever the key is null or not at least 16 bytes
     *            long.
     */
    public XteaCipher(byte[] key) {
        // Only the first 16 key bytes are read; each group of four forms one word, lowest byte
        // first.
        this.key = new int[4];
        if (key == null)
            throw new RuntimeException();
        if (key.length < 16)
            throw new RuntimeException();
        int pos = 0;
        for (int word = 0; word < 4; ++word) {
            int value = key[pos++] & 255;
            value |= (key[pos++] & 255) << 8;
            value |= (key[pos++] & 255) << 16;
            value |= (key[pos++] & 255) << 24;
            this.key[word] = value;
        }
    }

    /**
     * Packs bytes four per int, most significant byte first, starting at offset; a short final
     * group leaves its low bytes zero.
     */
    private static void packBytes(byte[] src, int[] dst, int offset) {
        assert (src.length / 4) + offset <= dst.length;
        dst[offset] = 0;
        int shift = 24;
        for (int index = 0; index < src.length; ++index) {
            dst[offset] |= (src[index] & 255) << shift;
            if (shift == 0) {
                ++offset;
                // The guard keeps the clearing of the next word inside dst after the last full
                // word.
                if (offset < dst.length)
                    dst[offset] = 0;
                shift = 24;
            } else
                shift -= 8;
        }
    }

    /**
     * Decrypts some blocks in place, skipping the length word at index 0.
     * @param values
     *        The values to decrypt.
     */
    private void decryptBlocks(int[] values) {
        // Index 0 holds the plain byte length and is skipped; pairs start at index 1.
        assert values.length % 2 == 1;
        for (int i = 1; i < values.length; i += 2) {
            int sum, c0, c1;
            int rounds = 32;
            c0 = values[i];
            c1 = values[i + 1];
            // round sum reached after 32 encryption rounds
            sum = -957401312;
            // Runs the rounds backwards to undo encrypt: c1 before c0, adding the constant that
            // encrypt subtracts.
            while (rounds-- > 0) {
                c1 -= ((c0 << 4) + key[2] ^ c0) + (c0 >>> 5 ^ sum) + key[3];
                c0 -= ((c1 << 4) + key[0] ^ c1) + (c1 >>> 5 ^ sum) + key[1];
                sum += 1640531527;
            }
            values[i] = c0;
            values[i + 1] = c1;
        }
    }

    /**
     * Unpacks a bunch of bytes.
     * @param src
     *        The bytes to unpack as ints.
     * @param offset
     *        The offset.
     * @param length
     *        The amount of bytes to unpack.
     * @return The resulting bytes.
     */
    private static byte[] unpackBytes(int[] src, int offset, int length) {
        assert length <= (src.length - offset) * 4;
        byte[] dst = new byte[length];
        int byteIndex = 0;
        for (int index = 0; index < length; ++index) {
            // Reads each int most significant byte first, mirroring packBytes.
            dst[index] = (byte) ((src[offset] >> (24 - (byteIndex * 8))) & 255);
            ++byteIndex;
            if (byteIndex == 4) {
                ++offset;
                byteIndex = 0;
            }
        }
        return dst;
    }

    /**
     * Encrypts a byte array.
     * @param unencrypted
     *        The unencrypted bytes.
     * @return The encrypted bytes.
     */
    public final byte[] encrypt(byte[] unencrypted) {
        // One int for the length plus two per 8-byte block, rounded up. For example, 10 bytes
        // gives 2 blocks, 5 ints and 20 output bytes. Empty input yields only the 4-byte length
        // word.
        int[] values = new int[((unencrypted.length / 8) + ((unencrypted.length % 8 == 0) ? 0
                : 1)) * 2 + 1];
        // The length word stays unencrypted, and decrypt uses it to drop the zero padding.
        values[0] = unencrypted.length;
        packBytes(unencrypted, values, 1);
        assert values.length % 2 == 1;
        for (int i = 1; i < values.length; i += 2) {
            int sum, c0, c1, rounds;
            c0 = values[i];
            c1 = values[i + 1];
            sum = 0;
            rounds = 32;
            while (rounds-- > 0) {
                sum -= 1640531527;
                c0 += ((c1 << 4) + key[0] ^ c1) + (c1 >>> 5 ^ sum) + key[1];
                c1 += ((c0 << 4) + key[2] ^ c0) + (c0 >>> 5 ^ sum) + key[3];
            }
            values[i] = c0;
            values[i + 1] = c1;
        }
        byte[] encrypted = unpackBytes(values, 0, values.length * 4);
        return encrypted;
    }

    /**
     * Decrypts a byte array.
     * @param encrypted
     *        The encrypted bytes.
     * @return The decrypted bytes.
     */
    public final byte[] decrypt(byte[] encrypted) {
        // Assertions only run when enabled; the input must be whole ints of odd count, as encrypt
        // produces.
        assert encrypted.length % 4 == 0;
        assert (encrypted.length / 4) % 2 == 1;
        int[] values = new int[encrypted.length / 4];
        packBytes(encrypted, values, 0);
        decryptBlocks(values);
        // The stored length decides how many bytes come back; padding beyond it is dropped.
        byte[] unencrypted = unpackBytes(values, 1, values[0]);
        return unencrypted;
    }
}
