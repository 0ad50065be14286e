/*
 * Hosts the photo picker. AlbumListFragment lists the albums, and picking one shows
 * AlbumGridFragment in the same container while the list is hidden; mode records which of the two
 * is showing. In multi-select mode, the default, an AlbumSelectorFragment collects picks in
 * SelectedImages, seeded from AlbumSelection, and the puzzle button hands them back to
 * AlbumSelection. In single mode a valid image opens DecopicActivity. Back and puzzle clicks are
 * locked for 800 ms through ClickResetTask.
 */
package com.mt.mttt.mtalbum;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.DecopicActivity;
import com.mt.mttt.activity.MTFragmentActivity;
import com.mt.mttt.activity.PuzzleActivity;
import com.mt.mttt.mtalbum.data.ImageItem;
import com.mt.mttt.mtalbum.selection.AlbumSelection;
import com.mt.mttt.mtalbum.image.ThumbCache;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/*
 * 相册选图页面 
 */
public class AlbumActivity extends MTFragmentActivity implements View.OnClickListener,
		AlbumPickListener, OnImageItemClickListener, OnSelectorClickListener
{
    /**
     * Shows the album-list title in mode 0 and the picked album's name in mode 1.
     */
    private TextView titleView;
    private ThumbCache thumbCache;
	private FragmentTransaction fragmentTransaction;
	
	//0为相册列表，1为相册内图片
	private int mode = 0;
	//是否多选，选一张也是多选
	private boolean multiSelect = false;
	
	/**
	 * albumFragment is set by onCreate or, after recreation, by onAttachFragment; gridFragment is
	 * made on the first album pick and reused after that; selectorPage exists only in multi-select
	 * mode.
	 */
	private AlbumListFragment albumFragment = null;
	private AlbumGridFragment gridFragment = null;
	private AlbumSelectorFragment selectorPage = null;

    //从拼图页面跳出
 	private boolean fromPuzzle = false;
 	
 	/**
 	 * Package-visible so ClickResetTask can clear it from the Timer thread.
 	 */
 	boolean clickLocked = false;
 	/**
 	 * A single Timer serves every unlock; onDestroy cancels it.
 	 */
 	private Timer clickTimer = null;
 	//防止连续点击的Timer
 	private void scheduleClickUnlock()
 	{
 		// One Timer is made on first click and reused; 800 ms is the lock window.
 		ClickResetTask task = new ClickResetTask(this);
 		if (clickTimer == null)
 		{
 			clickTimer = new Timer();
 		}
 		clickTimer.schedule(task, 800);
 	}

 	@Override
 	public void onAttachFragment(Fragment fragment)
 	{
 		super.onAttachFragment(fragment);
 		// Restored fragments attach in super.onCreate, so albumFragment is set before it is used.
 		if (fragment instanceof AlbumListFragment) albumFragment = (AlbumListFragment) fragment;
 	}
 	
	private void startPuzzleFlow()
	{
		startPuzzle();
	}

	/**
	 * In mode 1 this goes back to the album list by show and hide, keeping the grid for reuse. In
	 * mode 0 it finishes, and when the screen was opened from outside or from the puzzle screen it
	 * first broadcasts the close action and releases PuzzleManager.
	 */
	private void goBack() 
	{
		if (mode == 1)
		{
			mode = 0;
			titleView.setText(getResources().getString(R.string.album_name));
			
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if(albumFragment != null) fragmentTransaction.show(albumFragment);
			if(gridFragment != null) fragmentTransaction.hide(gridFragment);
			fragmentTransaction.commit();
		}
		else
		{
			if(getIntent().getBooleanExtra("isFromExternalAction", false))
			{
				//外部调用
				Intent intent = new Intent();
				intent.setAction("com.mt.mttt.close.action");
				sendBroadcast(intent);
				PuzzleManager.getInstance().release();
				finish();
			}
			else if(fromPuzzle)  //从拼图进来
			{
				Intent intent = new Intent();
				intent.setAction("com.mt.mttt.close.action");
				sendBroadcast(intent);
				PuzzleManager.getInstance().release();
				// Only the puzzle-entry exit clears both selection stores.
				SelectedImages.getInstance().clear();
				AlbumSelection.getInstance().clear();
				finish();
			}
			else
			{
				finish();
			}
		}
	}

	/**
	 * A missing or undecodable file is rejected with a toast before the pick is acted on.
	 */
	@Override
	public void onImageItemClick(ImageItem item) 
	{		
		File file = new File(item.getPath());
		Logger.info("onImageItemClick --- " + item.getPath());
		if(file.exists() == false)
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pic_error_load), Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{			
			try
			{
				//检测文件可以解析
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Only the header is decoded, so validity is checked without allocating pixels; an
				// unparseable file leaves the width or height non-positive.
				opts.inJustDecodeBounds = true;
				FileInputStream fin = new FileInputStream(file);
				BitmapFactory.decodeStream(fin, null, opts);
				fin.close();
				if(opts.outWidth <= 0 || opts.outHeight <= 0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pic_error_load), Toast.LENGTH_SHORT).show();
					return;					
				}
			} catch (IOException e)
			{
				Logger.logException(e);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pic_error_load), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(multiSelect == true)
			{
				// onCreate always sets selectorPage when multiSelect is true.
				selectorPage.toggleSelection(item);
			}
			else
			{
				Intent intent = new Intent(this,DecopicActivity.class);
				intent.putExtra("imagePath", item.getPath());
				startActivity(intent);
			}
		}
	}

	/**
	 * Switches to mode 1. On first use the grid fragment is added under the same tag as the list;
	 * later picks only rebind its bucket and show it.
	 */
	@Override
	public void onAlbumSelected(String bucketId, String fileName, String parentDir) 
	{
		mode = 1;
		titleView.setText(fileName);
		
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		
		if (gridFragment == null)
		{
			gridFragment = AlbumGridFragment.newInstance(bucketId, parentDir);
			fragmentTransaction.add(R.id.album_content, gridFragment, "AlbumActivity");
		}
		else
		{
			gridFragment.setBucket(bucketId, parentDir);
			if(gridFragment != null) fragmentTransaction.show(gridFragment);
		}
		
		if(albumFragment != null) fragmentTransaction.hide(albumFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Redraws the grid so its selection marks follow changes made in the selector.
	 */
	@Override
	public void onSelectionChanged() 
	{
		if(gridFragment != null)
		{
			gridFragment.refreshAdapter();
		}
	}


	/**
	 * Makes the cache on demand if a fragment asks before onCreate has set it, using the same name
	 * and 30% memory share.
	 */
	@Override
	public ThumbCache getThumbLoader()
	{
		if (thumbCache == null)
		{
			thumbCache = new ThumbCache(this, "thumbs");
			thumbCache.setMemCacheSizePercent(this, 0.3f);
		}
		return thumbCache;
	}

	/**
	 * Unlike getThumbLoader, this returns null until the cache exists.
	 */
	@Override
	public ThumbCache getThumbCache() 
	{
		return thumbCache;
	}	
	
	//进入拼图
	public void startPuzzle()
	{	
		if(SelectedImages.getInstance().size() > 0)
		{
			AlbumSelection.getInstance().setPaths(SelectedImages.getInstance().getPaths());
			if(!"cute_puzzle".equals(getIntent().getStringExtra("activity_from")))
			{
				Intent intent = new Intent(this, PuzzleActivity.class);
				intent.putStringArrayListExtra("album_pick_image_data", new ArrayList<String>(SelectedImages.getInstance().getPaths()));
				startActivity(intent);
			}
			finish();
		}
		else
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.puzzle_pic_limit), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The lock is set before dispatch and drops every click, on any button, until the 800 ms
		// task clears it.
		if (!clickLocked)
		{
			clickLocked = true;
			switch (v.getId()) 
			{
				case R.id.btn_back:
					goBack();
					break;
		
				case R.id.btn_puzzle:
					startPuzzleFlow();
					break;
		
				default:
					break;
			}		
			scheduleClickUnlock();
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_main);

		multiSelect = getIntent().getBooleanExtra("isMulitSelected", true);
		
		fromPuzzle = getIntent().getBooleanExtra("isFromPuzzleActivity", false);
		thumbCache = new ThumbCache(this,"thumbs");
		thumbCache.setMemCacheSizePercent(this, 0.3f);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		Button puzzleBtn = (Button)findViewById(R.id.btn_puzzle);
		puzzleBtn.setOnClickListener(this);
		
		// 标题栏显示所点击的相册
        titleView = (TextView) findViewById(R.id.album_title);
        
        if(multiSelect == true)
        {
        	//加入之前已选的图片
        	SelectedImages.getInstance().addAll(AlbumSelection.getInstance().getSelectedPaths());
        	
        	// After recreation the restored selector is found by its container id instead of being
        	// added again.
        	if(savedInstanceState != null)
        	{
        		selectorPage = (AlbumSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.album_selector);
        	}
        	if(selectorPage == null)
        	{
        	selectorPage = new AlbumSelectorFragment();
        	fragmentTransaction = getSupportFragmentManager().beginTransaction();	
        	fragmentTransaction.add(R.id.album_selector,selectorPage, "AlbumActivity");       	    
        	fragmentTransaction.commit();       
        	}
        }
        else
        {
        	// Single-pick mode hides the selector strip and the puzzle button.
        	findViewById(R.id.album_selector).setVisibility(View.GONE);
        	puzzleBtn.setVisibility(View.GONE);
        }
        	
        // The list fragment is added only when no fragment has the "AlbumActivity" tag, so
        // recreation does not stack a second one.
        if(getSupportFragmentManager().findFragmentByTag("AlbumActivity") == null)
        {
            albumFragment = new AlbumListFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.album_content, albumFragment, "AlbumActivity");
			fragmentTransaction.commit();
        }
	}
    
	
    /**
     * Cancelling the Timer stops an unlock from running after destruction; SelectedImages is
     * cleared, while AlbumSelection keeps what was handed over.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (clickTimer != null)
		{
			clickTimer.cancel();
			clickTimer = null;
		}
		SelectedImages.getInstance().clear();
	}
}
