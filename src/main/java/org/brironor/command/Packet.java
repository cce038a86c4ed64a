package org.brironor.command;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.brironor.utils.crypto.CipherHolder;
import org.brironor.utils.crypto.XteaCipher;

/**
 * One frame of the game connection: [1 byte type][4-byte big-endian payload length][payload].
 * Only type-0 payloads (command XML) are encrypted, with the shared cipher once the server's key
 * has been set; an empty payload is never encrypted.
 */
public final class Packet {
    private final byte type;
    private final byte[] data;
    // The payload as given is plain (outgoing, or an incoming type other than 0).
    private final boolean plain;
    // Encrypt the payload when serializing.
    private final boolean encrypt;

    public Packet(byte type, byte[] data, boolean plain, boolean encrypt) {
        this.type = type;
        this.data = data == null ? new byte[0] : data;
        this.plain = plain;
        this.encrypt = encrypt;
    }

    /**
     * An outgoing packet holding plain data.
     */
    public Packet(byte type, byte[] data, boolean encrypt) {
        this(type, data, true, encrypt);
    }

    public final byte getType() {
        return this.type;
    }

    public final boolean isEncrypt() {
        return this.encrypt;
    }

    /**
     * The plain payload. An encrypted incoming payload is decrypted with the current cipher on
     * every call, so a key set after the packet was read still applies.
     */
    public final byte[] getData() {
        XteaCipher cipher = CipherHolder.getInstance().getCipher();
        if (!this.plain && cipher != null && this.data.length > 0) {
            return cipher.decrypt(this.data);
        }
        return this.data;
    }

    /**
     * The payload as it goes on the wire.
     */
    public final byte[] getEncryptedData() {
        XteaCipher cipher = CipherHolder.getInstance().getCipher();
        if (this.plain && this.encrypt && cipher != null && this.data.length > 0) {
            return cipher.encrypt(this.data);
        }
        return this.data;
    }

    public final byte[] serialize() throws IOException {
        byte[] payload = getEncryptedData();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(5 + payload.length);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(this.type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
        return bytes.toByteArray();
    }
}
