/*
 * SectionList splits a dash-separated string into Section objects, each parsing its own part.
 */
package org.brironor.model;

import java.util.ArrayList;
import java.util.List;

public final class SectionList {
	
    private List<Section> sections = new ArrayList<>();
    
    public final List<Section> getSections() {
        return sections;
    }

    public final void parseSections(String filePath) {
		// A limit of -1 keeps trailing empty parts, so "a-" yields two sections, and the second
		// keeps id 0 with no entries.
		final String[] sections = filePath.split("-", -1);
		if (sections == null || sections.length <= 0) return;
		final int subLength = sections.length;
		for (int i = 0; i < subLength; i++) {
			final Section section = new Section();
			section.parse(sections[i]);
			if (this.sections == null) {
				this.sections = new ArrayList<>();
			}
			this.sections.add(section);
		}
	}	
}
