/*
 * Patterns are trimmed and kept in a TreeSet, so duplicates collapse and create() hands Index a
 * sorted copy; null and blank lines are skipped.
 */
package whitelist_engine;

import java.util.ArrayList;
import java.util.TreeSet;

/** Collects whitelist patterns, one a line of a downloaded whitelist file, into a sorted Index. */
public class IndexBuilder {

	private final TreeSet<String> patterns = new TreeSet<String>();

	public void addPattern(String pattern) {
		if (pattern != null && pattern.trim().length() > 0) {
			patterns.add(pattern.trim());
		}
	}

	public Index create() {
		return new Index(new ArrayList<String>(patterns));
	}
}
