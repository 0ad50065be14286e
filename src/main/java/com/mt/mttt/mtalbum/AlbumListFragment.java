/*
 * Lists photo albums and reports a pick to the host through AlbumPickListener. Each load runs on a
 * new thread. Message 1 to AlbumListHandler shows a progress dialog, clears albums under the lock
 * and starts AlbumLoadRunnable, whose loadAlbums posts 2 on success or 0 when BucketLoader returns
 * null. After a pause, loadData compares each album folder's modified time with the stored one and
 * asks for a reload when any differs.
 */
package com.mt.mttt.mtalbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.mtalbum.data.AlbumInfo;
import com.mt.mttt.mtalbum.data.BucketLoader;
import com.mt.mttt.mtalbum.image.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends AlbumBaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	//相册列表显示用
	AlbumListAdapter adapter;
	//相册缩略图加载
	ImageFetcher thumbLoader;
	//加载相册目录列表时的进度框
	ProgressDialog progressDialog;
	
	//相册数据
	List<AlbumInfo> albums;
    /**
     * Host activity, cast in onAttach; it also supplies the shared thumbnail cache.
     */
    private AlbumPickListener listener;
    /**
     * Guards albums between the handler clearing it on the main thread and the loader thread
     * replacing it.
     */
    final Object lock = new Object();

	/**
	 * A default Handler, so its messages run on the looper of the thread that built the fragment.
	 */
	private Handler handler = new AlbumListHandler(this);

	Runnable loader = new AlbumLoadRunnable(this);

	/**
	 * Loads only while the list is empty, so a loader thread that finds it already filled does
	 * nothing.
	 */
	final void loadAlbums() {
		synchronized (lock) {
			if (albums.isEmpty()) {
				// 当albums为空，这时候线程开始加载数据。
				//加载相册列表
				albums = BucketLoader.load(BaseApplication.getInstance());
				
				// A null result becomes an empty list, so that AlbumListHandler can start a reload.
				if (albums == null) {
					albums = new ArrayList<>();
					handler.sendEmptyMessage(0);
				} else {
					// Message 2 refreshes the adapter and closes the dialog; message 0 only
					// dismisses it.
					handler.sendEmptyMessage(2);
				}
				lock.notifyAll();
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.album_list, container, false);
		
		ListView list = (ListView)view.findViewById(R.id.album_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
		
		return view;
	}

	/**
	 * Any album whose stored time differs from its folder's current time triggers reloadAlbums;
	 * e.g. stored 1000 with the folder now at 2000 stores 2000 and reloads. Exceptions are only
	 * printed.
	 */
	@Override
	protected void loadData()
	{
		//根据相册目录的修改时间决定是否重新加载相册数据
		try
		{
			boolean shouldRefresh = false;
			for(int i = 0; i < albums.size(); i++)
			{
				if(albums.get(i).getParentDir() == null)
				{
					File f = new File(albums.get(i).getCoverPath());
					albums.get(i).setParentDir(f.getParent());
				}
				
				if(albums.get(i).getParentDir() != null)
				{
					File parentFile = new File(albums.get(i).getParentDir());
					if(albums.get(i).getLastModified() != parentFile.lastModified())
					{
						shouldRefresh = true;
					}
					albums.get(i).setLastModified(parentFile.lastModified());
				}
			}
			
			if(shouldRefresh)
			{
				reloadAlbums();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Throws ClassCastException unless the activity implements AlbumPickListener.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			listener = (AlbumPickListener)activity;
		}catch(ClassCastException e)
		{
			throw new ClassCastException("onAttach Activity must implement OnBukcetItemClickListener");
		}
	}
	
	/**
	 * listener is already set because onAttach runs first. albums must exist before message 1 is
	 * handled, since the handler clears it, and because the message is queued, loading starts only
	 * after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		albums = new ArrayList<AlbumInfo>();
		adapter = new AlbumListAdapter(this);
		thumbLoader = new ImageFetcher(getActivity(), thumbSize);
		thumbLoader.setLoadingImage(R.drawable.empty_photo);
		thumbLoader.addImageCache(getActivity().getSupportFragmentManager(), listener.getThumbLoader());

		//加载时显示的进度对话框
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);		
		//不可按返回键取消
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
	
		handler.sendEmptyMessage(1);
	}

	public void reloadAlbums()
	{
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Dismisses the dialog so it does not outlive the fragment, then closes the image cache.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		progressDialog.dismiss();
		thumbLoader.closeCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// parentDir was filled when the adapter first drew this row.
		listener.onAlbumSelected(albums.get(position).getBucketId(),
								albums.get(position).getName(),
								albums.get(position).getParentDir());
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Thumbnail loading pauses only while a fling is in progress and resumes on any other
		// scroll state.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
		{
			thumbLoader.setPauseWork(true);
		} else
		{
			thumbLoader.setPauseWork(false);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume() turns early exit off; onPause() turns it on and flushes the cache, so pending
		// loads stop while away.
		thumbLoader.setExitTasksEarly(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		thumbLoader.setExitTasksEarly(true);
		thumbLoader.flushCache();
	}
}
