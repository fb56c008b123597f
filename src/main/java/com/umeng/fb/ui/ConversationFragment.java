/*
 * Shows one feedback conversation as a list with a contact header and an optional welcome header.
 * The send area at the bottom switches between contact entry (mode 0), text with a plus button
 * (mode 1) and hold-to-record audio (mode 2). Small listener and task classes keep a reference to
 * the fragment and call its package-visible fields and methods. Recording runs on touch events
 * plus delayed messages to a static Handler: a 300 ms hold starts it, and a countdown, a release
 * or a cancel ends it. Contact details changed here are saved to FeedbackStorage and uploaded on a
 * background thread.
 */
package com.umeng.fb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.feedback.views.ViewIds;
import com.umeng.fb.FeedbackStorage;
import com.umeng.fb.adapter.ReplyListAdapter;
import com.umeng.fb.audio.AudioRecorder;
import com.umeng.fb.config.FeedbackConfig;
import com.umeng.fb.image.ImageHelper;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.EditHandler;
import com.umeng.fb.opus.OpusTool;
import com.umeng.fb.user.UserManager;
import com.umeng.fb.util.AudioFileUtil;
import com.umeng.fb.util.DeviceUtil;
import com.umeng.fb.util.FbLog;
import com.umeng.fb.util.ResourceFinder;
import com.umeng.fb.widget.InterceptTouchSwipeRefreshLayout;
import nono.camera.util.UiStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

