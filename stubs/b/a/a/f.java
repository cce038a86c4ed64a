// Stand-in for the quick-action popup library (outside code, not to be had): item click listener of d.
package b.a.a;

public interface f {
	/** Called with the popup and the id of the item clicked. */
	void a(d source, int actionId);
}
