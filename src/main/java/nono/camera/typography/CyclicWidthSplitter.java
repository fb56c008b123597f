package nono.camera.typography;

/**
 * The limits repeat cyclically: {20, 10} gives 20, 10, 20, 10, and so on.
 */
public final class CyclicWidthSplitter extends TextSplitter{

	public CyclicWidthSplitter (int... widths) {
		super(widths);
	}

	@Override
	public String[] split2(String source) {
		String[] words = source.split("\\s+");
		StringBuilder sb = new StringBuilder(source.length());
		int lineId = 0, currLineWidth = 0;
		for (int i = 0; i < words.length; i ++) {
			String word = words[i];

			// A word counts with a leading space unless the line already ends with one. If it would
			// pass the limit it starts a new line,
			// except for the first word. A word longer than the limit still gets its own line.
			if (currLineWidth + (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ' ? word : " " + word).length() > widths[lineId % widths.length]) {
				if (i > 0) {
					sb.append('\n');
					lineId += 1;
				}
				currLineWidth = 0;
			}

			// A trailing space is added only if the next word also fits, so no line ends with a
			// space.
			if (i < words.length - 1 && currLineWidth + (word + " ").length() + words[i + 1].length() <= widths[lineId % widths.length]) {
				word = word + " ";
			}

			sb.append(word);
			currLineWidth += word.length();
		}
		return sb.toString().split("\n");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("split string id 0: ");
		for (int w: widths) {
			sb.append(w).append(", ");
		}
		return sb.toString();
	}

}
