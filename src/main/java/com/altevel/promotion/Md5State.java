package com.altevel.promotion;

/**
 * Holds the running state of a digest: a 64-byte block buffer, four 32-bit words set to fixed
 * starting values, and a count. The copy constructor copies the arrays element by element, so a
 * copy and its original share no storage.
 */
final class Md5State {
    byte[] buffer;
    int[] state;
    long count;

    public Md5State(Md5State original) {
        this();

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = original.buffer[i];
        }
        for (int i = 0; i < state.length; i++) {
            state[i] = original.state[i];
        }

        count = original.count;
    }

    public Md5State() {
        buffer = new byte[64];
        count = 0;
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }
}
