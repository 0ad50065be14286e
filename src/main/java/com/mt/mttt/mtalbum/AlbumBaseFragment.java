package com.mt.mttt.mtalbum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.mt.ikq.mttt.R;

/**
 * 相册基类
 *
 */
public abstract class AlbumBaseFragment extends Fragment {
	
	protected int thumbSize;
	protected int thumbSpacing;
	protected LayoutInflater inflater;
	/**
	 * Set in onPause() and checked in onResume(). loadData therefore runs only after an earlier
	 * onPause(), never on the first onResume().
	 */
	private boolean pendingRefresh = false;

	public AlbumBaseFragment() {
		super();
	}

	abstract protected void loadData();
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		inflater = getLayoutInflater(arg0);
		thumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		thumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
	}
	
	@Override
	public void onResume() {
		// 如果有数据刷新，则处理
		super.onResume();
		if (pendingRefresh) {
			pendingRefresh = false;
			loadData();
		}
	}

	@Override
	public void onPause() {
		// 标记下次需要刷新
		super.onPause();
		pendingRefresh = true;
	}
}
