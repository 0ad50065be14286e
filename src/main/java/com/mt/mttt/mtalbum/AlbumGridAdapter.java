/*
 * Feeds the album grid with square-cropped thumbnails, reading the image list, inflater, fetcher
 * and selection straight from the fragment. The layout listener supplies the cell height through
 * setItemHeight, which resizes the fetcher's images and rebinds the grid. getView then reuses or
 * inflates a cell, corrects its height, loads its image and shows the check mark for selected
 * paths.
 */
package com.mt.mttt.mtalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mt.ikq.mttt.R;

/**
 * Grid listing adapter
 * 
 */
class AlbumGridAdapter extends BaseAdapter {

	/**
	 * Zero until the grid is measured; one LayoutParams with this height is shared by every thumb.
	 */
	private int itemHeight = 0;
	private int columnCount = 0;
	private RelativeLayout.LayoutParams itemParams;
	final AlbumGridFragment fragment;

	public AlbumGridAdapter(AlbumGridFragment frag) {
		super();
		itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		fragment = frag;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setItemHeight(int height) {
		// Repeated layout callbacks with the same height return here, skipping a new params
		// object, a fetcher resize and a full rebind.
		if (height == itemHeight) {
			return;
		}
		itemHeight = height;
		itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
		fragment.imageFetcher.setImageSize(height);
		notifyDataSetChanged();
	}

	public void setColumnCount(int count) {
		columnCount = count;
	}

	@Override
	public int getCount() {
		return fragment.items != null ? fragment.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// check view for rebind
		ViewHolder holder;
		if (convertView == null) {
			convertView = fragment.inflater
					.inflate(R.layout.album_grid_item, null);
			holder = new ViewHolder(fragment);
			holder.checkedMark = (ImageView) convertView
					.findViewById(R.id.album_thumb_checked);
			holder.thumb = (ImageView) convertView
					.findViewById(R.id.album_thumb);
			holder.thumb.setLayoutParams(itemParams);
			holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// check item height
		if (holder.thumb.getLayoutParams().height != itemHeight) {
			holder.thumb.setLayoutParams(itemParams);
		}

		// bind image and checked mark for positions still in the list
		if (position < fragment.items.size()) {
			fragment.imageFetcher.loadImage(fragment.items.get(position).getPath(),
					holder.thumb);
			if (SelectedImages.getInstance().contains(fragment.items.get(position).getPath())) {
				holder.checkedMark.setVisibility(View.VISIBLE);
			} else {
				holder.checkedMark.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
