// Stand-in for the quick-action popup library (outside code, not to be had): dismiss listener of d.
package b.a.a;

public interface g {
	/** Called once the popup has closed. */
	void a();
}
