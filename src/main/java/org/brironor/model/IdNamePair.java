/*
 * Mutable holder that pairs an integer id with a name.
 */
package org.brironor.model;

public final class IdNamePair {
	public int id;
	public String name;
	
	public IdNamePair(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
