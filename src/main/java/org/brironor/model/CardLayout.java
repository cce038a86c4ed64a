/*
 * CardLayout works out where a seat's card group is centred, which card size to draw and which
 * margins to use. The constructor copies every size and dimension from the GameScreen once.
 * layoutCards then overwrites the centre, the card size and the visible flag, and for side
 * positions also margin and groupMargin. The getters and toString expose the result, so
 * layoutCards must run before the centre is read. Fields carry over from one call to the next.
 */
package org.brironor.model;

import org.brironor.widget.SitGroup;

public final class CardLayout {

    /** The X-axis coordinate for the center point. */
    protected int centerX;
    
    /** The Y-axis coordinate for the center point. */
    protected int centerY;
    
    protected int margin; 
    
    /** The margin between groups. */
    protected int groupMargin; 
    
    /** The height of the card. */
    protected int cardHeight;
    
    /** The width of the card. */
    protected int cardWidth;
    
    /** Cleared when the cards are placed at a side position. */
    protected boolean visible;
    
    protected int fullHeight;
    protected int fullWidth;
    protected int baseMargin;
    protected int spacing;
    protected int areaWidth;
    protected int pivot;
    protected int areaHeight;
    protected int bound;
    protected org.brironor.base.GameScreen layoutSource;

    public CardLayout(org.brironor.base.GameScreen layout) {
    	this.visible = true;
    	baseMargin = 0;
    	spacing = 1;
    	pivot = 0;
    	this.layoutSource = layout;
    	cardWidth = layoutSource.getCardWidth();
    	cardHeight = layoutSource.getCardHeight();
    	fullWidth = layoutSource.getResizeCardWidth();
    	fullHeight = layoutSource.getResizeCardHeight();
    	margin = layoutSource.getCardHMargin();
    	groupMargin = layoutSource.getGroupHMargin();
    	baseMargin = layoutSource.getCardSelectMargin();
    	spacing = layoutSource.getLayerDistance();
    	areaWidth = layoutSource.getLongSide();
    	areaHeight = layoutSource.getShortSide();
    	// pivot and bound are the offsets from the bottom edge and from the other edges that
    	// layoutCards uses when placing the groups.
    	pivot = layoutSource.getDimenY44();
    	bound = layoutSource.getDimenX86();
    }
	
	public final int getCenterX() {
		return this.centerX;
	}
	
	public final void setMargin(int margin) {
		this.margin = margin;
	}

