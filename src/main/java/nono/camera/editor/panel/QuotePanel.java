/*
 * Edits the tint of the selected ImageSticker2 on the PhotoEditor's sticker overlay through a
 * colour list, an alpha slider and a header that turns the filter off. show snapshots the
 * sticker's filter flag and colour into savedEnabled and savedColor, builds the slider and the
 * list, and routes clicks, slider moves and list picks to the sticker. Every change is written
 * straight to the sticker and followed by invalidateView so the overlay redraws. Done keeps the
 * edits, while cancel runs getHost, which writes the snapshot back before closing.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;
import nono.camera.adapter.ColorAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.PhotoEditor;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerOverlay;

import snap.foto.editor.doggy.face.collage.R;

/**
 * One instance serves as click, seek-bar and t listener, so every control in the panel reports
 * back here.
 */
public final class QuotePanel extends PanelBase2 implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, t {

    public QuotePanel(BaseEditorTool host) {
        super(host);
    }

    public void show(FrameLayout holder) {
        Context context = host.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.photo_edit_second_quote, holder, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenMetrics.editorBottomBarSecondHeight);
        holder.addView(this.view, params);

        // backup
        StickerOverlay layer = getController();
        // Without an overlay the snapshot falls back to filter off and white, and white's alpha of
        // 255 then sets the slider's start position.
        if (null != layer) {
            Sticker sticker = layer.getSelected();
            if (null != sticker
                    && sticker instanceof ImageSticker2) {
                ImageSticker2 ms = (ImageSticker2) sticker;
                savedEnabled = ms.isColorFilterEnabled();
                savedColor   = ms.getColor();
            }
        } else {
            savedEnabled = false;
            savedColor   = Color.WHITE;
        }

        SeekBar sb = (SeekBar) this.view.findViewById(R.id.photo_edit_second_quote_seek_bar);
        // The bar runs from 0 to 100. Its start position comes from the saved colour's alpha
        // through carbon.Analytics.alphaToProgress, and user moves are sent back through progressToAlpha.
        sb.setMax(100);
        sb.setProgress(carbon.Analytics.alphaToProgress(Color.alpha(savedColor)));

        // The header image is inflated against the list so that it gets list layout params, and it
        // is then handed to the list together with a ColorAdapter built on the same context.
        HListView list = (HListView) this.view.findViewById(R.id.photo_edit_second_quote_color_list);
        ImageView header = (ImageView) inflater.inflate(R.layout.color_header, list, false);
        header.setImageResource(R.drawable.ic_color_header);
        list.b(header);
        ColorAdapter adapter = new ColorAdapter(context);
        list.a(adapter);

        // Listeners are attached only after the starting progress is set, so that setProgress call
        // never reaches onProgressChanged.
        header.setOnClickListener(this);
        sb.setOnSeekBarChangeListener(this);
        list.a(this);

        this.view.findViewById(R.id.photo_edit_second_quote_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_quote_cancel);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_quote_done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_quote_done);
                    }
                });
    }

    /**
     * The snapshot fields are left as they are; the next show overwrites them when an
     * ImageSticker2 is selected.
     */
    public void hide(FrameLayout holder) {
        holder.removeView(this.view);
        this.view = null;
    }

    private void handleClick(int id) {
        switch (id) {
            // The header turns the filter off on the selected ImageSticker2 and redraws the
            // overlay; it does nothing when there is no overlay or no matching sticker.
            case R.id.color_header: {
                StickerOverlay layer = getController();
                if (null != layer) {
                    Sticker sticker = layer.getSelected();
                    if (null != sticker
                            && sticker instanceof ImageSticker2) {
                        ImageSticker2 ms = (ImageSticker2) sticker;
                        ms.setColorFilterEnabled(false);
                        layer.invalidateView();
                    }
                }
            } break;
            case R.id.photo_edit_second_quote_cancel: {
                getHost();
            } break;
            case R.id.photo_edit_second_quote_done: {
                EditorCallback callback = host.getHost();
                if (null != callback) {
                    callback.onClose();
                }
            } break;
        }
    }

    /**
     * Writes the snapshot back, then closes. If the filter was saved as on, it restores the flag
     * and the whole tint colour; otherwise it turns the filter off and restores only the saved
     * alpha. For example, a saved colour of 0x80FFFFFF with the filter off leads to
     * setColorAlpha(128).
     */
    @Override
    public void getHost() {
        EditorCallback callback = host.getHost();
        if (null != callback) {
            StickerOverlay layer = getController();
            if (null != layer) {
                Sticker sticker = layer.getSelected();
                if (null != sticker
                        && sticker instanceof ImageSticker2) {
                    ImageSticker2 ms = (ImageSticker2) sticker;
                    if (savedEnabled) {
                        ms.setColorFilterEnabled(true);
                        ms.setTintColor(savedColor);
                        layer.invalidateView();
                    } else {
                        ms.setColorFilterEnabled(false);
                        ms.setColorAlpha(Color.alpha(savedColor));
                        layer.invalidateView();
                    }
                    callback.onClose();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        handleClick(id);
    }

    /**
     * fromUser filters out changes made in code, so only drags edit the sticker; with no overlay
     * or no selected ImageSticker2, a drag moves only the bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // sticker color
            StickerOverlay layer = getController();
            if (null != layer) {
                Sticker sticker = layer.getSelected();
                if (null != sticker
                        && sticker instanceof ImageSticker2) {
                    ImageSticker2 ms = (ImageSticker2) sticker;
                    ms.setColorAlpha(carbon.Analytics.progressToAlpha(progress));
                    layer.invalidateView();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Handles picks from the colour list: the value parent.g returns for position is used only
     * when it is an Integer, and it becomes the selected sticker's tint colour.
     */
    @Override
    public void a(q parent, int position) {
        if (null != parent) {
            Object object = parent.g(position);
            if (null != object
                    && object instanceof Integer) {
                int color = (Integer) object;
                // sticker color
                StickerOverlay layer = getController();
                if (null != layer) {
                    Sticker sticker = layer.getSelected();
                    if (null != sticker
                            && sticker instanceof ImageSticker2) {
                        ImageSticker2 ms = (ImageSticker2) sticker;
                        ms.setTintColor(color);
                        layer.invalidateView();
                    }
                }
            }
        }
    }

    /**
     * Every sticker lookup goes through the overlay fetched here, so a null result turns each
     * handler into a no-op.
     */
    private StickerOverlay getController() {
        PhotoEditor editor = (PhotoEditor) host;
        return editor.getStickerManager();
    }

    /**
     * Captured in show and written back by getHost on cancel.
     */
    private int savedColor;
    private boolean savedEnabled;

}
