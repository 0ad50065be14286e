/*
 * Keeps a horizontal strip of thumbnails for the shared SelectedImages list, showing a count label
 * or an empty icon. Strip children are added and removed in the same order as the paths, so child
 * i shows path i. toggleSelection, loadData and the thumb click listener all rely on that
 * alignment. onCreate builds this fragment's own cache, fetcher and inflater, so it must run
 * before any addThumb call.
 */
package com.mt.mttt.mtalbum;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.mtalbum.data.ImageItem;
import com.mt.mttt.mtalbum.image.ImageFetcher;
import com.mt.mttt.mtalbum.image.ThumbCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Selector Fragment
 * 
 * 
 */
public class AlbumSelectorFragment extends AlbumBaseFragment implements
		View.OnClickListener {

	private ThumbCache thumbCache;
	private TextView countText;
	private ImageFetcher imageFetcher;
	private ImageView emptyIcon;
	HorizontalScrollView scrollView;
	LinearLayout selectedContainer;
	OnSelectorClickListener listener;
	Handler handler = new Handler();

	private Runnable scrollTask = new ScrollToEndRunnable(this);

	/**
	 * Rebuilds the strip from the existing selection, in list order, when the view is recreated.
	 */
	private void restoreSelected() {
		int count = SelectedImages.getInstance().size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Logger.info("AlbumData.getInstance().getData(i) "
						+ SelectedImages.getInstance().get(i));
				addThumb(SelectedImages.getInstance().get(i));
			}
		}

	}

	private void addThumb(String uri) {
		View itemView = inflater.inflate(R.layout.album_select_item, null);
		ImageView thumb = (ImageView) itemView
				.findViewById(R.id.album_select_image);
		thumb.setOnClickListener(new SelectedThumbClickListener(this));
		imageFetcher.loadImage(uri, thumb);
		selectedContainer.addView(itemView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.album_selector, parent, false);
		countText = (TextView) v.findViewById(R.id.tv_selected);
		emptyIcon = (ImageView) v.findViewById(R.id.imgv_tip);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.album_scroll);
		// The strip's scroll position is not saved or restored with instance state.
		scrollView.setSaveEnabled(false);
		selectedContainer = (LinearLayout) v.findViewById(R.id.album_selector);
		restoreSelected();
		updateCount();
		return v;
	}

	@Override
	protected void loadData() {
		int count = SelectedImages.getInstance().size();
		List<ImageItem> tmpData = new ArrayList<ImageItem>();
		// Only selected paths whose files still exist are kept, in their original order; for
		// example, three paths with the second file deleted leave two.
		for (int i = 0; i < count; i++) {
			ImageItem data = new ImageItem();			
			data.setPath(SelectedImages.getInstance().get(i));
			if (data.getPath() != null) {
				File imageFile = new File(data.getPath());
				if (imageFile.exists()) {
					tmpData.add(data);
				}
			}
		}

		// Clearing both the list and the strip before re-adding keeps each child index matched to
		// its path index.
		SelectedImages.getInstance().clear();
		selectedContainer.removeAllViews();
		int size = tmpData.size();
		for (int i = 0; i < size; i++) {
			SelectedImages.getInstance().add(tmpData.get(i).getPath());
			addThumb(tmpData.get(i).getPath());
		}
		// Past four thumbs the strip is scrolled to its end; the scroll is posted, so it runs
		// after this method returns rather than at once.
		if (SelectedImages.getInstance().size() > 4) {
			handler.post(scrollTask);
		}
		updateCount();
		scrollView.invalidate();
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
			listener = (OnSelectorClickListener) activity;

		} catch (ClassCastException e) {

			throw new ClassCastException(

			"onAttach Activity must implement OnSelectorClickListener");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for addThumb, which inflates each strip item.
		inflater = this.getLayoutInflater(savedInstanceState);
		thumbCache = new ThumbCache(getActivity(), "thumbs");
		thumbCache.setMemCacheSizePercent(getActivity(), 0.1f);
		imageFetcher = new ImageFetcher(getActivity(), thumbSize);
		imageFetcher.setLoadingImage(R.drawable.empty_photo);
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), thumbCache);
	}

	// add or remove the thumb of the given image
	public void toggleSelection(ImageItem sel) {
		if (SelectedImages.getInstance().contains(sel.getPath())) {
			// The view is removed before the path, because indexOf needs the path still in the
			// list to find its position.
			selectedContainer.removeViewAt(SelectedImages.getInstance().indexOf(sel.getPath()));
			SelectedImages.getInstance().remove(sel.getPath());
		} else {
			// Adding appends both the thumb and the path at the end, so positions stay aligned.
			addThumb(sel.getPath());
			SelectedImages.getInstance().add(sel.getPath());
		}
		// scroll to the end by runnable
		if (SelectedImages.getInstance().size() > 4) {
			handler.post(scrollTask);
		}
		updateCount();
		scrollView.invalidate();
	}

	public void updateCount() {
		int count = SelectedImages.getInstance().size();
		// The count text is set even when hidden, so it is current once it shows again.
		if (count == 0) {
			emptyIcon.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.GONE);
		}
		countText.setText(String.format(getString(R.string.album_image_num),
				count));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

}