	public final void layoutCards(SitGroup group, int seatIndex, boolean visible) {
		// Only seat index 0 that belongs to the local player keeps the current cardWidth and
		// cardHeight. Every other case switches both to the resized sizes, and layoutCards never
		// reloads them from layoutSource.
		boolean isLargeCard = false;
		if (group != null
				&& seatIndex == 0
				&& group.seatState.isLocalPlayer() == true) {
			isLargeCard = true;
		}
		cardWidth = isLargeCard ? cardWidth : fullWidth;
		cardHeight = isLargeCard ? cardHeight : fullHeight;
		this.visible = true;
		this.centerX = 0;
		this.centerY = 0;
		// This local value is the layer distance, not the margin field. It is subtracted from
		// areaHeight so the vertical centre leaves room for the stacked layers.
		int margin = this.spacing;
			
		// When visible is true the group is centred on the whole area and the method returns
		// before group is read, so group may be null only in that case. The visible field stays
		// true here.
		if (visible) {
			this.centerX = areaWidth / 2;
			this.centerY = (areaHeight - margin) / 2;
			return;
		}
		// From here group must be non-null. Its seat position picks the placement: 0 is bottom, 1
		// is top, 2 is the right side and 3 is the left side, judged by the formulas below. Any
		// other value leaves the centre at (0,0).
		final int countCard = group.seatState.getSeat();
			
		// A seatIndex other than 0, 2, 3 or 4 matches no case and leaves the centre at (0,0) with
		// visible true.
		switch (seatIndex) {
			case 2: {
				switch (countCard) {
					case 0:
						this.centerX = areaWidth / 2;
						// Index 2 lifts the bottom group by a full base card height plus a
						// dimension offset. For example, with areaHeight 720, pivot 40, base card
						// height 100, offset 70 and cardHeight 80, this gives 720-40-100-70+40 =
						// 550.
						this.centerY = areaHeight - pivot - layoutSource.getCardHeight() - layoutSource.getDimenY72() + cardHeight / 2;
						break;
					case 1:
						this.centerX = areaWidth / 2;
						this.centerY = bound + layoutSource.getDimenY72() + cardHeight / 2;
						break;
					case 2:
						// The float product is truncated by the cast. With areaWidth 1280, bound
						// 80 and cardWidth 60, this gives 1280-80-84 = 1116.
						this.centerX = (int) (areaWidth - bound - cardWidth * 1.4f);
						this.centerY = (int) ((areaHeight - margin) / 2f);
						// Side positions clear visible and switch both margins to their vertical
						// values, which stay set for later calls because layoutCards never
						// restores the horizontal ones.
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					case 3:
						this.centerX = bound + (int) (cardWidth * 1.4f);
						this.centerY = (areaHeight - margin) / 2;
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					default:
						break;
				}
				break;
			}
			case 0: {
				switch (countCard) {
					case 0:
						this.centerX = areaWidth / 2;
						// Example: with areaHeight 720, pivot 40 and cardHeight 100, centerY is
						// 720-40-50 = 630.
						this.centerY = areaHeight - pivot - cardHeight / 2;
						break;
					case 1:
						this.centerX = areaWidth / 2;
						this.centerY = bound + cardHeight / 2;
						break;
					case 2:
						// With areaWidth 1280, bound 80 and cardWidth 60, this gives 1280-80-30 =
						// 1170.
						this.centerX = areaWidth - bound - cardWidth / 2;
						this.centerY = (areaHeight - margin) / 2;
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					case 3:
						this.centerX = bound + cardWidth / 2;
						this.centerY = (areaHeight - margin) / 2;
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					default:
						break;
				}
				break;
			}
			case 4: case 3: {
				switch (countCard) {
					case 0:
						this.centerX = areaWidth / 2;
						// Indexes 3 and 4 use half of the dimension offset, which places the group
						// between the positions used for index 0 and index 2.
						this.centerY = areaHeight - pivot - layoutSource.getCardHeight() - layoutSource.getDimenY72() / 2 + cardHeight / 2;
						break;
					case 1:
						this.centerX = areaWidth / 2;
						this.centerY = bound + layoutSource.getDimenY72() / 2 + cardHeight / 2;
						break;
					case 2:
						this.centerX = areaWidth - bound - cardWidth;
						this.centerY = (areaHeight - margin) / 2;
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					case 3:
						this.centerX = bound + cardWidth;
						this.centerY = (areaHeight - margin) / 2;
						this.visible = false;
						this.margin = layoutSource.getCardVMargin();
						this.groupMargin = layoutSource.getGroupVMargin();
						break;
					default:
						break;
				}
				break;
			}
		}
	}

    /**
     * @return the cardWidth
     */
    public final int getCardWidth() {
        return cardWidth;
    }

    /**
     * @return the cardHeight
     */
    public final int getCardHeight() {
        return cardHeight;
    }
	
    /**
     * @return the groupMargin
     */
    public final int getGroupMargin() {
        return groupMargin;
    }
     
    public final int getCenterY() {
        return centerY;
    }

	/**
     * @return the margin
     */
    public final int getMargin() {
        return margin;
    }

    /**
     * @return the visible
     */
    public final boolean isVisible() {
        return visible;
    }
	
	@Override
	public final String toString() {
        StringBuffer buffer = new StringBuffer();
		buffer.append("CenterX: " + centerX + ",CenterY: " + centerY + ",Margin: " + margin + ",GroupMargin: " + groupMargin
			+ ",CardWidth: " + cardWidth + ",CardHeight: " + cardHeight);
        return buffer.toString();
    }
    
}
