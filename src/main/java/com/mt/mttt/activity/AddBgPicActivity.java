/*
 * Lists background pictures three per row and returns either a picked list item or a chosen image
 * file to the caller. onResume calls loadBackgrounds, which either waits on a dialog, starts
 * AddBgPicLoadTask, or calls refreshList. refreshList builds allEntities from the material
 * database, works out the row counts and selects the entry named by the mCurSelectedId extra. The
 * adapter and hideCheckMark share purePhotoCount and the row counts, so refreshList sets these
 * before attaching the adapter. A receiver for "com.mt.mttt.dbbuild.action" is registered in
 * onCreate and unregistered in onDestroy.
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

import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddBgPicActivity extends MTActivity {
    MaterialEntityManager materialDb;

    ProgressDialog progressDialog;

    ListView bgListView;

    /**
     * Order: up to five pure backgrounds first, then the online ones in reverse query order, then
     * any remaining local ones. Positions in this list are the item indexes used by selectedIndex
     * and hideCheckMark.
     */
    List<MaterialRecord> allEntities;

    private List<MaterialRecord> purePhotoEntities;

    private List<MaterialRecord> onlineEntities;

    private MaterialEntityManager dbAdapter;

    AppPreferences bgConfig;

    ImageCache imageCache;
    /**
     * photoCount is the number of items after the pure section. purePhotoRows and photoRows are
     * the two section sizes rounded up to whole rows of three.
     */
    int photoCount;
    int purePhotoRows;
    int photoRows;

    int itemCount;
    /**
     * refreshList caps this at 5.
     */
    int purePhotoCount = 0;
    /**
     * -1 means no list item is selected, as with a custom picture or an unmatched id.
     */
    int selectedIndex = 0;
    private boolean hasDefaultBeijing = false;
    /**
     * Index in allEntities of the first item whose thumbnail path contains "b_beijing_14" after
     * its first character, or -1 when there is none.
     */
    private int defaultPosition = -1;
    BgPicLineHolder lineHolder = null;

    private Button cancelButton;
    private Button customBgButton;
    private Button moreMaterialButton;
    BgPicViewHolder pureRowHolder = null;
    BgPicViewHolder otherRowHolder = null;
    /**
     * null until a picture result arrives; "" when the returned uri could not be resolved to a
     * path.
     */
    private String customPath = null;

    private BroadcastReceiver downloadReceiver = new DbBuildReceiver(this);
    Handler handler = new AddBgPicHandler(this);

    /**
     * Hides the overlay on the cell for item index, but only if its row is currently
     * visible. Pure items sit on row index/3. Other items sit on row
     * (index-purePhotoCount)/3+1+pureRows; with 5 pure, index 7 and pureRows 1, that is row 2,
     * third cell.
     */
    final void hideCheckMark(int index, int pureRows) {
        int first = this.bgListView.getFirstVisiblePosition();
        int last = this.bgListView.getLastVisiblePosition();
        // 如果没有背景图片,则设置在线图片为选中状态
        if (0 == this.purePhotoCount) {
            // With no pure items, an index of -1 is mapped to purePhotoCount +
            // onlineEntities.size(). That is the first index after the online items, and it goes
            // through the branch for the other rows.
            if (-1 == index) {
                index = this.purePhotoCount + this.onlineEntities.size();
            }
        }
        // 选中背景图片部分
        if (index < this.purePhotoCount) {
            // index / 3 is already integer division, so floor changes nothing. For example, index
            // 4 is row 1, and (3+4)%3 = 1 picks the second cell.
            int num = (int) Math.floor(index / 3);
            if ((first <= num) && (num <= last)) {
                // getChildAt counts only visible children, hence num - first. The range check
                // above skips rows whose views are not on screen.
                this.pureRowHolder = ((BgPicViewHolder) this.bgListView.getChildAt(num - first).getTag());
                if (0 == (3 + index) % 3) {
                    this.pureRowHolder.overlay1.setVisibility(View.GONE);
                } else if (1 == (3 + index) % 3) {
                    this.pureRowHolder.overlay2.setVisibility(View.GONE);
                } else if (2 == (3 + index) % 3) {
                    this.pureRowHolder.overlay3.setVisibility(View.GONE);
                }
            }
        }
        // 选中在线图片部分
        else {
            int num = (int) Math.floor(-this.purePhotoCount + index) / 3 + 1 + pureRows;
            if ((first <= num) && (num <= last)) {
                this.otherRowHolder = ((BgPicViewHolder) this.bgListView.getChildAt(num - first).getTag());
                if (0 == (3 + (index - this.purePhotoCount)) % 3) {
                    this.otherRowHolder.overlay1.setVisibility(View.GONE);
                } else if (1 == (3 + (index - this.purePhotoCount)) % 3) {
                    this.otherRowHolder.overlay2.setVisibility(View.GONE);
                } else if (2 == (3 + (index - this.purePhotoCount)) % 3) {
                    this.otherRowHolder.overlay3.setVisibility(View.GONE);
                }
            }

        }

    }


    /**
     * Resolves the picked content uri to a file path. An unresolved uri becomes "", so the method
     * returns false. A null intent leaves the previous customPath in place. It returns true only
     * for a non-empty path.
     */
    private boolean loadCustomPath(Intent data) {
        if (data != null) {
            this.customPath = FileUtils.getPathFromUri(this, data.getData());
            if (this.customPath == null) {
                this.customPath = "";
            }
        }

        return ((this.customPath != null) && (!this.customPath.equalsIgnoreCase("")));
    }

    /**
     * Binds the cancel, custom-background and material-centre buttons and the list. Must run after
     * setContentView.
     */
    private void initViews() {
        this.cancelButton = ((Button) findViewById(R.id.btn_setstyle_cancel));
        this.cancelButton.setOnClickListener(new BgPicCancelListener(this));

        this.customBgButton = ((Button) findViewById(R.id.btn_custom_bg));
        this.customBgButton.setOnClickListener(new BgPicPickListener(this));

        this.moreMaterialButton = ((Button) findViewById(R.id.btn_more_material));
        this.moreMaterialButton.setOnClickListener(new BgPicMaterialCenterListener(this));

        this.bgListView = ((ListView) findViewById(R.id.addbglist));
    }

    /**
     * Runs on every onResume. If no local non-online background exists yet, it shows the waiting
     * dialog when getDbSuccess() is 3 and otherwise starts AddBgPicLoadTask. If one exists,
     * refreshList builds the list straight away.
     */
    private void loadBackgrounds() {
        this.bgConfig = AppPreferences.getInstance();
        materialDb = new MaterialEntityManager(this.getApplicationContext());
        imageCache = new ImageCache();
        this.dbAdapter = new MaterialEntityManager(this.getApplicationContext());
        this.allEntities = new ArrayList<MaterialRecord>();
        this.purePhotoEntities = new ArrayList<MaterialRecord>();
        this.onlineEntities = new ArrayList<MaterialRecord>();
        // This query only tests whether any local background exists. refreshList queries again
        // with its own filters.
        this.purePhotoEntities = this.dbAdapter
                .queryMaterials("(material_type=\'beijing\' AND is_online=0)", false);
        if (this.purePhotoEntities.size() == 0) {
            if (this.bgConfig.getDbSuccess() == 3) {
                showLoadingDialog();
            } else {
                downloadResources();
            }
        } else {
            refreshList();
        }
    }

    /**
     * 显示加载背景对话框
     */
    private void showLoadingDialog() {
        // Returns early so repeated resumes do not stack waiting dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ProgressDialog
                .show(this, resources
                                .getString(R.string.save_waitamoment),
                        getResources().getString(R.string.download_pic_resource), true);
    }

    private void downloadResources() {
        AddBgPicLoadTask loadTask = new AddBgPicLoadTask(this, this,
                resources.getString(R.string.save_waitamoment),
                getResources().getString(R.string.download_pic_resource));
        loadTask.execute();
    }

    final void refreshList() {
        this.purePhotoEntities.clear();
        // Both queries keep only rows with is_show=0 and is_show_theme=0. Local rows have
        // is_online=0 and online rows have is_online=1.
        this.purePhotoEntities = this.dbAdapter.queryMaterials("(material_type=\'beijing\' AND is_online=0 AND is_show=0 AND is_show_theme=0)", false);
        this.onlineEntities = this.dbAdapter.queryMaterials("(material_type=\'beijing\' AND is_online=1 AND is_show=0 AND is_show_theme=0)", false);
        this.hasDefaultBeijing = false;
        this.defaultPosition = -1;
        this.purePhotoCount = 0;

        //检查本地的数据库中是否有背景图片
        if ((this.purePhotoEntities != null) && (this.purePhotoEntities.size() > 0)) {
            int count = 0;
            // 统计纯背景个数,是否有默认背景图片
            for (int i = 0; i < this.purePhotoEntities.size(); i++) {
                // lastIndexOf(...) > 0 requires the text to appear after position 0, which a
                // thumbnail path with a directory in front satisfies.
                if (this.purePhotoEntities.get(i).getThumbnailPath().lastIndexOf("b_beijing_14") > 0) {
                    this.hasDefaultBeijing = true;
                }
                // A local item counts as pure when its material type contains "purebackground"
                // after the first character.
                if (this.purePhotoEntities.get(i).getMaterialType().lastIndexOf("purebackground") > 0) {
                    count++;
                }
            }
            //设置纯照片个数
            if (count > 5) {
                this.purePhotoCount = 5;
            } else {
                this.purePhotoCount = count;
            }
        } else {
            this.purePhotoCount = 0;
        }

        if ((this.onlineEntities != null) && (this.onlineEntities.size() > 0)) {
            // The first purePhotoCount local entries are moved into pureList by repeatedly taking
            // index 0. For example, with 7 local entries and a count of 5, pureList gets the first
            // 5 and 2 stay behind to be listed last.
            List<MaterialRecord> pureList = new ArrayList<MaterialRecord>();
            if ((this.purePhotoEntities != null) && (this.purePhotoEntities.size() > 0)) {
                for (int i = 0; i < this.purePhotoCount; i++) {
                    pureList.add(this.purePhotoEntities.get(0));
                    this.purePhotoEntities.remove(0);
                }
            } else {
                this.purePhotoCount = 0;
            }
            Collections.reverse(this.onlineEntities);
            this.allEntities.addAll(pureList);
            this.allEntities.addAll(this.onlineEntities);
            this.allEntities.addAll(this.purePhotoEntities);
        } else {
            // With no online entries, every local entry is listed in query order. purePhotoCount
            // keeps its value, so the first purePhotoCount entries form the pure rows.
            this.allEntities.addAll(this.purePhotoEntities);
        }

        if (this.hasDefaultBeijing) {
            for (int i = 0; i < this.allEntities.size(); i++) {
                if (this.allEntities.get(i).getThumbnailPath()
                        .lastIndexOf("b_beijing_14") > 0) {
                    this.defaultPosition = i;
                    break;
                }
            }
        }
        itemCount = this.allEntities.size();
        photoCount = itemCount - this.purePhotoCount;
        // Rows round up: 5 pure items give 2 rows, 6 give 2 and 7 give 3. The remaining photos are
        // counted the same way below.
        if (0 == purePhotoCount % 3) {
            purePhotoRows = purePhotoCount / 3;
        } else {
            purePhotoRows = purePhotoCount / 3 + 1;
        }
        if (0 == (itemCount - this.purePhotoCount) % 3) {
            photoRows = (itemCount - this.purePhotoCount) / 3;
        } else {
            photoRows = (itemCount - this.purePhotoCount) / 3 + 1;
        }
        Logger.info("========================= itemCount = " + itemCount
                + " mResBGPurePhotoCount = " + purePhotoRows
                + " mResBGPhotoCount = " + photoRows);
        // The adapter is given this activity and is attached only after every count above has been
        // set.
        this.bgListView.setAdapter(new BgPicGridAdapter(this, this));
        // The mCurSelectedId extra must be present, because equals is called on it. "custom_bg"
        // and "default_bg" are special values; any other value is matched against thumbnail paths.
        String mDefaultBG = this.getIntent().getStringExtra("mCurSelectedId");
        Logger.info("tttttttttttt mDefaultBG = " + mDefaultBG);
        if (mDefaultBG.equals("custom_bg")) {
            this.selectedIndex = -1;
        } else if (mDefaultBG.equals("default_bg")) {
            if (this.hasDefaultBeijing) {
                this.selectedIndex = this.defaultPosition;
            } else {
                this.selectedIndex = -1;
            }
        } else {
            boolean flag = false;
            for (int i = 0; i < this.itemCount; i++) {
                if (this.allEntities.get(i).getThumbnailPath()
                        .equals(mDefaultBG)) {
                    Logger.info("tttttttttttt i = " + i);
                    this.selectedIndex = i;
                    flag = true;
                    break;
                }
                // 判断本地背景图是否被删除
                File file = new File(mDefaultBG);
                if (!file.exists()) {
                    Logger.info("tttttttttttt mOnlineMaterialEntities.size() = "
                            + this.onlineEntities.size());
                    this.selectedIndex = this.purePhotoCount + this.onlineEntities.size();
                    flag = true;
                    break;

                }
            }
            if (!flag) {
                this.selectedIndex = -1;
            }
        }
        // Scrolls to the selected row. For -1, integer division gives row 0.
        this.bgListView.setSelection(this.selectedIndex / 3);
        Logger.info("mCurSelectedId = " + this.selectedIndex);

    }

    public void registerCloseReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.mt.mttt.dbbuild.action");
        registerReceiver(this.downloadReceiver, localIntentFilter);
    }

    /**
     * Only request code 1 with non-null data is handled. Everything else just reaches super.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if ((reqCode == 1) && (data != null)) {
            loadCustomPath(data);
            // A path with no "/" or shorter than 4 characters is cleared, and the screen closes
            // with a load-failure toast. The null customPath then skips the type check below.
            if ((customPath == "") || (customPath.lastIndexOf("/") < 0)
                    || (customPath.length() < 4)) {
                customPath = null;
                finish();
                CompatHelper.exitActivity(this);
                ToastUtils.show(this.resources
                        .getString(R.string.fail2loadpic_error));
            }
            if ((customPath != null) && (customPath.length() >= 4)) {
                String str = this.customPath.substring(this.customPath
                        .length() - 3, this.customPath.length());
                // The type comes from the last three characters only, so "photo.jpeg" passes via
                // "peg". A match returns result code 3 with the path, pathStyle 2 and
                // mCurSelectedId "custom_bg". Any other ending closes the screen with a format
                // toast.
                if ((str.equalsIgnoreCase("bmp"))
                        || (str.equalsIgnoreCase("jpg"))
                        || (str.equalsIgnoreCase("peg"))
                        || (str.equalsIgnoreCase("png"))
                        || (str.equalsIgnoreCase("mtd"))) {
                    Intent intent = new Intent();
                    intent.putExtra("mCustomBGPath", this.customPath);
                    intent.putExtra("pathStyle", 2);
                    intent.putExtra("mCurSelectedId", "custom_bg");
                    setResult(3, intent);
                    finish();
                    CompatHelper.exitActivity(this);
                } else {
                    finish();
                    CompatHelper.exitActivity(this);
                    ToastUtils.show(this.resources
                            .getString(R.string.fail2loadpic_format_error));
                }
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * initViews needs the layout set first. The receiver registered here is released in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_bg_activity);
        initViews();
        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.downloadReceiver);
    }

    /**
     * Reloading on each resume rebuilds the list after the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBackgrounds();
    }

}
