/*
 * Shows AlbumListFragment's albums, one row per album with its name, item count, folder path and
 * cover thumbnail loaded through the fragment's thumbLoader. Rows are recycled through
 * AlbumItemHolder.
 */
package com.mt.mttt.mtalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;

import java.io.File;

class AlbumListAdapter extends BaseAdapter
{
	final AlbumListFragment owner;

	AlbumListAdapter(AlbumListFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view.
		return (null != owner.albums) ? owner.albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return owner.albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		AlbumItemHolder holder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.album_list_item, null);
			holder = new AlbumItemHolder(owner);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.album_dir_thumb);
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.nameView = (TextView) convertView.findViewById(R.id.album_dir_name);
			holder.countView = (TextView) convertView.findViewById(R.id.album_dir_item_num);
			holder.pathView = (TextView) convertView.findViewById(R.id.album_dir_path);
				
			convertView.setTag(holder);
		} else {
			holder = (AlbumItemHolder) convertView.getTag();
		}

		holder.nameView.setText(owner.albums.get(position).getName());
		holder.countView.setText(String.format(owner.getString(R.string.album_dir_item_num), owner.albums.get(position).getCount()));

		// Parent dir and its modified time are filled from the cover path the first time a row is
		// drawn. loadData compares against this time later.
		if(owner.albums.get(position).getParentDir() == null) {
			File f = new File(owner.albums.get(position).getCoverPath());
			owner.albums.get(position).setParentDir(f.getParent());
			File dir = f.getParentFile();
			// Example: cover /sdcard/DCIM/Cam/a.jpg stores parent /sdcard/DCIM/Cam and that
			// folder's modified time; the file's own time is used only when it has no parent.
			owner.albums.get(position).setLastModified(dir != null ? dir.lastModified() : f.lastModified());
		}
		holder.pathView.setText(owner.albums.get(position).getParentDir());
		// The fetcher fills the recycled ImageView from the cover path, showing the empty_photo
		// drawable the fragment set until the image is ready.
		owner.thumbLoader.loadImage(owner.albums.get(position).getCoverPath(), holder.thumbnail);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
