/*
 * Drives the feedback screen as a user would: the home activity's options menu starts
 * ConversationActivity, and each test then works its views. The tests cover the contact and
 * welcome headers, switching between text and contact input, and sending a text reply or an empty
 * one. They also cover pull-to-refresh with and without a network, and attaching a picked picture
 * or refusing a picked non-picture. Replies are read back by building each list row past the
 * headers, and settle runs the posted main-thread work between steps.
 */
package com.umeng.fb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.fb.ConversationActivity;
import com.umeng.fb.FeedbackStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import nono.camera.activity.HomeActivity;
import nono.camera.catalogue.LocalCatalogue;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The feedback jobs, from the home screen's options menu (Feedback) to the conversation screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationFragmentTest {
    /**
     * Gives each test its own directory for the picked files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public LocalCatalogue catalogue = new LocalCatalogue();

    private FragmentActivity screen;

    @Before
    public void setUp() {
        // Reports external storage as mounted before any test starts the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next 100 ms, so work posted by a click or by
        // an activity start has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the app, picks Feedback in the home menu and opens the screen it starts. */
    private void openFeedback() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Menu item 1 is taken to be Feedback; the next lines check that it started
        // ConversationActivity.
        shadowOf(home).clickMenuItem(1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the screen with the very intent the home activity sent, so any extras it set
        // arrive too.
        screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        settle();
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.umeng_fb_reply_list);
    }

    private EditText input() {
        return (EditText) screen.findViewById(R.id.umeng_fb_send_content);
    }

    private View send() {
        return screen.findViewById(R.id.umeng_fb_send_btn);
    }

    /** The text of the reply rows, below the headers. */
    private String replies() {
        StringBuilder text = new StringBuilder();
        ListView list = list();
        // Starts at the header count because the headers take the first adapter positions. Each
        // row is built fresh by getView with no view to recycle. Each text is followed by '|', so
        // two replies read as "a|b|" and no reply reads as an empty string.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.umeng_fb_reply_content)).getText()).append('|');
        }
        return text.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openShowsContactHeaderAndWelcomeLine() {
        openFeedback();
        // The two headers are the contact header and the welcome line; the next test switches the
        // welcome line off and finds only one.
        assertEquals(2, list().getHeaderViewsCount());
        assertEquals("Hi! Tell us what you think of the app.", text(screen, R.id.umeng_fb_welcome_info));
        assertEquals("Add your contact info", text(screen, R.id.umeng_fb_contact_title_tv));
        assertEquals("", replies());
        // Text mode: no codec, so no record button; empty input shows the plus button, not send.
        assertEquals(View.GONE, screen.findViewById(R.id.umeng_fb_record_tag_btn).getVisibility());
        assertEquals(View.GONE, send().getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.umeng_fb_plus_btn).getVisibility());
    }

    @Test
    public void welcomeLineStaysOutWhenDisabled() {
        // Writes the switch into the feedback config preferences before openFeedback, so the
        // screen finds it when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_fb_config", Context.MODE_PRIVATE)
                .edit().putBoolean("welcome_enabled", false).commit();
        openFeedback();
        assertEquals(1, list().getHeaderViewsCount());
        // The welcome view is absent from the hierarchy, not merely hidden.
        assertNull(screen.findViewById(R.id.umeng_fb_welcome_info));
    }

    @Test
    public void savedContactShowsInHeaderAndIsOfferedAgain() {
        openFeedback();
        // Clicking the contact header switches the input to contact mode, which shows the type
        // spinner.
        screen.findViewById(R.id.umeng_fb_contact_title).performClick();
        settle();
        Spinner types = (Spinner) screen.findViewById(R.id.umeng_fb_contact_spinner);
        // Position 1 is the type that the header later labels "Phone".
        types.setSelection(1);
        settle();
        input().setText("555 0100");
        send().performClick();
        settle();
        // Sending in contact mode stores the contact instead of adding a reply. The header title
        // changes, and its content shows the type, the value and a trailing tab.
        assertEquals("Contact info", text(screen, R.id.umeng_fb_contact_title_tv));
        assertEquals("Phone: 555 0100\t", text(screen, R.id.umeng_fb_contact_content_tv));
        // Back in text mode; contact mode opens again on the stored type and value.
        assertNull(screen.findViewById(R.id.umeng_fb_contact_spinner));
        screen.findViewById(R.id.umeng_fb_contact_title).performClick();
        settle();
        assertEquals(1, ((Spinner) screen.findViewById(R.id.umeng_fb_contact_spinner)).getSelectedItemPosition());
        assertEquals("555 0100", input().getText().toString());
    }

    @Test
    public void sendsTextReplyButNotAnEmptyOne() {
        openFeedback();
        input().setText("Love the stickers");
        assertEquals(View.VISIBLE, send().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.umeng_fb_plus_btn).getVisibility());
        send().performClick();
        settle();
        assertEquals("Love the stickers|", replies());
        // A sent reply empties the input.
        assertEquals("", input().getText().toString());

        input().setText("   ");
        send().performClick();
        settle();
        // Input of spaces only is not sent, so the list still holds its single reply.
        assertEquals("Love the stickers|", replies());
    }

    @Test
    public void pullToRefreshShowsRepliesHeldOnTheDevice() {
        openFeedback();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.umeng_fb_swipe_container);
        FeedbackStorage storage = new FeedbackStorage(screen);
        // Adds a developer reply straight to the device storage of the default conversation,
        // bypassing the screen, so only a refresh can bring it into the list.
        storage.getConversationById(storage.getDefaultConversationId()).addReply("Thanks!", null, "dev_reply", -1);
        swipe.setRefreshing(true);
        // The conversation fragment is taken to be the activity's first fragment.
        ConversationFragment fragment = (ConversationFragment) screen.getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh();
        settle();
        // The test turned the spinner on itself; the refresh has to turn it off again.
        assertFalse(swipe.isRefreshing());
        assertEquals("Thanks!|", replies());
    }

    @Test
    public void offlineRefreshStopsWithoutSync() {
        openFeedback();
        // With no active network, the refresh stops the spinner without reloading, so the reply
        // added to storage below stays off the list.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.umeng_fb_swipe_container);
        FeedbackStorage storage = new FeedbackStorage(screen);
        storage.getConversationById(storage.getDefaultConversationId()).addReply("Thanks!", null, "dev_reply", -1);
        swipe.setRefreshing(true);
        ((ConversationFragment) screen.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        settle();
        assertFalse(swipe.isRefreshing());
        assertEquals("", replies());
    }

    private ShadowActivity.IntentForResult pickPicture() {
        screen.findViewById(R.id.umeng_fb_plus_btn).performClick();
        // The plus button asks for a picture through ACTION_PICK, as a request for a result. The
        // tests answer that request through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        return pick;
    }

    @Test
    public void pickedPictureIsSentAsImageReply() throws IOException {
        openFeedback();
        File png = folder.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back the file URI of a real 8 by 6 PNG as the picked item.
        shadowOf(screen).receiveResult(pickPicture().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        ListView list = list();
        // Exactly one row follows the headers, and its image view is visible.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.umeng_fb_reply_image).getVisibility());
    }

    @Test
    public void pickedNonPictureIsRefused() throws IOException {
        openFeedback();
        File notes = folder.newFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(screen).receiveResult(pickPicture().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        settle();
        // A file that is not a picture is turned away with a toast and adds no row.
        assertEquals("Please select a picture", ShadowToast.getTextOfLatestToast());
        assertEquals("", replies());
    }
}
