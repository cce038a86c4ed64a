// Stand-in for the quick-action popup library (outside code, not to be had): one item of the popup d.
package b.a.a;

/** An item of the quick-action popup: the id handed back on click and the title shown. */
public class a_2 {
	private final int actionId;
	private final String title;
	/** Free slot for the caller's own object (a seat, a row). */
	public Object tag;

	public a_2(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getValue() {
		return actionId;
	}

	public String getText() {
		return title;
	}
}
