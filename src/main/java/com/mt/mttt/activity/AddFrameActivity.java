/*
 * Lists frame materials from the local material database in a ListView that holds three items per
 * row, and preselects the one named by the launching intent. Each onResume runs loadFrames, which
 * rebuilds the DAOs, image cache and lists. When no local frame exists, it either shows a wait
 * dialog or starts a download task; otherwise populateList orders the records, sets the adapter
 * and scrolls to the chosen row. A broadcast receiver for the database build action is registered
 * in onCreate and unregistered in onDestroy. hideItemAt clears the overlay on one on-screen cell.
 */
package com.mt.mttt.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFrameActivity extends MTActivity {

    /**
     * Combined list read through itemCount. populateList only appends to it, so it relies on
     * loadFrames having replaced it with an empty list first.
     */
    List<MaterialRecord> items;
    private List<MaterialRecord> frameItems;
    private List<MaterialRecord> reverseItems;

    int itemCount;
    ListView listView;
    ImageCache frameStore;
    private MaterialEntityManager dbMaterialDao;
    MaterialEntityManager materialDao;

    /**
     * Index in items of the preselected frame, or -1 when nothing is preselected.
     */
    int selectedIndex = -1;

    /**
     * True once any local record's icon path contains frame_no_exist at an index above zero.
     */
    boolean hasNoFrame = false;
    private Button cancelButton;
    ProgressDialog progressDialog;
    private Button moreButton;
    AppPreferences settings;
    AddFrameViewHolder currentHolder = null;

    /**
     * Field initializers run at construction, so this receiver exists before onCreate registers
     * it.
     */
    private BroadcastReceiver dbReceiver = new DbBuildReceiver2(this);

    Handler handler = new FrameDownloadHandler(this);

    /**
     * Hides the overlay of one item only if its row is on screen, since rows scrolled off have no
     * child view. For example, position 7 is row 2 and slot 1; with the first visible row at 1,
     * child 1 is read and overlay2 is hidden.
     */
    final void hideItemAt(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // each list row holds three items
        int lineNum = (int) Math.floor(position) / 3;
        if ((firstVisiblePosition <= lineNum) && (lineNum <= lastVisiblePosition)) {
            View view = listView.getChildAt(lineNum - firstVisiblePosition);
            AddFrameViewHolder holder = (AddFrameViewHolder) view.getTag();
            currentHolder = holder;
            // For non-negative positions this equals position % 3, which is the slot 0, 1 or 2
            // within the row.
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

    private void initViews() {
        listView = (ListView) findViewById(R.id.seeklist);
        cancelButton = (Button) findViewById(R.id.btn_setstyle_cancel);
        cancelButton.setOnClickListener(new FrameCancelListener(this));

        moreButton = (Button) findViewById(R.id.btn_more_material);
        moreButton.setOnClickListener(new AddFrameMaterialClickListener(this));

    }

    private void loadFrames() {

        settings = AppPreferences.getInstance();
        materialDao = new MaterialEntityManager(getApplicationContext());

        frameStore = new ImageCache();

        dbMaterialDao = new MaterialEntityManager(
                getApplicationContext());

        items = new ArrayList<>();
        frameItems = new ArrayList<>();
        reverseItems = new ArrayList<>();

        // This first query only decides whether any local frame exists; populateList queries again
        // with more conditions.
        frameItems = dbMaterialDao
                .queryMaterials(
                        "(material_type='biankuang' AND is_online=0)",false);
        if (frameItems.size() == 0) {
            // A stored database status of 3 shows the wait dialog, and any other value starts the
            // download task. In both branches the list is not built here.
            if (settings.getDbSuccess() == 3) {

                showProgress();

            } else {
                downloadResources();
            }
        } else {
            populateList();
        }
    }

    final void populateList() {
        // Local and online records are fetched separately, both limited by the is_show and
        // is_show_theme columns.
        frameItems = dbMaterialDao
                .queryMaterials(
                        "(material_type='biankuang' AND is_online=0 AND is_show=0 AND is_show_theme=0)",false);
        reverseItems = dbMaterialDao
                .queryMaterials(
                        "(material_type='biankuang' AND is_online=1 AND is_show=0 AND is_show_theme=0)",
                        false);
        hasNoFrame = false;
        if ((frameItems != null) && frameItems.size() > 0) {
            for (int i = 0; i < frameItems.size(); i++) {
                MaterialRecord tmpDb = frameItems.get(i);
                // lastIndexOf returns -1 when the text is absent, so only a match past the first
                // character sets the flag.
                int flag = tmpDb.getIconPath().lastIndexOf(
                        "frame_no_exist");
                if (flag > 0) {
                    hasNoFrame = true;
                    break;
                }
            }
        }
        if ((reverseItems != null) && reverseItems.size() > 0) {
            // When the flag is set, the first local record is taken out so it heads the list. The
            // resulting order is that record, then the online records in reverse query order, then
            // the remaining local records.
            if ((frameItems != null) && frameItems.size() > 0 && hasNoFrame) {
                MaterialRecord tmpDb = new MaterialRecord();
                tmpDb = frameItems.get(0);
                frameItems.remove(0);
                items.add(tmpDb);
            }
            Collections.reverse(reverseItems);
            items.addAll(reverseItems);
            items.addAll(frameItems);
        } else {
            items.addAll(frameItems);
        }

        itemCount = items.size();
        Logger.info("mItemCount = " + itemCount);
        // The adapter is created only after itemCount holds the final size.
        listView.setAdapter(new AddFrameAdapter(this, this));
        String defaultFrame = this.getIntent().getStringExtra(
                "mSelectedId");

        Logger.info("defaultFrame = " + defaultFrame + "  hasNoFrame="
                + hasNoFrame);

        boolean secletHasNoFrame = false;
        // The loop has no break, so if several records share the id, the last match wins.
        for (int i = 0; i < itemCount; i++) {

            if (items.get(i).getMaterialId().equals(defaultFrame)) {
                selectedIndex = i;
                secletHasNoFrame = true;
            }
        }

        if (!secletHasNoFrame) {
            // Without an id match, index 0 is chosen only when the flag is set and the extra is
            // no_frame, missing or empty; every other case leaves nothing selected.
            if (hasNoFrame
                    && ("no_frame".equals(defaultFrame)
                    || (defaultFrame == null) || defaultFrame
                    .equals(""))) {
                selectedIndex = 0;
            } else {
                selectedIndex = -1;
            }
        }
        // setSelection takes a row, so the item index is divided by three; for example, index 5
        // scrolls to row 1.
        if (selectedIndex == -1) {
            listView.setSelection(0);
        } else {
            listView.setSelection(selectedIndex / 3);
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
        FrameDownloadTask decopicDecorateDownloadTask = new FrameDownloadTask(
                this, this, resources
                .getString(R.string.save_waitamoment),
                getResources().getString(R.string.download_pic_resource));
        decopicDecorateDownloadTask.execute();
    }

    public void registerCloseReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.mt.mttt.dbbuild.action");
        registerReceiver(dbReceiver, mFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_frame_activity);
        initViews();
        registerCloseReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver stays registered for the whole
        // life of the activity.
        unregisterReceiver(dbReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the download or material screens rebuilds the
        // list from the database.
        loadFrames();
    }
}
