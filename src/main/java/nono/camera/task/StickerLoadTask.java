/*
 * Cleans the sticker table in the background: a row flagged deleted=1 is removed when the app
 * package formed from its name is not installed. Names are first read into a list and the cursor
 * is closed, and then rows are deleted one by one, so no delete runs while the cursor is open. The
 * task returns null and has no UI callbacks.
 */
package nono.camera.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import nono.camera.provider.ProviderContract;
import nono.camera.util.Utils;

public final class StickerLoadTask extends AsyncTask {

    public StickerLoadTask(Context context) {
        this.context = context;
    }

    private Void removeUninstalledRecords()
    {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(ProviderContract.stickerUri, ProviderContract.STICKER_COLUMNS, "deleted=?", (new String[] {
                "1"
            }), null);
            if(cursor != null && cursor.getCount() > 0)
            {
                // Column index 1 of the projection is read as the name, which the delete below
                // matches against package_name.
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                    list.add(cursor.getString(1));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(cursor != null)
            cursor.close();
        for(String s : list)
        {
            // Example: a row named "cats" is kept only if "emoji.stickers.camera.stickers.cats" is
            // installed.
            String s1 = "emoji.stickers.camera.stickers." + s;
            if(!Utils.isAppInstalled(context, s1))
            {
                (new StringBuilder("should delete record: ")).append(s);
                try
                {
                    ContentResolver contentresolver = context.getContentResolver();
                    String as[] = new String[1];
                    as[0] = s;
                    contentresolver.delete(ProviderContract.stickerUri, "package_name=?", as);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return removeUninstalledRecords();
    }

    private Context context;

}
