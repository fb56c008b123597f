/*
 * Drives the adjust screen's bottom menu. addMenu inflates the six tool items plus cancel and
 * done, wires click listeners to them, and attaches this panel to a seek bar whose range is 0 to
 * 200. The selected tool is kept as a number in currentMenu, and selectMenu, syncSeekBar and
 * applyProgress all switch on that number to pick an EditAdjustActivity getter or setter.
 * Highlight state lives in each item's TextView tag, so setMenuIcons must run before
 * highlightMenuItem for a new selection to show. Tool switches, done, and applying seek bar values
 * are all skipped while the activity's isAdjusted() is true.
 */
package nono.camera.activity.adjust;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.HashMap;

import nono.camera.activity.EditAdjustActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class AdjustPanel implements SeekBar.OnSeekBarChangeListener {
    /**
     * Owning activity. It supplies every view looked up by id here, plus the getters and setters
     * that the seek bar reads and writes.
     */
    EditAdjustActivity activity;
    /**
     * Selected tool number. It is 0 from construction until addMenu sets it to 1, and afterwards 1
     * to 6 as chosen by selectMenu. Any other value makes syncSeekBar, applyProgress and
     * highlightMenuItem do nothing.
     */
    int currentMenu;

    // Handles a click on one of the adjust menu items.
    static void selectMenu(AdjustPanel panel, int viewId) {
        // Tool clicks are ignored while isAdjusted() is true. Clicking the tool that is already
        // selected skips the icon and seek bar refresh, but both carbon.Analytics calls still run.
        switch (viewId) {
            case R.id.edit_adjust_menu_contrast:
                if (!panel.activity.isAdjusted()) {
                    // Tool numbers are fixed per item: contrast 1, exposure 2, saturation 3,
                    // sharpness 4, brightness 5, hue 6. syncSeekBar, highlightMenuItem and
                    // applyProgress switch on the same numbers, so renumbering an item means
                    // changing all four switches.
                    if (panel.currentMenu != 1) {
                        panel.currentMenu = 1;
                        // Icons are reset before the new item is highlighted, because
                        // highlightMenuItem only tints an item whose tag setMenuIcons has set to
                        // false. Without the reset, the old item would stay tinted and the new one
                        // might not change.
                        panel.setMenuIcons();
                        panel.highlightMenuItem(1);
                        // The seek bar sync runs last, so the bar already shows the new tool's
                        // stored value before any further drag is applied to that tool.
                        panel.syncSeekBar(1);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "contrast");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "contrast");
                }
                break;
            case R.id.edit_adjust_menu_exposure:
                if (!panel.activity.isAdjusted()) {
                    if (panel.currentMenu != 2) {
                        panel.currentMenu = 2;
                        panel.setMenuIcons();
                        panel.highlightMenuItem(2);
                        panel.syncSeekBar(2);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "exposure");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "exposure");
                }
                break;
            case R.id.edit_adjust_menu_saturation:
                if (!panel.activity.isAdjusted()) {
                    if (panel.currentMenu != 3) {
                        panel.currentMenu = 3;
                        panel.setMenuIcons();
                        panel.highlightMenuItem(3);
                        panel.syncSeekBar(3);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "saturation");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "saturation");
                }
                break;
            case R.id.edit_adjust_menu_sharpness:
                if (!panel.activity.isAdjusted()) {
                    if (panel.currentMenu != 4) {
                        panel.currentMenu = 4;
                        panel.setMenuIcons();
                        panel.highlightMenuItem(4);
                        panel.syncSeekBar(4);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "sharpness");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "sharpness");
                }
                break;
            case R.id.edit_adjust_menu_brightness:
                if (!panel.activity.isAdjusted()) {
                    if (panel.currentMenu != 5) {
                        panel.currentMenu = 5;
                        panel.setMenuIcons();
                        panel.highlightMenuItem(5);
                        panel.syncSeekBar(5);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "brightness");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "brightness");
                }
                break;
            case R.id.edit_adjust_menu_hue:
                if (!panel.activity.isAdjusted()) {
                    if (panel.currentMenu != 6) {
                        panel.currentMenu = 6;
                        panel.setMenuIcons();
                        panel.highlightMenuItem(6);
                        panel.syncSeekBar(6);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("target", "hue");
                    carbon.Analytics.logEvent(panel.activity, "edit_adjust_click", params);
                    carbon.Analytics.trackEvent(panel.activity, "edit_adjust_click", "click", "hue");
                }
                break;
            // Cancel is the only action here not gated by isAdjusted(); it finishes the activity
            // at any time.
            case R.id.edit_adjust_menu_cancel:
                panel.activity.finish();
                break;
            case R.id.edit_adjust_menu_done:
                if (!panel.activity.isAdjusted()) {
                    panel.activity.showSavingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the activity. No views are touched and no seek bar listener is attached until
     * addMenu runs, so currentMenu stays 0 until then.
     */
    public AdjustPanel(EditAdjustActivity activity2) {
        this.activity = activity2;
        this.currentMenu = 0;
    }

    /**
     * Does nothing when the activity has no edit_adjust_root view, which leaves currentMenu at 0.
     * Otherwise the menu is inflated against root only to get its layout params, then attached by
     * addView with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). Tool 1 is then selected
     * directly rather than through selectMenu, so no analytics event is logged for this initial
     * selection.
     */
    public final void addMenu() {
        LinearLayout root = (LinearLayout) this.activity.findViewById(R.id.edit_adjust_root);
        if (root != null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View menu = inflater.inflate(R.layout.activity_edit_adjust_menu, root, false);
            root.addView(menu, new ViewGroup.LayoutParams(-1, -2));
            // Runs before highlightMenuItem(1) so that every item's tag is false. A freshly
            // inflated item has no tag, and highlightMenuItem would skip it.
            setMenuIcons();
            SeekBar seekBar = (SeekBar) menu.findViewById(R.id.edit_adjust_seek_bar);
            // syncSeekBar passes the activity's stored values straight to setProgress, which
            // clamps them to 0..200, so getters returning values outside that range would show a
            // clamped position.
            seekBar.setMax(200);
            seekBar.setOnSeekBarChangeListener(this);
            menu.findViewById(R.id.edit_adjust_menu_contrast).setOnClickListener(new ContrastClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_exposure).setOnClickListener(new ExposureClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_saturation).setOnClickListener(new SaturationClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_sharpness).setOnClickListener(new SharpnessClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_brightness).setOnClickListener(new BrightnessClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_hue).setOnClickListener(new HueClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_cancel).setOnClickListener(new CancelClickListener(this));
            menu.findViewById(R.id.edit_adjust_menu_done).setOnClickListener(new DoneClickListener(this));
            // Setting currentMenu here means the first drag after the menu appears is applied to
            // tool 1 rather than being dropped by applyProgress's default case.
            this.currentMenu = 1;
            highlightMenuItem(1);
            syncSeekBar(1);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // On API 18 and below the value is applied once, when the finger lifts; onProgressChanged
        // applies it continuously only from API 19. Exactly one of the two paths therefore runs on
        // any device, and neither runs while isAdjusted() is true.
        if (!this.activity.isAdjusted() && Build.VERSION.SDK_INT <= 18) {
            applyProgress(this.currentMenu, seekBar.getProgress());
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Reacts only to user drags, where b is true. The programmatic setProgress calls in
        // syncSeekBar arrive with b false and are ignored here. setVignette receives every dragged
        // value even while isAdjusted() is true, whereas applyProgress is skipped in that case.
        if (b) {
            this.activity.setVignette(i);
            if (!this.activity.isAdjusted() && Build.VERSION.SDK_INT >= 19) {
                applyProgress(this.currentMenu, i);
            }
        }
    }

    /**
     * Resets the six tool icons to their plain drawables, and does nothing if the menu container
     * is missing. setRippleIcon leaves alone any item whose tag is already false, so only the
     * highlighted item (tag true) or never-initialised items (no tag) are redrawn.
     */
    final void setMenuIcons() {
        LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.edit_adjust_menu_container);
        if (layout != null) {
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_contrast), R.drawable.ic_contrast);
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_exposure), R.drawable.ic_exposure);
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_saturation), R.drawable.ic_saturation);
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_sharpness), R.drawable.ic_sharpness);
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_brightness), R.drawable.ic_brightness);
            setRippleIcon((MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_hue), R.drawable.ic_hue);
        }
    }

    private void setRippleIcon(MaterialRippleLayout rippleLayout, int drawableId) {
        TextView textView;
        // Each ripple wrapper must hold exactly one TextView child, or the item is skipped. A tag
        // that is missing or not a Boolean is treated like true, which triggers the reset.
        if (rippleLayout != null && rippleLayout.getChildCount() == 1 && (textView = (TextView) rippleLayout.getChildAt(0)) != null) {
            Object tag = textView.getTag();
            if (tag != null && (tag instanceof Boolean)) {
                if (((Boolean) tag).booleanValue()) {
                    setTextViewIcon(textView, drawableId);
                }
            } else {
                setTextViewIcon(textView, drawableId);
            }
        }
    }

    /**
     * Puts the drawable above the text, sets the text colour to white (-1 is 0xFFFFFFFF), and
     * marks the item as not highlighted with tag false.
     */
    private void setTextViewIcon(TextView textView, int drawableId) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources().getDrawable(drawableId), null, null);
            textView.setTextColor(-1);
            textView.setTag(false);
        }
    }

    /**
     * Tints the icon and text of the item for tool number menu and sets that item's tag to true. A
     * number outside 1 to 6 maps to no item and does nothing.
     */
    final void highlightMenuItem(int menu) {
        MaterialRippleLayout rippleLayout;
        int xmlId;
        StringBuilder sb = new StringBuilder("highlightMenuItem, n: ");
        int i = menu;
        sb.append(i);
        LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.edit_adjust_menu_container);
        if (layout != null) {
            switch (i) {
                case 1:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_contrast);
                    xmlId = R.drawable.ic_contrast;
                    break;
                case 2:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_exposure);
                    xmlId = R.drawable.ic_exposure;
                    break;
                case 3:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_saturation);
                    xmlId = R.drawable.ic_saturation;
                    break;
                case 4:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_sharpness);
                    xmlId = R.drawable.ic_sharpness;
                    break;
                case 5:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_brightness);
                    xmlId = R.drawable.ic_brightness;
                    break;
                case 6:
                    rippleLayout = (MaterialRippleLayout) layout.findViewById(R.id.edit_adjust_menu_hue);
                    xmlId = R.drawable.ic_hue;
                    break;
                default:
                    rippleLayout = null;
                    xmlId = 0;
                    break;
            }
            if (rippleLayout != null && rippleLayout.getChildCount() == 1) {
                TextView textView = (TextView) rippleLayout.getChildAt(0);
                if (textView != null) {
                    Object tag = textView.getTag();
                    // Only a tag that is Boolean false qualifies. A tag of true means the item is
                    // already highlighted, so calling this twice for the same tool is harmless,
                    // and a missing tag means setMenuIcons has not yet initialised the item.
                    if (tag != null && (tag instanceof Boolean)) {
                        if (!((Boolean) tag).booleanValue() && textView != null) {
                            Resources res = this.activity.getResources();
                            Drawable drawable = res.getDrawable(xmlId);
                            // Wrapping and calling mutate() give this icon its own drawable state,
                            // so the tint does not spread to other uses of the same resource, such
                            // as the plain icon that setTextViewIcon later loads.
                            Drawable wrapped = DrawableCompat.wrap(drawable);
                            int color = res.getColor(R.color.menu_highlight);
                            DrawableCompat.setTint(wrapped.mutate(), color);
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, wrapped, null, null);
                            textView.setTextColor(color);
                            textView.setTag(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the seek bar to the activity's stored value for tool number menu and passes that value
     * to setVignette. A programmatic setProgress reports fromUser false, so onProgressChanged will
     * not do this, hence the explicit call. The getter chosen for each number here matches the
     * setter applyProgress chooses for the same number, so a value read for a tool is written back
     * to the same property. The method does nothing if the seek bar view is missing.
     */
    final void syncSeekBar(int menu) {
        SeekBar seekBar = (SeekBar) this.activity.findViewById(R.id.edit_adjust_seek_bar);
        if (seekBar != null) {
            switch (menu) {
                case 1:
                    int value = this.activity.getBrightness();
                    seekBar.setProgress(value);
                    this.activity.setVignette(value);
                    return;
                case 2:
                    int value2 = this.activity.getContrast();
                    seekBar.setProgress(value2);
                    this.activity.setVignette(value2);
                    return;
                case 3:
                    int value3 = this.activity.getSaturation();
                    seekBar.setProgress(value3);
                    this.activity.setVignette(value3);
                    return;
                case 4:
                    int value4 = this.activity.getHue();
                    seekBar.setProgress(value4);
                    this.activity.setVignette(value4);
                    return;
                case 5:
                    int value5 = this.activity.getSharpness();
                    seekBar.setProgress(value5);
                    this.activity.setVignette(value5);
                    return;
                case 6:
                    int value6 = this.activity.getWarmth();
                    seekBar.setProgress(value6);
                    this.activity.setVignette(value6);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Writes value, which comes from the seek bar in the range 0 to 200, to the activity setter
     * chosen by the tool number. For example, with currentMenu 3 and the bar dragged to 150,
     * setSaturation(150) runs. With currentMenu 0, before addMenu has run, nothing is written.
     */
    private void applyProgress(int menu, int value) {
        switch (menu) {
            case 1:
                this.activity.setBrightness(value);
                return;
            case 2:
                this.activity.setContrast(value);
                return;
            case 3:
                this.activity.setSaturation(value);
                return;
            case 4:
                this.activity.setHue(value);
                return;
            case 5:
                this.activity.setSharpness(value);
                return;
            case 6:
                this.activity.setWarmth(value);
                return;
            default:
                return;
        }
    }
}
