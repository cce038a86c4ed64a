/*
 * Target for one fly path: grid indices, an offset size, and a flag that, when true, makes onDraw
 * use the large bitmap.
 */
package org.brironor.widget;

final class GridCell {
	boolean large;
	int size;
	int row;
	int column;
	final FlyPathView owner;

	GridCell(FlyPathView owner, int thumbId, int row, int column, boolean small) {
		this.owner = owner;
		this.large = false;
		this.size = thumbId;
		this.row = row;
		this.column = column;
		this.large = small;
	}
}
