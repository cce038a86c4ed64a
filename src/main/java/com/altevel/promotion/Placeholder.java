/*
 * Declares an empty final class with no members or behaviour.
 */
package com.altevel.promotion;

public final class Placeholder {
}
