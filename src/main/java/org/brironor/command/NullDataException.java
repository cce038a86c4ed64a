/*
 * An IOException subclass that carries only a message and adds no behavior of its own.
 */
package org.brironor.command;

import java.io.IOException;

public final class NullDataException extends IOException {
    public NullDataException(String message) {
        super(message);
    }
}
