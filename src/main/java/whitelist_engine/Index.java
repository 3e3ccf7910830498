/*
 * Answers whether a URL may load by trying each whitelist pattern through WhiteListEntry.match. It
 * saves the patterns as a text file, one a line, and restores them through IndexBuilder, so
 * restored lines are trimmed, blank ones dropped and the order rebuilt.
 */
package whitelist_engine;

import com.gallato.childbrowser.InteltionUtil;
import com.gallato.childbrowser.WhiteListEntry;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/** The sorted whitelist patterns, in WhiteListEntry's format: (scheme://)(*.)host(:port)(/path). */
public class Index {

	private final List<String> patterns;

	Index(List<String> sortedPatterns) {
		// Kept as given, not copied; IndexBuilder passes a fresh list of its own.
		patterns = sortedPatterns;
	}

	public boolean check(String url) {
		for (String pattern : patterns) {
			if (WhiteListEntry.match(pattern, url)) {
				return true;
			}
		}
		// An empty list allows nothing.
		return false;
	}

	public void writeToFile(String path) throws IOException {
		FileWriter out = new FileWriter(path);
		try {
			for (String pattern : patterns) {
				out.write(pattern + "\n");
			}
		} finally {
			out.close();
		}
	}

	/** Reads a file written by writeToFile; null when it can't be read. */
	public static Index createFromFile(String path) {
		Vector<String> lines = InteltionUtil.getStringFromFile(path);
		if (lines == null) {
			return null;
		}
		IndexBuilder builder = new IndexBuilder();
		for (String line : lines) {
			builder.addPattern(line);
		}
		return builder.create();
	}
}
