package org.brironor.root;

/**
 * Game 7, tiến lên miền nam đếm lá: played on the same table, cards and actions as TlmnScreen.
 * Only the scoring at the end of a round differs, and the server does it.
 */
public class TLDemLa extends TlmnScreen {
}
