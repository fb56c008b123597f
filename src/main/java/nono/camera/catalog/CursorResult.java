package nono.camera.catalog;

import android.database.Cursor;

import java.util.List;

// ket qua tra ve tu ham query
public final class CursorResult {
    /**
     * items is a raw List, so element types are unchecked and readers must cast.
     */
    public List items;
    public Cursor cursor;
}
