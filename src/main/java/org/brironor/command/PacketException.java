/*
 * Raised while reading when a frame's header or body ends early or is invalid.
 */
package org.brironor.command;

import java.io.IOException;

public final class PacketException extends IOException {
    public PacketException() {
        super();
    }

    public PacketException(String message) {
        super(message);
    }
}
