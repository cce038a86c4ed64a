/*
 * Screen subclass whose dealing places only the section with id 0, if present, into the group, and
 * whose arranging hands all sections to dealGroup with a callback that ignores both page events.
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.widget.SitGroup;

public class TipPopup extends ChickenTenScreen {
	@Override
	protected final void dealAndArrange(SitGroup toGroup, SectionList frames,
			Map<String, String> vars) 
	{
		Section frame = findEntryById(frames, 0);
		
		if (frame != null) {
			dealEntry(toGroup, frame, 0L, vars, true);
		}
	}
	
	@Override
	protected final void arrangeSections(SitGroup toGroup, SectionList frames,
			Map<String, String> vars) {
		dealGroup(toGroup, frames, vars, new EmptyAnimationCallback(this));
	}
}
