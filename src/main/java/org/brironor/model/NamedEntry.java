/*
 * Abstract base that gives subclasses an id and a name. Only name has a setter; id comes from the
 * constructor or a subclass.
 */
package org.brironor.model;

public abstract class NamedEntry {
	protected int id;
	
	protected String name;
	
	public NamedEntry() {
		
	}
	
	public NamedEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public final void setName(String value) {
		name = value;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getId() {
		return id;
	}
}
