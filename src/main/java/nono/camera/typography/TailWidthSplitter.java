/*
 * Word-wraps text into lines whose character limits come from the width list in order, repeating
 * the last limit for every later line. It breaks lines by the same rules as the cyclic splitter.
 */
package nono.camera.typography;

public final class TailWidthSplitter extends TextSplitter {

	public TailWidthSplitter(int... widths) {
		super(widths);
	}

	@Override
	public String[] split2(String source) {
		String[] words = source.split("\\s+");
		StringBuilder sb = new StringBuilder(source.length());
		int lineId = 0, currLineWidth = 0;
		for (int i = 0; i < words.length; i ++) {
			String word = words[i];
			if (currLineWidth + (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ' ? word : " " + word).length() > widthAt(lineId)) {
				if (i > 0) {
					sb.append('\n');
					lineId += 1;
				}
				currLineWidth = 0;
			}

			// A trailing space is added only when the next word also fits on this line, so a line
			// that wraps ends without one.
			if (i < words.length - 1 && currLineWidth + (word + " ").length() + words[i + 1].length() <= widthAt(lineId)) {
				word = word + " ";
			}

			sb.append(word);
			currLineWidth += word.length();
		}
		return sb.toString().split("\n");
	}

	private int widthAt(int index) {
		return index < widths.length - 1 ? widths[index] : widths[widths.length - 1];
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("split string id 1: ");
		for (int w: widths) {
			sb.append(w).append(", ");
		}
		return sb.toString();
	}

}