public class ConversationFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

    private UserManager userManager;
    private TextView contentText;
    private TextView labelText;
    FeedbackStorage feedbackStorage;
    Conversation conversation;
    private ReplyListAdapter replyAdapter;
    InterceptTouchSwipeRefreshLayout swipeRefreshLayout;
    Spinner contactSpinner;
    Context context;
    private ListView replyList;
    /**
     * Fires CountdownTask near the recording time limit; it is cancelled when a recording finishes
     * and on pause.
     */
    Timer countdownTimer;
    AudioRecorder audioRecorder;
    TextView countDownTagView;
    TextView countView;
    private String[] contactValues;
    /**
     * Id of the recording in progress, created when the hold threshold is reached and used for
     * both the audio file and the reply.
     */
    String recordId;
    EditText editText;
    private TextView welcomeText;
    private ImageButton plusButton;
    String[] contactKeys;
    Dialog dialog;
    View sendLayout;
    private List contactItems;
    View countDownView;
    /**
     * Id of the last recording added as a reply, so finishRecording does not add the same
     * recording twice.
     */
    private String lastAudioId;
    Button sendButton;
    /**
     * Current send-area mode: 0 contact entry, 1 text, 2 audio; listeners read it to avoid
     * rebuilding a layout that is already showing.
     */
    int viewMode = 1;
    private static final String TAG = ConversationFragment.class.getName();
    /**
     * Set by CountdownTask once it first runs; after that, moving back over the button no longer
     * resets the dialog to the recording look.
     */
    boolean timerStarted = false;
    /**
     * True while the finger is far enough above the record button; finishRecording then discards
     * the recording instead of sending it.
     */
    boolean willCancel = false;
    /**
     * Static so the helper tasks can reach it through getHandler; each onCreateView replaces it
     * with a handler bound to the new fragment.
     */
    static Handler handler;
    /**
     * False from touch-down until either the hold threshold starts recording or the finger lifts
     * first; once true, a release or cancel finishes the recording and a pending start message is
     * ignored.
     */
    boolean touchEnded = false;

    private Button recordButton;

    /**
     * Passes the conversation id through the fragment arguments, where onCreateView reads it under
     * the same key.
     */
    public static ConversationFragment newInstance2(String conversationId) {
        ConversationFragment conversationFragment = new ConversationFragment();
        FbLog.log(TAG, String.format("newInstance(id=%s)", new Object[] { conversationId }));
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", conversationId);
        conversationFragment.setArguments(bundle);
        return conversationFragment;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewgroup, Bundle savedInstanceState) {
        context = getActivity();
        dialog = new Dialog(context, ResourceFinder.getInstance(context).getStyle("umeng_fb_dialog_fullscreen"));
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN, giving an
        // untitled full-screen recording dialog; the feature request has to come before
        // setContentView.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(ResourceFinder.getInstance(context).getLayout("umeng_fb_audio_dialog"));
        dialog.setCanceledOnTouchOutside(true);
        countDownView = dialog.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_audio_dialog_count_down_tv"));
        countView = (TextView) dialog.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_audio_dialog_count_tv"));
        countDownTagView = (TextView) dialog.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_audio_dialog_count_down_tag_tv"));
        // The static handler is rebound here, before any touch handling can post to it.
        handler = new ReplyHandler(this);

        FbLog.log(TAG, String.format("onCreateView(savedInstanceState=%s)", new Object[] { savedInstanceState }));
        // Parallel arrays: the key at index i has its display label at index i, which
        // getContactLabel and the spinner positions rely on.
        contactKeys = getResources().getStringArray(ResourceFinder.getInstance(context).getArray("umeng_fb_contact_key_array"));
        contactValues = getResources().getStringArray(ResourceFinder.getInstance(context).getArray("umeng_fb_contact_type_array"));
        View view = layoutInflater.inflate(ResourceFinder.getInstance(context).getLayout("umeng_fb_activity_conversation"),   null, false);
        feedbackStorage = new FeedbackStorage(getActivity());
        userManager = UserManager.getInstance(getActivity());
        new FragmentBinder(this);
        // Everything below runs only when the id is non-empty and names a stored conversation;
        // otherwise the view is returned without a list adapter or a send area.
        String string = getArguments().getString("conversation_id");
        if (!TextUtils.isEmpty(string)) {
            conversation = feedbackStorage.getConversationById(string);
            if (conversation != null) {
                 replyList = (ListView) view.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_reply_list"));
                 sendLayout = view.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_send_layout"));
                View header = layoutInflater.inflate(ResourceFinder.getInstance(context).getLayout("umeng_fb_contact_header"),  null, false);
                View contactTitle = header.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_contact_title"));
                labelText = (TextView) contactTitle.findViewById(ViewIds.getContactTitleTextId(context));
                contentText = (TextView) contactTitle.findViewById(ViewIds.getContactContentTextId(context));
                // Passing null asks for a summary of all stored contacts, or null when there are
                // none, which selects the write-contact hint.
                showHeaderText(getContactValue(null));
                labelText.setTextColor(getResources().getColor(ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme")));
                header.findViewById(ViewIds.getContactDividerId(context)).setBackgroundColor(getResources().getColor(ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme")));
                contactTitle.setOnClickListener(new HeaderClickListener(this));
                replyList.setHeaderDividersEnabled(true);
                replyList.addHeaderView(header);

                // The welcome header is added after the contact header, so it sits second in the
                // list.
                if (FeedbackConfig.getInstance(context).isWelcomeEnabled()) {
                    View reply_header = layoutInflater.inflate(ResourceFinder.getInstance(context).getLayout("umeng_fb_reply_header"),
                            null, false);
                    welcomeText = (TextView) reply_header
                            .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_welcome_info"));

                    if (FeedbackConfig.getInstance(context).getWelcomeInfo() != null) {
                        welcomeText.setText(FeedbackConfig.getInstance(context).getWelcomeInfo());
                    }
                    replyList.addHeaderView(reply_header);
                }

                replyAdapter = new ReplyListAdapter(getActivity(),
                        conversation);
                replyList.setAdapter(replyAdapter);
                swipeRefreshLayout = (InterceptTouchSwipeRefreshLayout) view
                        .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_swipe_container"));
                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.setColorSchemeResources(
                        ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme"), ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme_light"),
                        ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme"), ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme_light"));
                // Releasing a touch on the list returns the send area to text mode.
                swipeRefreshLayout.setOnInterceptTouchListener(new SwipeTouchListener(this));
                // Starts in text mode, then syncs so the list fills and scrolls to the end.
                setMode(1, sendLayout);
                loadMessages();
            }
        }
        return view;
    }

    /**
     * Rebuilds the send area for the given mode by clearing sendLayout and inflating that mode's
     * layout, then rebinds editText, sendButton and the listeners from the new views. Each call
     * creates fresh views, so the previous layout's listeners go away with it.
     */
    void setMode(int mode, View sendLayout) {
        viewMode = mode;
        if (mode == 0) {
            View view = View.inflate(getActivity(),  ResourceFinder.getInstance(context).getLayout("umeng_fb_send_contact"), null);
            contactSpinner = (Spinner) view.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_contact_spinner"));
            ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(getActivity(),  ResourceFinder.getInstance(context).getArray("umeng_fb_contact_type_array"),  ResourceFinder.getInstance(context).getLayout("umeng_fb_contact_spinner_item"));
            arrayadapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contactSpinner.setAdapter(arrayadapter);
            ((ViewGroup) sendLayout).removeAllViews();
            ((ViewGroup) sendLayout).addView(view);
           editText = (EditText) sendLayout.findViewById(ViewIds.getInputEditId(context));
        } else if (mode == 1) {
            View view = View.inflate(getActivity(),  ResourceFinder.getInstance(context).getLayout("umeng_fb_send_text"), null);
            ((ViewGroup) sendLayout).removeAllViews();
            ((ViewGroup) sendLayout).addView(view);
            editText = (EditText) sendLayout.findViewById(ViewIds.getInputEditId(context));
             plusButton = (ImageButton) sendLayout
                    .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_plus_btn"));
            ImageButton recordButton = (ImageButton) sendLayout
                    .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_record_tag_btn"));
            // The record button stays hidden unless OpusTool reports support; its click listener
            // is still attached.
            if (!OpusTool.isSupported()) {
                recordButton.setVisibility(View.GONE);
            }
            recordButton.setOnClickListener(new RecordModeClickListener(this));
            plusButton.setOnClickListener(new PlusButtonClickListener(this));
        } else if (mode == 2) {
            // The recorder is fetched once and reused across mode switches.
            if (audioRecorder == null) {
                audioRecorder = AudioRecorder.getInstance(context);
            }
            // editText still points to the previous layout's input here and supplies the window
            // token for hiding the keyboard; audio mode is entered from the text layout's record
            // button.
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            View view = View.inflate(getActivity(), ResourceFinder.getInstance(context).getLayout("umeng_fb_send_audio"),
                    null);
            ((ViewGroup) sendLayout).removeAllViews();
            ((ViewGroup) sendLayout).addView(view);
            ImageButton keyboardButton = (ImageButton) sendLayout
                    .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_keyboard_tag_btn"));
            keyboardButton.setOnClickListener(new KeyboardModeClickListener(this));
            recordButton = (Button) sendLayout
                    .findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_record_btn"));
            // The fragment's onTouch drives recording from presses on this button.
            recordButton.setOnTouchListener(this);
        }

        // Looked up in whichever layout was just inflated.
        sendButton = (Button) sendLayout.findViewById(ResourceFinder.getInstance(context).getId("umeng_fb_send_btn"));
        // contactSpinner keeps its old value after leaving mode 0, so the mode check is what
        // selects this branch.
        if (mode == 0 && contactSpinner != null) {
            if (contactItems == null) {
                contactItems = new ArrayList();
            }
            editText.requestFocus();
            contactSpinner
                    .setOnItemSelectedListener(new ContactTypeSelectedListener(this));
            // Preselects the first contact type that already has a stored value, or the first type
            // when none does.
            contactSpinner.setSelection(findDefaultContactIndex());
        } else {
            editText
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        // Only modes 0 and 1 have a text input. An empty field starts with send disabled in mode
        // 0, and with the plus button shown in place of send in mode 1. The watcher and the click
        // listener receive the mode so they act for that layout.
        if (mode != 2 && editText != null) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                if (mode == 0) {
                    setButtonState(sendButton, 3);
                } else if (mode == 1) {
                    setButtonState(sendButton, 4);
                }
            }
            editText.addTextChangedListener(new InputTextWatcher(this, mode));
            sendButton.setOnClickListener(new SendButtonClickListener(this, mode,
                    sendLayout));
        }
    }


    /**
     * Without a network the spinner is stopped at once; otherwise RefreshCallback stops it when
     * the sync reports back.
     */
    @Override
    public void onRefresh() {
        FbLog.log(TAG, "onRefreshonRefresh");
        if (DeviceUtil.isNetworkAvailable(getActivity())) {
            loadMessages();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Needs conversation to be set, which onCreateView does only for a stored conversation id.
     */
    public final void loadMessages() {
        RefreshCallback refreshCallback = new RefreshCallback(this);
        conversation.sync(refreshCallback);
    }

    /**
     * Does nothing for an empty adapter or on SDK levels below 9.
     */
    final void scrollToBottom() {
        if (replyAdapter.getCount() > 0 && Build.VERSION.SDK_INT >= 9) {
            replyList.smoothScrollToPosition(replyAdapter
                    .getCount());
        }
    }

    /**
     * With a key, returns the stored value for that contact type, or null. With null, builds a
     * summary of every stored entry that has a value and a known label, written as label, colon,
     * value and a tab. For example, an entry k→v whose key matches a contact key labelled L gives
     * "L: v" followed by a tab. An empty summary, a missing user info or a missing contact map
     * gives null.
     */
    String getContactValue(String contactKey) {
        String result = null;
        EditHandler editHandler = feedbackStorage.getUserInfo();
        if (editHandler != null) {
            Map map = editHandler.getContact();
            if (map != null) {
                if (contactKey == null) {
                    String s1 = "";
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (map.get(key) != null && getContactLabel(key) != null) {
                            s1 += getContactLabel(key) + ": "
                                    + (String) map.get(key) + "\t";
                        }
                    }
                    if ("".equals(s1)) {
                        result = null;
                    } else {
                        result = s1;
                    }
                } else {
                    result = (String) map.get(contactKey);
                }
            }
        }
        return result;
    }

    /**
     * A non-null value is shown under the change-contact title; null shows the contact hint under
     * the write-contact title.
     */
    final void showHeaderText(String headerValue) {
        if (headerValue != null) {
            contentText.setText(headerValue);
            labelText.setText(
                    getResources().getString(
                            UiStyle.getChangeContactTitleId(context)
                    )
            );
        } else {
            contentText.setText(getResources().getString(
                    UiStyle.getContactInfoHintId(context)
            ));
            labelText.setText(getResources().getString(
                    UiStyle.getWriteContactTitleId(context)
            ));
        }
    }

    /**
     * Matches by suffix, so a stored key k picks the first contact key ending in k; null when none
     * matches, which makes getContactValue skip that entry.
     */
    private String getContactLabel(String contactKey) {
        String result = null;
        for (int i = 0; i < contactKeys.length; i++) {
            if (contactKeys[i].endsWith(contactKey)) {
                result = contactValues[i];
                break;
            }
        }
        return result;
    }

    /**
     * Returns the index of the first contact type with a stored value, or 0 when there is none.
     */
    private int findDefaultContactIndex() {
        for (int i = 0; i < contactKeys.length; i++) {
            if (getContactValue(contactKeys[i]) != null) {
                return i;
            }
        }
        return 0;
    }

    // Stores the value under the selected contact type and uploads the user info when it changed
    void saveContact(String contactValue) {
        // The spinner lists the contact labels, whose positions match contactKeys.
        String contactKey = contactKeys[contactSpinner.getSelectedItemPosition()];
        // contactValue must be non-null; an unchanged value skips both the save and the upload.
        if (!contactValue.equals(getContactValue(contactKey))) {
            EditHandler editHandler = feedbackStorage.getUserInfo();
            // A missing user info or contact map is created, so the first save works with nothing
            // stored.
            if (editHandler == null) {
                editHandler = new EditHandler();
            }
            Map map = editHandler.getContact();
            if (map == null) {
                map = new HashMap();
            }
            map.put(contactKey, contactValue);
            editHandler.setContact(map);
            feedbackStorage.saveUserInfo(editHandler);
            showHeaderText(getContactValue(null));
            // The upload runs on its own thread so the network call stays off the UI thread.
            new Thread(new SyncTask(this)).start();
        }
    }

    /**
     * Sends message 0 to ReplyListAdapter's handler, and only after the adapter exists.
     */
    final void notifyReplyChanged() {
        Message message = new Message();
        message.what = 0;

        if (replyAdapter != null) {
            ReplyListAdapter.getHandler().sendMessage(message);
        }
    }

    /**
     * Drives hold-to-record. Down (0) shows the pressed look and schedules the start 300 ms later.
     * Up (1) and cancel (3) restore the idle look, then either finish a recording that has started
     * or mark the touch as ended so the pending start is dropped. Move (2) switches between the
     * recording and will-cancel looks once recording has started.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                float f = motionEvent.getY();

                touchEnded = false;
                setButtonState(recordButton, 0);
                scheduleDelayedState(1);
                break;
            case 1:
                setButtonState(recordButton, 1);
                // touchEnded is true here only when ReplyHandler has already started the
                // recording.
                if (touchEnded) {
                    finishRecording();
                } else {
                    touchEnded = true;
                }
                break;
            case 3:
                setButtonState(recordButton, 1);
                if (touchEnded) {
                    finishRecording();
                } else {
                    touchEnded = true;
                }
                break;
            case 2:
                // getY is relative to the button's top edge. A finger 100 px above it reads -100
                // and gives 100 > 80, which selects will-cancel; 50 px above gives 50 and keeps
                // the recording look.
                float f1 = motionEvent.getY();
                if (touchEnded) {
                    // finger moved far enough above the button to cancel the recording
                    if (0.0F - f1 > 80F) {
                        setDialogState(DialogState.WILL_CANCEL);
                        willCancel = true;
                    } else {

                        if (!timerStarted) {
                            setDialogState(DialogState.RECORDING);
                        }
                        willCancel = false;
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button still runs its own touch
        // handling.
        return false;
    }

    /**
     * Ends a recording. It sets touchEnded and stops the countdown, then by case it only
     * dismisses, discards, shows the too-short notice, or stops and adds the audio as a reply.
     * Reached from a release or cancel and from message 2 when the countdown runs out.
     */
    final void finishRecording() {
        touchEnded = true;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (audioRecorder != null && audioRecorder.isRecording()) {
            // A recording already added as a reply is not added again; the dialog is just closed.
            if (lastAudioId != null && lastAudioId.equals(recordId)) {
                dismissDialog();
                return;

            }
            // The finger slid away, so the recording and its file are dropped.
            if (willCancel) {
                dismissDialog();
                audioRecorder.discard();
                AudioFileUtil.deleteAudioFile(context, recordId);
                return;

            } else if (audioRecorder.getDuration() < 0.5F) {
                setDialogState(DialogState.TOO_SHORT);
                audioRecorder.discard();
                scheduleDelayedState(5);

                return;
            } else if (audioRecorder.stop()) {
                dismissDialog();
                // Only a non-empty file becomes a reply, with empty text, the record id, the audio
                // type and the duration; lastAudioId then blocks a repeat.
                if (audioRecorder.getRecordedSize() > 0) {
                    conversation.addReply(
                            "",
                            recordId, "audio_reply",
                            audioRecorder.getDuration());
                    lastAudioId = recordId;
                    scrollToBottom();
                }
            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
            return;
        }

    }

    /**
     * The mode becomes the handler message what. Mode 1 waits the 300 ms hold threshold and any
     * other mode waits 1000 ms. The task is posted to the shared handler.
     */
    void scheduleDelayedState(int mode) {
        int delay = 1 == mode ? 300 : 1000;

        handler.postDelayed(new DelayedStateTask(this, mode), delay);
    }

    /**
     * Also resets the record button to its idle look, which needs recordButton bound by audio
     * mode.
     */
    final void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setButtonState(recordButton, 1);
    }


    /**
     * Used by the helper tasks, which post to the handler created by the newest view.
     */
    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown so it cannot fire while paused, then asks the reply list to refresh.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        notifyReplyChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes stored audio files when the fragment is destroyed.
        AudioFileUtil.clearAudioFiles(context);
    }

    /**
     * Applies a visual state. 0 is the pressed record button (release-to-send, theme background,
     * white text) and 1 the idle one (press-to-speak, gray, black text). 2 and 3 enable and
     * disable the send button, 4 shows plus and hides send, and 5 does the reverse. States 4 and 5
     * need plusButton from text mode; other values change nothing.
     */
    void setButtonState(Button button, int mode) {
        switch (mode) {
            case 0:
                button.setText(UiStyle.getReleaseSendId(context));
                button.setBackgroundDrawable(getResources().getDrawable(
                        ResourceFinder.getInstance(context).getColor("umeng_fb_color_theme")));
                button.setTextColor(getResources().getColor(android.R.color.white));
                break;
            case 1:
                button.setText(UiStyle.getPressSpeechId(context));
                button.setBackgroundDrawable(getResources().getDrawable(
                        ResourceFinder.getInstance(context).getColor("umeng_fb_color_gray")));
                button.setTextColor(getResources().getColor(android.R.color.black));

                break;
            case 2:
                button.setEnabled(true);
                button.setTextColor(getResources().getColor(android.R.color.black));

                break;
            case 3:
                button.setEnabled(false);
                button.setTextColor(getResources().getColor(
                        ResourceFinder.getInstance(context).getColor("umeng_fb_color_gray")));
                break;
            case 4:
                plusButton.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                break;
            case 5:
                plusButton.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The argument is a 1-based index into DialogStateSwitchMap.cases: value k selects the case
     * stored at k - 1, and a slot left at 0 matches no case. Cases 1 to 6 are recording,
     * will-cancel, countdown, too short, no permission and record failed.
     */
    void setDialogState(int mode) {
        switch (DialogStateSwitchMap.cases[mode - 1]) {
            case 1:
                countDownView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                countDownView.setBackgroundDrawable(getResources().getDrawable(
                        ResourceFinder.getInstance(context).getDrawable("umeng_fb_audio_dialog_recording_bg")));
                countDownTagView.setText(getResources().getString(
                        UiStyle.getSlideUpCancelId(context)));
                break;
            case 2:
                countDownView.setBackgroundDrawable(getResources().getDrawable(
                        ResourceFinder.getInstance(context).getDrawable("umeng_fb_audio_dialog_cancel_bg")));
                countDownTagView.setText(getResources().getString(
                        UiStyle.getReleaseCancelId(context)));
                break;
            case 3:
                countDownView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countDownTagView.setText(getResources().getString(
                        UiStyle.getCountDownId(context)));
                break;
            case 4:
                countDownTagView.setText(getResources().getString(
                        UiStyle.getRecordTimeShortId(context)));
                break;
            case 5:
                countDownTagView.setText(UiStyle.getNoRecordPermissionId(context));
                break;
            case 6:
                countDownTagView.setText(UiStyle.getRecordFailId(context));
                break;
        }
    }

    /**
     * A random UUID prefixed with R, 37 characters in all; used for both audio and image ids.
     */
    static String generateRecordId() {
        return "R" + UUID.randomUUID().toString();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            String[] args = data.getDataString().split("/");
            FbLog.log(TAG, "data.getDataString -- " + data.getDataString());
            // An image is saved under a fresh id; anything else gets a short toast asking for a
            // picture.
            if (ImageHelper.isImage(context, data.getData())) {
                ImageHelper.saveImage(context, data.getData(), generateRecordId());
            } else {
                Toast.makeText(context, UiStyle.getPleaseSelectPictureId(context), 0).show();
            }
        }
    }



}
