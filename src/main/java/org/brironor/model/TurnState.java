/*
 * TurnState stores a turn number, name, score, tag and remark through setters. Only turn, name and
 * score can be read back here.
 */
package org.brironor.model;

public final class TurnState {
	
    private int turn;
    private String name;
    private int score;
    private String tag;
    private String remark;
	
    public final String getName() {
        return name;
    }
    
   	public final void setTurn(int turn) {
   		this.turn = turn;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getTurn() {
		return turn;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getScore() {
		return score;
	}
	
	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
