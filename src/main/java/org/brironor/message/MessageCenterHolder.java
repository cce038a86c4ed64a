/*
 * Holds the MessageCenter returned by getInstance, created when this class is first used.
 */
package org.brironor.message;

final class MessageCenterHolder {
        public static final MessageCenter instance = new MessageCenter();
    }
