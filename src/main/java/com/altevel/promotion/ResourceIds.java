package com.altevel.promotion;

/***
 * Resource ids referenced from code.
 */
public final class ResourceIds {

	/**
	 * Literal ids, not read from R, so layout changes do not update them.
	 */
	public static final int layoutFirst = 2130903047;
	public static final int layoutSecond = 2130903048;
}
