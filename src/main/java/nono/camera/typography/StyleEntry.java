/*
 * Links a style's layer class to its display label and icon resource id for the typography
 * catalog.
 */
package nono.camera.typography;

public final class StyleEntry {
	public Class styleClass;
	public String label;
	public int iconRes;

	public StyleEntry(Class styleClass, String label, int iconRes) {
		this.styleClass = styleClass;
		this.label = label;
		this.iconRes = iconRes;
	}
}
