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
	 * Set in r() and checked in q(). loadData therefore runs only after an earlier r(), never on
	 * the first q().
	 */
	private boolean pendingRefresh = false;

	public AlbumBaseFragment() {
		super();
	}

	abstract protected void loadData();
	
	@Override
	public void a(Bundle arg0) {
		super.a(arg0);
		inflater = b(arg0);
		thumbSize = j().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		thumbSpacing = j().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
	}
	
	@Override
	public void q() {
		// 如果有数据刷新，则处理
		super.q();
		if (pendingRefresh) {
			pendingRefresh = false;
			loadData();
		}
	}

	@Override
	public void r() {
		// 标记下次需要刷新
		super.r();
		pendingRefresh = true;
	}
}
