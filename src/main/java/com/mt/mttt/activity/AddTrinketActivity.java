/*
 * Shows decoration materials from the local material database under five tabs, three items per
 * ListView row, and returns the current tab and scroll row to the caller. onCreate reads the
 * starting tab, row and selected id from the intent. Each onResume then runs loadTrinkets, which
 * resets the per-tab cache, attaches the adapter and restores the scroll offset. If no local item
 * of type keai exists, it waits for or starts a download; otherwise it calls selectTab. selectTab
 * fills items from the cache or the database and refreshes the adapter, and finishWithResult saves
 * the row and offset for the next launch.
 */
package com.mt.mttt.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.CustomImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTrinketActivity extends MTActivity implements
        View.OnClickListener {

    ListView listView;
    List<MaterialRecord> items;
    /**
     * Holds the built list for each tab key, so a tab queries the database at most once per
     * loadTrinkets call; a new map is made on every resume.
     */
    private Map<String, List<MaterialRecord>> cache;
    /**
     * Scratch lists used while building a tab; selectTab clears both and then replaces
     * reverseItems with the query result.
     */
    private List<MaterialRecord> localItems;
    private List<MaterialRecord> reverseItems;
    MaterialEntityManager materialDao;
    int itemCount;
    private MaterialEntityManager dbMaterialDao;
    private AddTrinketAdapter adapter;

    /**
     * Current tab id from 1 to 5, as used by selectTab and trackClick and returned as mCurMapId.
     */
    int mapId = 1;
    /**
     * First list row to restore, read from the mCurResId extra, with 0 when the extra is absent.
     */
    private int savedSelection = 1;
    /**
     * Static, so it outlives this activity. selectTab resets it to 1 when showing tabs 2 to 5.
     */
    static int selectedTrinketId = 1;
    /**
     * Pixel offset of the first visible row. It is saved by finishWithResult and reapplied by the
     * next instance's loadTrinkets, because a static field survives between instances.
     */
    public static int savedScrollTop = 0;

    ImageCache frameStore;
    private Button cancelButton;
    ProgressDialog progressDialog;
    AppPreferences settings;

    private CustomImageButton cuteTab;
    private CustomImageButton cartoonTab;
    private CustomImageButton shadeTab;
    private CustomImageButton faceTab;
    private CustomImageButton wordTab;
    private Button moreButton;
    AddTrinketViewHolder holder = null;

    /**
     * Records an analytics event whose code depends on the tab id and on whether the launch came
     * from decopic. Ids outside 1 to 5 record nothing.
     */
    void trackClick(int curMapId) {
        switch (curMapId) {

            case 1:
                if (isFromDecopic()) {
                    EventStatistics.recordEvent(this, "011403");
                } else {
                    EventStatistics.recordEvent(this, "021503");
                }

                break;

            case 2:
                if (isFromDecopic()) {
                    EventStatistics.recordEvent(this, "011404");
                } else {
                    EventStatistics.recordEvent(this, "021504");
                }
                break;
            case 3:
                if (isFromDecopic()) {
                    EventStatistics.recordEvent(this, "011405");
                } else {
                    EventStatistics.recordEvent(this, "021505");
                }
                break;
            case 4:
                if (isFromDecopic()) {
                    EventStatistics.recordEvent(this, "011406");
                } else {
                    EventStatistics.recordEvent(this, "021506");
                }
                break;
            case 5:
                if (isFromDecopic()) {
                    EventStatistics.recordEvent(this, "011407");
                } else {
                    EventStatistics.recordEvent(this, "021507");
                }
                break;

        }
    }

    /**
     * Hides the overlay of one cell when its row is on screen, and keeps that row's holder in the
     * holder field. For example, position 10 is row 3 and slot 1; with the first visible row at 2,
     * child view 1 is read and overlay2 is hidden. Positions in off-screen rows change nothing.
     */
    final void hideItemAt(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // each list row holds three items
        int lineNum = (int) Math.floor(position) / 3;
        if ((firstVisiblePosition <= lineNum) && (lineNum <= lastVisiblePosition)) {
            View view = listView.getChildAt(lineNum - firstVisiblePosition);
            holder = (AddTrinketViewHolder) view.getTag();

            // For non-negative positions this is position % 3, the slot within the row.
            int itemNum = (position + 3) % 3;
            if (itemNum == 0) {
                holder.overlay1.setVisibility(View.GONE);
            } else if (itemNum == 1) {
                holder.overlay2.setVisibility(View.GONE);
            } else if (itemNum == 2) {
                holder.overlay3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab ids map to fields and keys as follows: 1 is cuteTab with "keai", 2 is wordTab with
     * "word", 3 is faceTab with "face", 4 is shadeTab with "shade", and 5 is cartoonTab with
     * "cartoon". Each case selects one button and clears the other four backgrounds.
     */
    final void selectTab(int id) {
        switch (id) {

            // Unlike cases 2 to 5, this case leaves selectedTrinketId unchanged, so the id from
            // the mSelectedId extra still holds when the screen opens on this tab.
            case 1:
                cuteTab.setSelectedState(true);
                cartoonTab.setSelectedState(false);
                shadeTab.setSelectedState(false);
                faceTab.setSelectedState(false);
                wordTab.setSelectedState(false);

                cuteTab.setBackgroundResource(R.drawable.tab_press);
                cartoonTab.setBackgroundDrawable(null);
                shadeTab.setBackgroundDrawable(null);
                faceTab.setBackgroundDrawable(null);
                wordTab.setBackgroundDrawable(null);
                // A cached list is reused as it is; the database is queried only the first time
                // this tab is shown after loadTrinkets.
                if (cache.get("keai") == null) {
                    reverseItems.clear();
                    localItems.clear();
                    // A fresh list is made for each tab, so the cache entries of different tabs
                    // never share one list object.
                    items = new ArrayList<>();
                    reverseItems = dbMaterialDao
                            .queryMaterials(
                                    "(material_type='keai' AND is_show=0 AND is_show_theme=0)",true);

                    if ((localItems != null) && localItems.size() > 0) {
                        Collections.reverse(localItems);
                        items.addAll(localItems);
                        items.addAll(reverseItems);
                    } else {
                        Logger.info("mLocaleMaterialEntities = "
                                + reverseItems);
                        items.addAll(reverseItems);

                    }
                    // The list object itself is cached, so later visits to this tab get back the
                    // same instance.
                    cache.put("keai", items);
                } else {
                    items = cache.get("keai");
                }
                // The count and tab id are assigned before notifyDataSetChanged, so the refresh
                // happens once the tab's state is in place.
                itemCount = items.size();
                mapId = 1;
                adapter.notifyDataSetChanged();
                break;
            case 2:
                cuteTab.setSelectedState(false);
                cartoonTab.setSelectedState(false);
                shadeTab.setSelectedState(false);
                faceTab.setSelectedState(false);
                wordTab.setSelectedState(true);

                wordTab.setBackgroundResource(R.drawable.tab_press);
                cartoonTab.setBackgroundDrawable(null);
                shadeTab.setBackgroundDrawable(null);
                faceTab.setBackgroundDrawable(null);
                cuteTab.setBackgroundDrawable(null);
                // The cache key word is not the queried material_type, so the get, put and query
                // strings of this case must be kept in step by hand.
                if (cache.get("word") == null) {
                    reverseItems.clear();
                    localItems.clear();
                    items = new ArrayList<>();
                    reverseItems = dbMaterialDao
                            .queryMaterials(
                                    "(material_type='wenzi' AND is_show=0 AND is_show_theme=0)",true);

                    if ((localItems != null) && localItems.size() > 0) {
                        Collections.reverse(localItems);
                        items.addAll(localItems);
                        items.addAll(reverseItems);
                    } else {
                        items.addAll(reverseItems);
                    }
                    cache.put("word", items);
                } else {
                    items = cache.get("word");
                }
                itemCount = items.size();
                // Switching to this tab drops any id carried over from the intent by setting
                // selectedTrinketId back to 1.
                selectedTrinketId = 1;
                mapId = 2;
                adapter.notifyDataSetChanged();
                break;

            case 3:
                cuteTab.setSelectedState(false);
                cartoonTab.setSelectedState(false);
                shadeTab.setSelectedState(false);
                faceTab.setSelectedState(true);
                wordTab.setSelectedState(false);

                faceTab.setBackgroundResource(R.drawable.tab_press);
                cartoonTab.setBackgroundDrawable(null);
                shadeTab.setBackgroundDrawable(null);
                cuteTab.setBackgroundDrawable(null);
                wordTab.setBackgroundDrawable(null);
                // Same pattern as the other tabs, with the cache key face paired to its own
                // material_type.
                if (cache.get("face") == null) {
                    reverseItems.clear();
                    localItems.clear();
                    items = new ArrayList<>();
                    reverseItems = dbMaterialDao
                            .queryMaterials(
                                    "(material_type='gaoxiaobiaoqing' AND is_show=0 AND is_show_theme=0)",true);

                    if ((localItems != null) && localItems.size() > 0) {
                        Collections.reverse(localItems);
                        items.addAll(localItems);
                        items.addAll(reverseItems);
                    } else {
                        items.addAll(reverseItems);
                    }
                    cache.put("face", items);
                } else {
                    items = cache.get("face");
                }
                itemCount = items.size();
                selectedTrinketId = 1;
                mapId = 3;
                adapter.notifyDataSetChanged();
                break;

            case 4:
                cuteTab.setSelectedState(false);
                cartoonTab.setSelectedState(false);
                shadeTab.setSelectedState(true);
                faceTab.setSelectedState(false);
                wordTab.setSelectedState(false);

                shadeTab.setBackgroundResource(R.drawable.tab_press);
                cartoonTab.setBackgroundDrawable(null);
                cuteTab.setBackgroundDrawable(null);
                faceTab.setBackgroundDrawable(null);
                wordTab.setBackgroundDrawable(null);
                // The key shade is used for both the lookup and the put in this case.
                if (cache.get("shade") == null) {
                    reverseItems.clear();
                    localItems.clear();
                    items = new ArrayList<>();
                    reverseItems = dbMaterialDao
                            .queryMaterials(
                                    "(material_type='zhedang' AND is_show=0 AND is_show_theme=0)",true);

                    if ((localItems != null) && localItems.size() > 0) {
                        Collections.reverse(localItems);
                        items.addAll(localItems);
                        items.addAll(reverseItems);
                    } else {
                        items.addAll(reverseItems);
                    }
                    cache.put("shade", items);
                } else {
                    items = cache.get("shade");
                }
                itemCount = items.size();
                selectedTrinketId = 1;
                mapId = 4;
                adapter.notifyDataSetChanged();
                break;

            case 5:
                cuteTab.setSelectedState(false);
                cartoonTab.setSelectedState(true);
                shadeTab.setSelectedState(false);
                faceTab.setSelectedState(false);
                wordTab.setSelectedState(false);

                cartoonTab.setBackgroundResource(R.drawable.tab_press);
                cuteTab.setBackgroundDrawable(null);
                shadeTab.setBackgroundDrawable(null);
                faceTab.setBackgroundDrawable(null);
                wordTab.setBackgroundDrawable(null);
                // The key cartoon is used for both the lookup and the put in this case.
                if (cache.get("cartoon") == null) {
                    reverseItems.clear();
                    localItems.clear();
                    items = new ArrayList<>();
                    reverseItems = dbMaterialDao
                            .queryMaterials(
                                    "(material_type='katongxingxiang' AND is_show=0 AND is_show_theme=0)",true);

                    if ((localItems != null) && localItems.size() > 0) {
                        Collections.reverse(localItems);
                        items.addAll(localItems);
                        items.addAll(reverseItems);
                    } else {
                        items.addAll(reverseItems);
                    }
                    cache.put("cartoon", items);
                } else {
                    items = cache.get("cartoon");
                }
                itemCount = items.size();
                selectedTrinketId = 1;
                mapId = 5;
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Rebuilds all per-screen state on each resume: new DAOs, lists, cache and adapter. The saved
     * row and offset are restored before any tab data is loaded.
     */
    private void loadTrinkets() {

        settings = AppPreferences.getInstance();
        materialDao = new MaterialEntityManager(getApplicationContext());

        frameStore = new ImageCache();

        items = new ArrayList<>();
        reverseItems = new ArrayList<>();
        localItems = new ArrayList<>();
        dbMaterialDao = new MaterialEntityManager(
                getApplicationContext());
        cache = new HashMap<>();
        adapter = new AddTrinketAdapter(this, this);
        listView.setAdapter(adapter);
        // Restores the row and pixel offset recorded by finishWithResult in an earlier instance.
        listView.setSelectionFromTop(savedSelection, savedScrollTop);

        Logger.info("mCurMapId = " + mapId);

        // Only local items of type keai decide whether data exists, whichever tab mapId names.
        List<MaterialRecord> btusLists = dbMaterialDao.queryMaterials(
                "(material_type='keai' AND is_online=0 )",false);

        if (btusLists.size() == 0) {
            // A stored database status of 3 shows a wait dialog, and any other value starts the
            // download task. In neither branch is a tab selected here.
            if (settings.getDbSuccess() == 3) {
                showProgress();

            } else {
                downloadResources();
            }
        } else {
            // For example, when launched with mCurMapId 3, this loads the face tab and resets
            // selectedTrinketId to 1.
            selectTab(mapId);
        }
    }

    final boolean isFromDecopic() {

        // equals is called on the literal, so a missing from extra gives false instead of
        // throwing.
        return "decopic".equals(getIntent().getStringExtra("from"));
    }

    /**
     * Only the cute tab gets a starting background here. Later, selectTab sets the pressed
     * background on whichever tab it selects and clears the other four.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.seeklist);
        cancelButton = (Button) findViewById(R.id.btn_setstyle_cancel);
        cancelButton
                .setOnClickListener(new AddTrinketConfirmClickListener(this));

        cuteTab = (CustomImageButton) findViewById(R.id.btn_trink_cute);
        cuteTab.setImageResources(R.drawable.cute_a, R.drawable.cute_b);
        cuteTab.setBackgroundResource(R.drawable.button_square_normal);
        cuteTab.setOnClickListener(this);

        cartoonTab = (CustomImageButton) findViewById(R.id.btn_trink_cartoon);
        cartoonTab.setImageResources(R.drawable.cartoon_a, R.drawable.cartoon_b);
        cartoonTab.setOnClickListener(this);

        shadeTab = (CustomImageButton) findViewById(R.id.btn_trink_shade);
        shadeTab.setImageResources(R.drawable.shade_a, R.drawable.shade_b);
        shadeTab.setOnClickListener(this);

        faceTab = (CustomImageButton) findViewById(R.id.btn_trink_face);
        faceTab.setImageResources(R.drawable.face_a, R.drawable.face_b);
        faceTab.setOnClickListener(this);

        wordTab = (CustomImageButton) findViewById(R.id.btn_trink_word);
        wordTab.setImageResources(R.drawable.icon_word_a, R.drawable.icon_word_b);
        wordTab.setOnClickListener(this);

        moreButton = (Button) findViewById(R.id.btn_more_material);
        moreButton.setOnClickListener(new AddTrinketMaterialClickListener(this));

    }

    /**
     * Returns result code 1 with the current tab and the first visible row index, so a caller that
     * passes them back as mCurMapId and mCurResId reopens the same place. The row's top offset
     * goes into the static savedScrollTop instead; with no child view, as in an empty list, 0 is
     * stored.
     */
    final void finishWithResult() {
        Intent i = new Intent();
        int position = listView.getFirstVisiblePosition();
        i.putExtra("mCurMapId",
                mapId);
        i.putExtra("mCurResId", position);

        View v = listView.getChildAt(0);
        savedScrollTop = (v == null) ? 0 : v.getTop();
        setResult(1, i);
        this.finish();
        CompatHelper.exitActivity(this);

        // finish does not end this method, so the event below is still recorded after it.
        if (isFromDecopic()) {
            EventStatistics.recordEvent(this, "011402");
        } else {
            EventStatistics.recordEvent(this, "021502");
        }

    }

    private void showProgress() {
        // Returning early keeps a second dialog from stacking over one already showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ProgressDialog.show(this, resources
                        .getString(R.string.save_waitamoment),
                getResources().getString(R.string.download_pic_resource),
                true);
    }

    private void downloadResources() {
        AddTrinketDownloadTask addTrinketDownloadTask = new AddTrinketDownloadTask(this, this, resources
                .getString(R.string.save_waitamoment),
                getResources().getString(R.string.download_pic_resource));
        addTrinketDownloadTask.execute();
    }

    /**
     * Listens for the database build broadcast; it must stay paired with the unregister call in
     * onDestroy.
     */
    public void registerCloseReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.mt.mttt.dbbuild.action");
        registerReceiver(dbReceiver, mFilter);
    }

    /**
     * Field initializers run at construction, so handler and dbReceiver already exist when
     * onCreate registers the receiver.
     */
    Handler handler = new AddTrinketHandler(this);

    private BroadcastReceiver dbReceiver = new AddTrinketReceiver(this);

    /**
     * Each tab button selects its tab and scrolls back to the first row; the saved row applies
     * only when loadTrinkets runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_trink_cute:
                selectTab(1);
                listView.setSelection(0);
                break;
            case R.id.btn_trink_word:
                selectTab(2);
                listView.setSelection(0);
                break;
            case R.id.btn_trink_face:
                selectTab(3);
                listView.setSelection(0);
                break;
            case R.id.btn_trink_shade:
                selectTab(4);
                listView.setSelection(0);
                break;
            case R.id.btn_trink_cartoon:
                selectTab(5);
                listView.setSelection(0);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the views are set up, so mapId and savedSelection are ready
        // when onResume calls loadTrinkets. Defaults are selected id 6, row 0 and tab 1.
        selectedTrinketId = this.getIntent().getIntExtra(
                "mSelectedId", 6);
        savedSelection = this.getIntent().getIntExtra(
                "mCurResId", 0);
        mapId = this.getIntent().getIntExtra("mCurMapId", 1);
        setContentView(R.layout.add_trinket_activity);
        initViews();
        registerCloseReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dbReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and rebuilds the cache and lists, so returning from another screen
        // reloads everything from the database.
        loadTrinkets();
    }
}
