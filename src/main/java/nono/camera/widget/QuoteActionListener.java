package nono.camera.widget;

import nono.camera.catalog.PackageQuote;
import nono.camera.catalog.QuoteLocal;

/**
 * Told by a QuotePreviewPopup when its action button (use or download) is tapped. One of the two
 * quotes is the one shown, the other is null.
 */
public interface QuoteActionListener {
    void onQuoteItemAction(PackageQuote quote, QuoteLocal local);
}
