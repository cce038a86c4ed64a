/*
 * Lazily created single instance that holds no state.
 */
package org.brironor.utils;

public final class Singleton {
	private static Singleton instance;

	public static Singleton getInstance() {
		if (instance == null) {
			instance = new Singleton();
		}
		return instance;
	}

}
