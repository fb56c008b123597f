/*
 * Hosts the text editor screen: the user types into a CustomEditText and styles it through a first
 * menu bar whose buttons open one style panel at a time in a second bar. Menu clicks go through
 * onMenuItemClick, which either acts at once (keyboard, done) or posts a delayed handler message
 * whose arg1 is a panel number from 1 to 7, the same numbering that installSecondMenu and
 * highlightFirstMenuItem switch on. The fields menuMode, secondMenu and secondBar track the single
 * open panel; closeSecondMenu clears them, and resetFirstMenuIcons undoes the highlight. Style
 * values live in a TextMetadata read from the launching intent's extras, and Done or Back returns
 * them, plus any "text_matrix" array from that intent, as the RESULT_OK extras.
 */
package nono.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.HashMap;

import carbon.Analytics;

import nono.camera.data.TextMetadata;
import nono.camera.editor.panel.ColorPalettePanel;
import nono.camera.editor.panel.DropShadowPanel;
import nono.camera.editor.panel.EditTextAlignPanel;
import nono.camera.editor.panel.FontPanel;
import nono.camera.editor.panel.InnerShadowPanel;
import nono.camera.editor.panel.PanelBase;
import nono.camera.editor.panel.StrokePanel;
import nono.camera.editor.panel.TextAlphaPanel;
import nono.camera.view.CustomEditText;

import snap.foto.editor.doggy.face.collage.R;

/**
 * This is the Edit Text activity in the editor.
 * In this activity, user can input texts, change font, color, stroke, inner and drop shadow, background color and align.
 *
 */
public class EditTextActivity extends BaseActivity {

