package nono.camera.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nono.camera.catalog.CursorResult;
import nono.camera.catalog.StickerLocalMint;
import nono.camera.catalog.StickerLocalStickers;
import nono.camera.catalog.StickerLocalTitle;
import nono.camera.fragment.LocalStickerFragment;
import nono.camera.provider.ProviderContract;
import nono.camera.util.Utils;

/**
 * Loader 0 of LocalStickerFragment. Builds the local sticker list from the sticker table: a title
 * and a sticker row per package not marked deleted (groups the fragment has expanded stay
 * expanded, in rows of four), then a mint row for each installed companion sticker app
 * ("emoji.stickers.camera.stickers." + package) that has no such row yet. The cursor stays open in
 * the result so that a change of the table loads again.
 */
public final class StickerLoader extends AsyncTaskLoader<CursorResult> {

    private static final String APP_PREFIX = "emoji.stickers.camera.stickers.";

    private final LocalStickerFragment fragment;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private List expandedIds = new ArrayList();
    private CursorResult result;

    public StickerLoader(Context context, LocalStickerFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public CursorResult loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(ProviderContract.stickerUri,
                ProviderContract.STICKER_COLUMNS, "deleted=?", new String[] {"0"}, "update_time DESC");
        List items = new ArrayList();
        Set<String> listed = new HashSet<>();
        if (cursor != null) {
            cursor.registerContentObserver(observer);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String packageName = cursor.getString(1);
                String[] ids = Utils.convertStringToArray(cursor.getString(4));
                listed.add(packageName);

                StickerLocalTitle title = new StickerLocalTitle();
                title.packageName = packageName;
                title.packageTitle = cursor.getString(2);
                title.expandable = ids.length > 0;
                title.expanded = title.expandable && expandedIds.contains(packageName);
                items.add(title);
                if (!title.expanded) {
                    StickerLocalStickers stickers = new StickerLocalStickers();
                    stickers.packageName = packageName;
                    stickers.stickers = ids;
                    items.add(stickers);
                } else {
                    for (int i = 0; i < ids.length; i += 4) {
                        StickerLocalStickers row = new StickerLocalStickers();
                        row.packageName = packageName;
                        row.stickers = new String[4];
                        for (int j = 0; j < 4 && i + j < ids.length; j++) {
                            row.stickers[j] = ids[i + j];
                        }
                        items.add(row);
                    }
                }
            }
        }

        PackageManager pm = getContext().getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName != null && app.packageName.startsWith(APP_PREFIX)) {
                String packageName = app.packageName.substring(APP_PREFIX.length());
                if (!listed.contains(packageName)) {
                    StickerLocalMint mint = new StickerLocalMint();
                    mint.packageName = packageName;
                    mint.icon = toBitmap(pm.getApplicationIcon(app));
                    items.add(mint);
                }
            }
        }

        CursorResult res = new CursorResult();
        res.items = items;
        res.cursor = cursor;
        return res;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void deliverResult(CursorResult data) {
        if (isReset()) {
            close(data);
            return;
        }
        CursorResult old = result;
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data) {
            close(old);
        }
    }

    @Override
    protected void onForceLoad() {
        // Read on the main thread: the groups the user has open now.
        expandedIds = fragment.getStickers();
        super.onForceLoad();
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(CursorResult data) {
        close(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        close(result);
        result = null;
    }

    private static void close(CursorResult data) {
        if (data != null && data.cursor != null && !data.cursor.isClosed()) {
            data.cursor.close();
        }
    }
}
