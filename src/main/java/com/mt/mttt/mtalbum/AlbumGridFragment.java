/*
 * Shows one album bucket's images as a selectable grid, with loading driven through the handler.
 * Message 1 shows the wait dialog, clears the list and starts a thread that calls loadImages.
 * loadImages fills the list under the shared lock and posts 0 when nothing was found or 2 when
 * done. Reloads happen on creation, on setBucket, and from loadData when the bucket directory's
 * modification time changes. Taps go to the host activity, and the grid is then rebound so check
 * marks follow.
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
import android.widget.GridView;
import android.widget.Toast;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.mtalbum.data.BucketLoader;
import com.mt.mttt.mtalbum.data.ImageItem;
import com.mt.mttt.mtalbum.image.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bucket grid fragment
 * 
 */
public class AlbumGridFragment extends AlbumBaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private OnImageItemClickListener listener;
	private String bucketId;
	private String bucketPath;
	/**
	 * Starts at -1, which matches no file time, until a load records the directory's time.
	 */
	private long lastModified = -1;

	/**
	 * Guards items between the loader thread and the handler, which clears the list before each
	 * load.
	 */
	final Object lock = new Object();
	List<ImageItem> items;
	AlbumGridAdapter adapter;
	ImageFetcher imageFetcher;
	ProgressDialog progressDialog;
	private Handler handler = new AlbumGridHandler(this);
	Runnable loadTask = new LoadImagesRunnable(this);

	final void loadImages() {
		synchronized (lock) {
			// Only a list emptied by message 1 is refilled, so a loader started on a filled list
			// does nothing.
			if (items.isEmpty()) {
				items = BucketLoader.load(BaseApplication.getInstance(),
						bucketId);
				if (bucketPath != null) {
					File bucketFile = new File(bucketPath);
					// The recorded directory time lets loadData skip reloads until the folder
					// changes again.
					lastModified = bucketFile.lastModified();
				}
				if (items == null) {
					// no images; an empty list lets the next reload start the loader again
					items = new ArrayList<>();
					handler.sendEmptyMessage(0);
				} else {
					// load finished
					handler.sendEmptyMessage(2);
				}
				lock.notifyAll();
			}
		}
	}

	public static AlbumGridFragment newInstance(String bucketId, String bucketPath) {
		AlbumGridFragment instance = new AlbumGridFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BUCKET_ID", bucketId);
		bundle.putString("BUCKET_PATH", bucketPath);
		instance.setArguments(bundle);
		return instance;
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.album_grid, parent, false);
		GridView gv = (GridView) v.findViewById(R.id.album_grid);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		gv.setOnScrollListener(this);
		gv.getViewTreeObserver().addOnGlobalLayoutListener(
				new GridLayoutListener(this, gv));

		return v;
	}

	@Override
	protected void loadData() {
		if (bucketPath == null) {
			return;
		}
		File file = new File(bucketPath);
		long curModified = file.lastModified();
		// check modified
		if (lastModified == curModified) {
			return;
		} else {
			lastModified = curModified;
			reloadData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnImageItemClickListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the interface the host activity must implement.
			throw new ClassCastException(
					"onAttach Activity must implement OnImageItemClickListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments come from newInstance; a fragment built without them has none to read here.
		bucketId = args.getString("BUCKET_ID");
		bucketPath = args.getString("BUCKET_PATH");
		items = new ArrayList<>();
		adapter = new AlbumGridAdapter(this);
		imageFetcher = new ImageFetcher(getActivity(), thumbSize);
		imageFetcher.setLoadingImage(R.drawable.empty_photo);
		// The thumbnail cache comes from the activity, which onAttach stored as listener before
		// onCreate runs.
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), listener.getThumbCache());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.please_wait));
		handler.sendEmptyMessage(1);
	}

	public void reloadData() {
		handler.sendEmptyMessage(1);
	}

	public void setBucket(String id, String path) {
		bucketId = id;
		bucketPath = path;
		reloadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		imageFetcher.closeCache();
	}

	// OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> view, View item, int position,
			long id) {
		ViewHolder holder = (ViewHolder) item.getTag();
		// A shown check mark means the tap deselects, which is always let through; a new pick
		// needs room, otherwise a limit toast appears.
		if (holder.checkedMark.isShown() || SelectedImages.getInstance().hasRoom()) {
			// selected already or SelectedImages has room
			listener.onImageItemClick(items.get(position));
			// Rebinds every cell so the check marks reflect the selection after the listener has
			// handled the tap.
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(),  getResources().getString(R.string.puzzle_pic_large_limit), Toast.LENGTH_SHORT).show();
		}
	}

	// OnScrollListener
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// OnScrollListener
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image work pauses during flings and resumes once the grid is idle or touch-scrolling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageFetcher.setPauseWork(true);
		} else {
			imageFetcher.setPauseWork(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, pending image work is told to stop early and the cache is flushed;
		// onResume clears the flag.
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}
}
