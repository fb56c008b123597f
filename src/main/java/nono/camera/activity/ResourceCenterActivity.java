/*
 * Hosts four resource fragments, for stickers, filters, fonts and quotes, behind a left navigation
 * drawer and swaps the one shown in a single container. Intent extras choose which drawer entry
 * starts selected and the position each fragment is created with. The selected entry survives
 * recreation through the saved bundle, while the fragment manager restores the fragment that was
 * shown. Activity results, saved state and image uris go to a StickerQuoteController, and an
 * optional extra asks the handler to open the drawer one second after creation.
 */
package nono.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nono.camera.activity.stickerquote.StickerQuoteController;
import nono.camera.adapter.ResourceDrawerAdapter;
import nono.camera.catalog.FragmentTab;
import nono.camera.fragment.FilterTabsFragment;
import nono.camera.fragment.FontTabsFragment;
import nono.camera.fragment.QuoteTabsFragment;
import nono.camera.fragment.StickerPagerFragment;

import snap.foto.editor.doggy.face.collage.R;

public class ResourceCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private static final int FRAGMENT_CONTAINER = R.id.resource_center_fragment_container;
	/**
	 * Extra keys read in onCreate; the top-level key takes a POS_FRAGMENT_* code, and the others
	 * are handed unchanged to each fragment's newInstance.
	 */
	public static final String RESOURCE_CENTER_FRAGMENT_POSTION = "resource_center_fragment_position";
	public static final String QUOTE_FRAGMENT_POSITION = "quote_fragment_position";
	public static final String STICKER_FRAGMENT_POSITION = "sticker_fragment_position";
	public static final String FONT_FRAGMENT_POSITION = "font_fragment_position";
	public static final String FILTER_FRAGMENT_POSITION = "filter_fragment_position";
	
	private static final String OPEN_DRAWER_ON_LAUNCH = "open_drawer_on_launch";
	private static final String SELECTED_DRAWER_POSITION = "resource_center_selected_drawer_position";
	
	/**
	 * Codes for the top-level extra, not drawer indexes; onCreate maps them to drawer positions,
	 * and any unknown value falls back to the sticker tab.
	 */
	private static final int POS_FRAGMENT_STICKER = 0;
	private static final int POS_FRAGMENT_FONT = 10;
	private static final int POS_FRAGMENT_FILTER = 20;
	private static final int POS_FRAGMENT_QUOTE = 30;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        messageHandler = new ResourceCenterHandler(this);
        
        // Defaults used when an extra is absent; each is passed straight to the matching fragment.
        int fragmentPos = 0;
        int stickerPos = 2;
        int fontPos = 12;
        int filterPos = 22;
        int quotePos = 32;
        
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
                // containsKey is checked so a missing key keeps the default above instead of
                // getInt's 0.
                if(extras.containsKey(RESOURCE_CENTER_FRAGMENT_POSTION)){
                    fragmentPos = extras.getInt(RESOURCE_CENTER_FRAGMENT_POSTION);
                }
                if(extras.containsKey(STICKER_FRAGMENT_POSITION)){
                	stickerPos = extras.getInt(STICKER_FRAGMENT_POSITION);
                }
                if(extras.containsKey(FONT_FRAGMENT_POSITION)){
                	fontPos = extras.getInt(FONT_FRAGMENT_POSITION);
                }
                if(extras.containsKey(FILTER_FRAGMENT_POSITION)){
                	filterPos = extras.getInt(FILTER_FRAGMENT_POSITION);
                }
                if(extras.containsKey(QUOTE_FRAGMENT_POSITION)){
                	quotePos = extras.getInt(QUOTE_FRAGMENT_POSITION);
                }
			}
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.resource_center_drawer_layout);
		if (drawerLayout != null) {
			drawerLeft = (LinearLayout) drawerLayout.findViewById(R.id.resource_center_drawer_left);
			ListView drawerList = (ListView) drawerLayout.findViewById(R.id.resource_center_drawer_left_list);
			drawerAdapter = new ResourceDrawerAdapter(this);
			// Drawer order is sticker 0, filter 1, font 2, quote 3, which differs from the order
			// of the POS_FRAGMENT_* codes; the switch below translates between them.
			List<FragmentTab> tabs = new ArrayList<>(2);
			tabs.add(new FragmentTab(R.drawable.ic_resource_center_sticker, getString(R.string.sticker), StickerPagerFragment.newInstance(stickerPos)));
			tabs.add(new FragmentTab(R.drawable.ic_resource_center_filter, getString(R.string.filter), FilterTabsFragment.newInstance(filterPos)));
			tabs.add(new FragmentTab(R.drawable.ic_resource_center_font, getString(R.string.font), FontTabsFragment.newInstance(fontPos)));
			tabs.add(new FragmentTab(R.drawable.ic_resource_center_quote, getString(R.string.quote), QuoteTabsFragment.newInstance(quotePos)));
			drawerAdapter.setItems(tabs);
			drawerList.setAdapter(drawerAdapter);
			drawerList.setOnItemClickListener(this);

			// Binds the drawer to the toolbar's navigation button; syncState in onPostCreate
			// brings its icon in line with the drawer.
			drawerToggle = new ResourceDrawerToggle(this, this, drawerLayout, getToolbar(), R.string.app_name, R.string.app_name);
			drawerLayout.addDrawerListener(drawerToggle);

			final int selectedPos;
			final FragmentTab tab;
			// For example, code 20 selects drawer index 1, the filter tab, and a code of 7 falls
			// to the default, index 0.
			switch (fragmentPos) {
			case POS_FRAGMENT_FONT:
				selectedPos = 2;
				tab = (FragmentTab) drawerAdapter.getItem(selectedPos);
				break;
			case POS_FRAGMENT_FILTER:
				selectedPos = 1;
				tab = (FragmentTab) drawerAdapter.getItem(selectedPos);
				break;
			case POS_FRAGMENT_QUOTE:
				selectedPos = 3;
				tab = (FragmentTab) drawerAdapter.getItem(selectedPos);
				break;
			case POS_FRAGMENT_STICKER:
			default:
				selectedPos = 0;
				tab = (FragmentTab) drawerAdapter.getItem(selectedPos);
				break;
			}
			// After recreation the saved index wins over the intent, matching the fragment the
			// manager restores rather than the one the extras ask for.
			drawerAdapter.setSelectedPosition(savedInstanceState != null
					? savedInstanceState.getInt(SELECTED_DRAWER_POSITION, selectedPos) : selectedPos);
			// The first fragment is added unless the fragment manager restored one, while later
			// switches in onItemClick replace it.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTAINER, tab.fragment).commit();
			}
			if (getSupportActionBar() != null) {
				// The title comes from the adapter's selected position, so it reflects a restored
				// selection too.
				getSupportActionBar().setTitle(((FragmentTab) drawerAdapter.getItem(drawerAdapter.getSelectedPosition())).title);
			}
		}
		
		// Created in onCreate, so it exists before onRestoreInstanceState hands it the saved
		// bundle.
		resultHelper = new StickerQuoteController(this);
		boolean openDrawer = false;
		Intent extra = getIntent();
		if (extra != null) {
			Bundle b = extra.getExtras();
			if (b != null && b.containsKey(OPEN_DRAWER_ON_LAUNCH)) {
				openDrawer = b.getBoolean(OPEN_DRAWER_ON_LAUNCH);
			}
		}
		
		if (openDrawer) {
			// Message 1 goes to messageHandler after one second; without the extra, or with it
			// false, nothing is sent.
			messageHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
    	if (drawerToggle != null) {
    		// Run after creation and restore so the toggle icon matches whether the drawer is
    		// open.
    		drawerToggle.syncState();
    	}
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	if (resultHelper != null) {
    		resultHelper.restoreState(savedInstanceState);
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (drawerAdapter != null) {
    		// Stores the index that onCreate reads back under SELECTED_DRAWER_POSITION.
    		outState.putInt(SELECTED_DRAWER_POSITION, drawerAdapter.getSelectedPosition());
    	}
    	if (resultHelper != null) {
    		resultHelper.saveState(outState);
    	}
    }
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Detaches the listener, adapter and items and nulls the fields so this activity no longer
    	// references the drawer views or fragments.
    	drawerLayout.removeDrawerListener(drawerToggle);
    	drawerToggle = null;
    	drawerLeft = null;
    	ListView drawerList = (ListView) drawerLayout.findViewById(R.id.resource_center_drawer_left_list);
    	drawerList.setAdapter(null);
    	drawerAdapter.setItems(null);
    	drawerAdapter = null;
    	messageHandler = null;
    	drawerLayout = null;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The controller sees the result first; only results it does not consume reach the default
		// handling.
		if (!resultHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and only otherwise finishes the activity.
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			finish();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_resource_center;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		new StringBuilder("onItemClick, pos: ").append(position);
		// Tapping the entry already selected does nothing, not even closing the drawer; any other
		// entry replaces the shown fragment, then updates selection and title and closes the
		// drawer.
		if (drawerAdapter != null && position != drawerAdapter.getSelectedPosition()) {
			FragmentTab tab = (FragmentTab) drawerAdapter.getItem(position);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(FRAGMENT_CONTAINER, tab.fragment)
			.commit();
			drawerAdapter.setSelectedPosition(position);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(tab.title);
			}
			closeDrawer();
		}
	}

	/**
	 * Opens the drawer from the start edge unless the layout is missing or the drawer is already
	 * open.
	 */
	static void openDrawer(ResourceCenterActivity activity) {
		if (activity.drawerLayout != null && !activity.isDrawerOpen()) {
			activity.drawerLayout.openDrawer(Gravity.START);
		}
	}

	final boolean isDrawerOpen() {
		// False whenever the layout or the drawer panel was not found.
		return (drawerLayout != null && drawerLeft != null) && 
				drawerLayout.isDrawerOpen(drawerLeft);
	}

	private void closeDrawer() {
		if (drawerLayout != null && drawerLeft != null) {
			drawerLayout.closeDrawer(drawerLeft);
		}
	}

    /**
     * Hands the uri to the controller's sticker-quote editing; ignored while the controller is
     * null.
     */
    public final void handleUri(Uri uri) {
    	if (resultHelper != null) {
    		resultHelper.editWithStickerQuote(uri);
    	}
    }

	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Package-private so the static openDrawer can reach it.
	 */
	DrawerLayout drawerLayout;
	private LinearLayout drawerLeft;
	private ResourceCenterHandler messageHandler;
	private StickerQuoteController resultHelper;
	private ResourceDrawerAdapter drawerAdapter;
}