  /**
   * Clicks are ignored while a what=2 message is still pending, so taps within the 300 ms delay
   * cannot queue a second panel request. The keyboard item closes any open panel and restores
   * icons before showing the keyboard. Each panel item hides the keyboard, logs analytics, and
   * posts a what=2 message with arg1 set to its panel number, e.g. stroke posts arg1=3.
   */
  static void onMenuItemClick(EditTextActivity activity, int id) {
    if (!activity.handler.hasMessages(2)) {
      Message message = null;
      HashMap<String, String> params = new HashMap<>();
      switch (id) {
        case R.id.edit_text_keyboard:
          if (activity.closeSecondMenu()) {
            activity.resetFirstMenuIcons();
          }
          activity.showKeyboard();
          break;
        case R.id.edit_text_font:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 1, 0);
          params.put("target", "font");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "font");
          break;
        case R.id.edit_text_color:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 2, 0);
          params.put("target", "color");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "color");
          break;
        case R.id.edit_text_stroke:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 3, 0);
          params.put("target", "stroke");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "stroke");
          break;
        case R.id.edit_text_inner_shadow:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 4, 0);
          params.put("target", "inner_shadow");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "inner_shadow");
          break;
        case R.id.edit_text_drop_shadow:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 5, 0);
          params.put("target", "drop_shadow");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "drop_shadow");
          break;
        case R.id.edit_text_background_color:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 6, 0);
          params.put("target", "background_color");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "background_color");
          break;
        case R.id.edit_text_align:
          activity.hideKeyboard();
          message = activity.handler.obtainMessage(2, 7, 0);
          params.put("target", "align");
          Analytics.logEvent(activity, "edit_text_click", params);
          Analytics.trackEvent(activity, "edit_text_click", "click", "align");
          break;
        // textSize is taken from a fresh read of the intent, which replaces the 30 forced in
        // onCreate, while content comes from what the user typed.
        case R.id.edit_text_done: {
          TextMetadata loaded = activity.loadTextParams();
          activity.textParams.textSize = loaded.textSize;
          activity.textParams.content = activity.editText.getText().toString();
          Intent intent = new Intent();
          Bundle result = new Bundle();
          activity.textParams.saveToBundle(result);
          Intent source = activity.getIntent();
          if (source != null) {
            Bundle extras = source.getExtras();
            // The matrix is passed through unchanged so the caller gets back the array it
            // supplied; without it the result carries only the text style.
            if (extras != null && extras.containsKey("text_matrix")) {
              float[] matrix = extras.getFloatArray("text_matrix");
              if (matrix != null) {
                result.putFloatArray("text_matrix", matrix);
              }
            }
          }
          intent.putExtras(result);
          activity.setResult(RESULT_OK, intent);
          activity.finish();
          break;
        }
        default:
          break;
      }
      // Message stays null for keyboard, done and unknown ids, so only panel items post anything.
      if (message != null) {
        activity.handler.sendMessageDelayed(message, 300);
      }
    }
  }

  /**
   * Installs a panel only when none is open (menuMode is MODE_NONE) and secondBar has no children;
   * otherwise, or for a number outside 1 to 7, returns false and changes nothing. On success
   * menuMode takes the panel number, so closeSecondMenu later knows a panel is showing. Number 6,
   * sent by the background color button, opens TextAlphaPanel.
   */
  static boolean installSecondMenu(EditTextActivity activity, int n) {
    boolean result = true;
    String.format("installSecondMenu, n: %d", Integer.valueOf(n));
    if (activity.menuMode == MODE_NONE && activity.secondBar.getChildCount() <= 0) {
      switch (n) {
        case 1:
          activity.menuMode = n;
          activity.secondMenu = new FontPanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 2:
          activity.menuMode = n;
          activity.secondMenu = new ColorPalettePanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 3:
          activity.menuMode = n;
          activity.secondMenu = new StrokePanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 4:
          activity.menuMode = n;
          activity.secondMenu = new InnerShadowPanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 5:
          activity.menuMode = n;
          activity.secondMenu = new DropShadowPanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 6:
          activity.menuMode = n;
          activity.secondMenu = new TextAlphaPanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        case 7:
          activity.menuMode = n;
          activity.secondMenu = new EditTextAlignPanel(activity);
          activity.secondMenu.show(activity.secondBar);
          break;
        default:
          result = false;
          break;
      }
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Tints the icon and label of the first-bar item for panel number n with the menu_highlight
   * color. Only a ripple with exactly one TextView child whose tag is Boolean false is changed,
   * and the tag is then set to true; an item already highlighted, or whose tag was never set by
   * setTextViewIcon, is left alone. Unknown n finds no ripple and does nothing.
   */
  static void highlightFirstMenuItem(EditTextActivity activity, int n) {
    String.format("highlightFirstMenuItem, n: %d", Integer.valueOf(n));
    RelativeLayout firstBar = (RelativeLayout) activity.findViewById(R.id.edit_text_bottom_bar_first);
    MaterialRippleLayout ripple;
    int iconResId;
    switch (n) {
      case 1:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_font);
        iconResId = R.drawable.ic_font;
        break;
      case 2:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_color);
        iconResId = R.drawable.ic_text_color;
        break;
      case 3:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_stroke);
        iconResId = R.drawable.ic_stroke;
        break;
      case 4:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_inner_shadow);
        iconResId = R.drawable.ic_inner_shadow;
        break;
      case 5:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_drop_shadow);
        iconResId = R.drawable.ic_drop_shadow;
        break;
      case 6:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_background_color);
        iconResId = R.drawable.ic_background_color;
        break;
      case 7:
        ripple = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_align);
        iconResId = R.drawable.ic_align;
        break;
      default:
        ripple = null;
        iconResId = 0;
        break;
    }
    if( ripple != null && ripple.getChildCount() == 1 ) {
      TextView textView = (TextView) ripple.getChildAt(0);
      if( textView != null ) {
        Object tag = textView.getTag();
        // The tag tells whether the item is already highlighted
        if( tag != null && tag instanceof Boolean && !(Boolean) tag && textView != null ) {
          Resources resources = activity.getResources();
          Drawable drawable = DrawableCompat.wrap(resources.getDrawable(iconResId));
          int color = resources.getColor(R.color.menu_highlight);
          // mutate() gives this drawable its own state, so the tint does not spread to other users
          // of the same icon resource.
          DrawableCompat.setTint(drawable.mutate(), color);
          textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
          textView.setTextColor(color);
          textView.setTag(true);
        }
      }
    }
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_edit_text;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    Analytics.logEvent(this, "edit_text_enter");
    Analytics.trackEvent(this, "edit_text_enter", "enter", null);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // The root is assumed to sit inside a FrameLayout; its top margin is forced to 0.
    LinearLayout root = (LinearLayout) findViewById(R.id.edit_text_root);

    FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams)root.getLayoutParams();
    if( rootLayoutParams != null) {
      rootLayoutParams.topMargin = 0;
      root.setLayoutParams(rootLayoutParams);
    }

    ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
    viewTreeObserver.addOnGlobalLayoutListener(new KeypadLayoutListener(this, root));
    editText = (CustomEditText) root.findViewById(R.id.edit_text_input);
    // Suggestions are turned off through the raw input type, which keeps the rest of the view's
    // input setup.
    editText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

    secondBar = (FrameLayout) root.findViewById(R.id.edit_text_bottom_bar_second);
    // Starts with no panel open and every icon in its plain state; resetFirstMenuIcons also gives
    // each item the Boolean false tag that highlightFirstMenuItem requires.
    menuMode = MODE_NONE;
    secondMenu = null;
    resetFirstMenuIcons();

    RelativeLayout firstBar = (RelativeLayout) root.findViewById(R.id.edit_text_bottom_bar_first);

    MaterialRippleLayout keyboard = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_keyboard);
    keyboard.setOnClickListener(new KeyboardClickListener(this));

    MaterialRippleLayout font = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_font);
    font.setOnClickListener(new EditTextFontListener(this));


    MaterialRippleLayout color = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_color);
    color.setOnClickListener(new EditTextColorListener(this));

    MaterialRippleLayout stroke = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_stroke);
    stroke.setOnClickListener(new EditTextStrokeListener(this));

    MaterialRippleLayout innerShadow = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_inner_shadow);
    innerShadow.setOnClickListener(new EditTextInnerShadowListener(this));

    MaterialRippleLayout dropShadow = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_drop_shadow);
    dropShadow.setOnClickListener(new EditTextDropShadowListener(this));

    MaterialRippleLayout backgroundColor = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_background_color);
    backgroundColor.setOnClickListener(new EditTextBackgroundColorListener(this));

    MaterialRippleLayout align = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_align);
    align.setOnClickListener(new EditTextAlignListener(this));

    MaterialRippleLayout done = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_done);
    done.setOnClickListener(new DoneClickListener(this));

    // The style comes from the intent, but the editing size is fixed at 30 whatever the caller
    // sent; Done restores the intent's size before returning.
    textParams = loadTextParams();
    textParams.textSize = 30.0F;
    textParams.applyTo(editText);

    // Messages 3 and 1 are both posted 500 ms after creation, once the layout has had time to
    // settle.
    handler = new EditTextHandler(this, (byte) 0);
    Message message = handler.obtainMessage(3);
    handler.sendMessageDelayed(message, 500);

    message = handler.obtainMessage(1);
    handler.sendMessageDelayed(message, 500);
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  /**
   * menuMode value meaning no panel is open; any other value is the number of the open panel.
   */
  final static int MODE_NONE = 0;

  /**
   * Back first closes an open panel and stays on the screen. With no panel open and a non-null
   * "text_matrix" in the intent extras, it returns RESULT_OK with the style values the activity
   * was started with and that matrix, not textParams or the typed text. In every other case it
   * falls back to the default back behavior.
   */
  @Override
  public void onBackPressed() {

    if ( menuMode != MODE_NONE ) {
      if ( closeSecondMenu() ) {
        resetFirstMenuIcons();
      }
    } else {
      Bundle bundle = null;
      if( getIntent() != null ) {
        bundle = getIntent().getExtras();
      }

      if (bundle == null) {
        super.onBackPressed();
      } else if (bundle.containsKey("text_matrix")) {
        float[] matrixA = bundle.getFloatArray("text_matrix");
        if (matrixA != null) {
          TextMetadata textParams = loadTextParams();
          Intent intent = new Intent();
          Bundle result = new Bundle();
          textParams.saveToBundle(result);
          result.putFloatArray("text_matrix", matrixA);
          intent.putExtras(result);
          setResult(RESULT_OK, intent);
          finish();
        } else {
          super.onBackPressed();
        }
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The typed text is copied into textParams first, because the edit text and textParams are not
    // kept in sync while typing.
    if( outState != null ) {
      textParams.content = editText.getText().toString();
      textParams.saveToBundle(outState);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    // textParams already exists here because onCreate runs before this callback; the saved values
    // overwrite it and are reapplied to the edit text.
    if( savedInstanceState != null ) {
      textParams.loadFromBundle(savedInstanceState);
      textParams.applyTo(editText);
    }
  }

  /**
   * Returns the live object, not a copy, so callers that change it change the values Done will
   * return.
   */
  public final TextMetadata getTextParams() {
    return textParams;
  }
  public final CustomEditText getEditText() {
    return editText;
  }

  /**
   * Current style and content of the text being edited; content is only updated from the edit text
   * on save or Done.
   */
  TextMetadata textParams;
  CustomEditText editText;

  /**
   * Builds a new TextMetadata on each call, filled from the intent extras when there are any and
   * left at its defaults otherwise. Because it always rereads the intent, it gives back the
   * caller's original values, not changes made on this screen.
   */
  final TextMetadata loadTextParams() {
    TextMetadata params = new TextMetadata();

    Intent intent = getIntent();
    if( intent != null ) {
      Bundle bundle = intent.getExtras();
      if( bundle != null ) {
        params.loadFromBundle(bundle);
      }
    }

    return params;
  }

  /**
   * Asks the input method to show the keyboard for the edit text, then moves focus to it.
   */
  final void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);

    editText.requestFocus();
  }

  /**
   * Hides the keyboard for the window the edit text is attached to; it works whether or not the
   * edit text has focus.
   */
  final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Returns true only when a panel was actually open and has been hidden and cleared; callers use
   * this to decide whether the first-bar icons need resetting. After it, installSecondMenu's
   * menuMode check passes again.
   */
  final boolean closeSecondMenu() {
    boolean result = false;
    if (menuMode != MODE_NONE && secondMenu != null) {
      menuMode = MODE_NONE;

      secondMenu.hide(secondBar);
      secondMenu = null;

      result = true;
    }

    return result;
  }

  /**
   * Restores every first-bar item except Done to its plain white icon. Items whose tag is already
   * false are skipped by setRippleIcon, so only the highlighted item is redrawn.
   */
  final void resetFirstMenuIcons() {
    RelativeLayout firstBar = (RelativeLayout) findViewById(R.id.edit_text_bottom_bar_first);

    MaterialRippleLayout keyboard = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_keyboard);
    setRippleIcon(keyboard, R.drawable.ic_keyboard);

    MaterialRippleLayout font = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_font);
    setRippleIcon(font, R.drawable.ic_font);

    MaterialRippleLayout color = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_color);
    setRippleIcon(color, R.drawable.ic_text_color);

    MaterialRippleLayout stroke = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_stroke);
    setRippleIcon(stroke, R.drawable.ic_stroke);

    MaterialRippleLayout innerShadow = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_inner_shadow);
    setRippleIcon(innerShadow, R.drawable.ic_inner_shadow);

    MaterialRippleLayout dropShadow = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_drop_shadow);
    setRippleIcon(dropShadow, R.drawable.ic_drop_shadow);

    MaterialRippleLayout backgroundColor = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_background_color);
    setRippleIcon(backgroundColor, R.drawable.ic_background_color);

    MaterialRippleLayout align = (MaterialRippleLayout) firstBar.findViewById(R.id.edit_text_align);
    setRippleIcon(align, R.drawable.ic_align);
  }

  /**
   * Resets the item when its tag is true or is not a Boolean yet, as on the first call from
   * onCreate; a false tag means it is already plain. Only a ripple with exactly one child is
   * handled, and that child must be a TextView.
   */
  private void setRippleIcon(MaterialRippleLayout ripple, int iconResId) {
    if( ripple != null && ripple.getChildCount() == 1 ) {
      TextView textView = (TextView) ripple.getChildAt(0);
      if( textView != null ) {
        Object tag = textView.getTag();
        if( tag != null && tag instanceof Boolean ) {
          Boolean bool = (Boolean) tag;
          if( bool ) {
            setTextViewIcon(textView, iconResId);
          }
        } else {
          setTextViewIcon(textView, iconResId);
        }
      }
    }
  }

  /**
   * Sets the untinted icon above the label, white text, and a false tag, which marks the item as
   * plain for both highlightFirstMenuItem and setRippleIcon.
   */
  private void setTextViewIcon( TextView textView, int iconResId ) {
    if( textView != null ) {
      Drawable drawable = getResources().getDrawable(iconResId);
      textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

      textView.setTextColor(0xFFFFFFFF);
      textView.setTag(false);
    }
  }

  /**
   * Created in onCreate; onMenuItemClick checks its pending what=2 messages to block repeated
   * panel requests.
   */
  EditTextHandler handler;
  /**
   * The panel shown in secondBar, or null when menuMode is MODE_NONE.
   */
  PanelBase secondMenu;
  int menuMode;
  /**
   * Container that hosts the open panel; installSecondMenu refuses to add a panel while it has
   * children.
   */
  FrameLayout secondBar;

}
