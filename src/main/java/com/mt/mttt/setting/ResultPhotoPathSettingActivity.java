/*
 * Lets the user browse folders under external storage to choose where result photos are saved.
 * initViews derives a root path, starts in the folder that FileUtils2 takes from the current
 * camera directory, and wires the list, back and new-folder controls to helper listeners built
 * with this activity. Each onResume calls loadFolder on the current path, which replaces
 * folderNames, resets folderChecked and selectedPath, and refreshes the labels and adapter.
 * backToParentFolder climbs one level per call until currentPath equals rootPath.
 */
package com.mt.mttt.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * 结果图保存路径设置界面
 */
public class ResultPhotoPathSettingActivity extends MTActivity {
	String rootPath;
	/**
	 * Built at field initialization with this activity for both arguments. It is attached to the
	 * list only in onResume.
	 */
	FolderListAdapter folderAdapter = new FolderListAdapter(this, this);
	TextView titleView; // 标题
	TextView pathView; // 当前路径
	ImageButton newFolderButton; // 新建文件夹按钮
	Button backButton; // 返回上一级文件夹
	ListView folderList; // 当前目录的子目录列表
	TextView emptyView; // 当前目录为空时显示的文字
	boolean[] folderChecked; // 当前目录内每个文件夹的选中状态

	String[] folderNames;// 当前目录下的子目录名列表
	String savePath;
	String currentPath;
	ChooseFolderClickListener newFolderListener; // 新建文件夹及返回按钮的点击响应
	protected String selectedPath; // 被选文件夹
	FileUtils2 pathHelper;

	/**
	 * 初始化根目录、当前保存路径及界面控件
	 */
	private void initViews() {
		pathHelper = new FileUtils2();

		// Always ends with "/", for example "/storage/emulated/0/".
		this.rootPath = Environment.getExternalStorageDirectory().getPath()
				+ "/";
		Logger.log("choosefolder", "root=" + rootPath);
		// Before KitKat the root is cut to its first segment. For "/mnt/sdcard/", indexOf("/", 1)
		// returns 4 and the root becomes "/mnt/".
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
		{
			// A path of length 1 is just "/" and is left as it is.
			if (rootPath != null && rootPath.length() > 1) {
				int n = rootPath.indexOf("/", 1);
				if (n > 0) {
					rootPath = rootPath.substring(0, n + 1);
				}
			}
		}
		Logger.log("choosefolder", "root=" + rootPath);
		savePath = AppEnvironment.getCameraDir();
		Logger.log("choosefolder", "onCreate->mCurSavePath=" + savePath);
		currentPath = pathHelper.getFolderOfPath(savePath);
		newFolderListener = new ChooseFolderClickListener(this);
		folderList = (ListView) findViewById(R.id.listfolder);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		emptyView = (TextView) findViewById(R.id.tvw_empty);
		newFolderButton = (ImageButton) findViewById(R.id.btn_choosefolder_newfolder);
		newFolderButton.setOnClickListener(newFolderListener);
		pathView = (TextView) findViewById(R.id.tv_choosefolder_path);
		backButton = (Button) findViewById(R.id.btn_choosefolder_back);
		backButton.setOnClickListener(newFolderListener);
		titleView = (TextView) findViewById(R.id.tv_choosefolder_title);
	}

	/**
	 * The OK button hands the text field and target path to CreateFolderClickListener. Cancel goes
	 * to ShowingFlagDialogListener.
	 */
	public void showNewFolderDialog(Context cxt, String path) {
		EditText input = new EditText(cxt);
		Dialog dialog = new AlertDialog.Builder(cxt)
				.setTitle(resources.getString(R.string.set_inputFolderName))
				.setView(input)
				.setPositiveButton(resources.getString(R.string.ok),
						new CreateFolderClickListener(this, input, path))
				.setNegativeButton(resources.getString(R.string.cancel),
						new ShowingFlagDialogListener(this)).create();
		dialog.show();
	}

	/**
	 * 根据指定路径读取目录列表并刷新显示
	 * 
	 * @param path
	 */
	void loadFolder(String path) {
		try {
			folderNames = pathHelper.listFolders(path);
			// A null listing shows a toast and leaves currentPath, the selection and the displayed
			// list unchanged.
			if (folderNames == null) {
				ToastUtils.show(getResources().getString(R.string.read_path_fail));
			} else {
				if (folderNames.length == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				// A fresh all-false array sized to the new list, together with the cleared
				// selectedPath, keeps a selection from carrying over between folders.
				folderChecked = new boolean[folderNames.length];
				currentPath = path;
				selectedPath = null;
				pathView.setText(currentPath);
				titleView.setText(pathHelper.getParentFolderName(currentPath));
				folderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 返回上一级目录，已在根目录时返回false
	 */
	public boolean backToParentFolder() {
		try {
			Logger.log("choosefolder", "mCurPath=" + currentPath + " root="
					+ rootPath);
			// Plain string equality, so the root is recognized only if currentPath has exactly the
			// form of rootPath, including the trailing slash.
			if (!rootPath.equals(currentPath)) {
				loadFolder(pathHelper.getFolderOfPath(currentPath));
				return true;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Reached both at the root and after an exception, so false does not always mean the root
		// was reached.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_result_photo_path_activity);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads before attaching the adapter, so the list's first pass already sees the starting
		// folder. Later resumes reload the current folder and clear its selection.
		loadFolder(currentPath);
		folderList.setAdapter(folderAdapter);
	}

}
