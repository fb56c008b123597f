/*
 * Broadcast receiver that reloads LocalStickerFragment's list when a sticker app is installed or
 * removed. It ignores replacement updates, empty package names and any package not starting with
 * "emoji.stickers.camera.stickers."; an install restarts loader 0, while a removal also reruns
 * reloadStickers.
 */
package nono.camera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * handle package change broadcast
 */
final class PackageChangeReceiver extends BroadcastReceiver {

    private LocalStickerFragment fragment;

    /**
     * Private; callers go through the overload below, whose byte parameter is unused.
     */
    private PackageChangeReceiver(final LocalStickerFragment fragment) {
        super();

        this.fragment = fragment;
    }

    PackageChangeReceiver(final LocalStickerFragment fragment, final byte unused) {
        this(fragment);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // getData is assumed non-null; the fragment's filter only matches intents with a package:
        // URI, whose scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();

        // ignore packages that are only being replaced (updated)
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!packageName.startsWith("emoji.stickers.camera.stickers.")) {
            return;
        }

        // equals and contentEquals give the same answer here since action is a String.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            fragment.getLoaderManager().restartLoader(
                    0, null, fragment);
        } else if (Intent.ACTION_PACKAGE_REMOVED.contentEquals(action)) {
            fragment.getLoaderManager().restartLoader(
                    0, null, fragment);
            fragment.reloadStickers();
        }
    }
}
