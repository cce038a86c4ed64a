/*
 * create returns a new holder each time, with mode set to 2.
 */
package org.brironor.utils;

public final class ModeHolder {
	public int  mode=2;

	private ModeHolder() {
	}

	public static ModeHolder create() {
		return new ModeHolder();
	}
}
