/*
 * Builds the grouped list for one theme's materials. Frames, backgrounds and jewelry each show as
 * a title row followed by their items, and an empty group takes no rows. Section sizes are read
 * from MaterialEntityDetailManage's three lists once, at construction. getView maps a position
 * back to a group and index, then binds the image, a show/hide switch and a divider. Switch
 * changes are saved by ToggleChangeListener.
 */
package com.mt.mttt.materialManage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.widget.SwitchButton;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

/**
 * detail adapter
 */
class DetailAdapter extends BaseAdapter {
	private final int viewTypeCount;
	private final int TYPE_TITLE;
	private final int TYPE_CONTENT;
	private int bgCount;
	private int frameCount;
	private int jewelryCount;
	private TitleViewHolder titleHolder;
	private ContentViewHolder contentHolder;
	final MaterialEntityDetailManage manage;

	public DetailAdapter(MaterialEntityDetailManage manage) {
		this.manage = manage;
		viewTypeCount = 2;
		TYPE_TITLE = 0;
		TYPE_CONTENT = 1;
		// The sizes are snapshots, so the lists must be filled before the adapter is built. Later
		// list changes are not seen.
		bgCount = manage.bgEntities.size();
		frameCount = manage.frameEntities.size();
		jewelryCount = manage.jewelryEntities.size();
	}

	/**
	 * Rows a group occupies: its items plus one title, or 0 when empty. For example, 3 frames give
	 * 4 rows.
	 */
	private int frameRows() {
		return frameCount == 0 ? 0 : frameCount + 1;
	}

	private int bgRows() {
		return bgCount == 0 ? 0 : bgCount + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Each non-empty group adds its items plus one title. For example, 3 frames, 2 backgrounds
		// and 4 jewelry give 4 + 3 + 5 = 12 rows.
		int count = 0;
		if (bgCount != 0) {
			count = count + bgCount + 1;
		}
		if (frameCount != 0) {
			count = count + frameCount + 1;
		}
		if (jewelryCount != 0) {
			count = count + jewelryCount + 1;
		}
		Logger.info("getCount = " + count);
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// The item is the position itself. Rows are bound from the activity's lists, not from
		// getItem.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Section order is frames, backgrounds, jewelry. With 3 frames and 2 backgrounds, the
		// titles sit at 0, 4 and 7. An empty section takes no rows.
		if (position == 0 || position == frameRows()
				|| position == frameRows() + bgRows()) {
			return TYPE_TITLE;
		}
		return TYPE_CONTENT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With two view types, a recycled convertView always comes from a row of the same type.
		// This makes the tag casts below match.
		int viewType = getItemViewType(position);
		View view = convertView;
		if (convertView == null) {
			if (viewType == TYPE_TITLE) {
				// titleHolder and contentHolder are per-call scratch fields. They are reassigned
				// on every getView and are not tied to one row.
				titleHolder = new TitleViewHolder(manage);
				LayoutInflater inflater = LayoutInflater.from(manage
						.getApplicationContext());
				view = inflater.inflate(
						R.layout.material_detail_manage_title_item, null);
				titleHolder.titleView = (TextView) view
						.findViewById(R.id.tv_title);
				view.setTag(titleHolder);
			} else {
				contentHolder = new ContentViewHolder(manage);
				LayoutInflater inflater = LayoutInflater.from(manage
						.getApplicationContext());
				view = inflater.inflate(
						R.layout.material_detail_manage_content_item, null);
				contentHolder.lineView = (View) view.findViewById(R.id.line);
				contentHolder.smallLineView = (View) view
						.findViewById(R.id.line_small);
				contentHolder.imageView = (ImageView) view
						.findViewById(R.id.imgv_theme);
				contentHolder.switchButton = (SwitchButton) view
						.findViewById(R.id.togbtn_edit);
				contentHolder.switchButton
						.setOnCheckedChangeListener(new ToggleChangeListener(this));
				view.setTag(contentHolder);
			}
		} else {
			if (viewType == TYPE_TITLE) {
				titleHolder = (TitleViewHolder) convertView.getTag();
			} else {
				contentHolder = (ContentViewHolder) convertView.getTag();
			}
		}
		if (viewType == TYPE_TITLE) {
			// If there are no frames, frameRows() is 0, so position 0 goes to the background
			// check. If backgrounds are empty too, it falls through to the jewelry title.
			if (frameCount != 0 && position == 0) {
				titleHolder.titleView.setText(manage.getResources().getString(
						R.string.select_frame_pic));
			} else if (bgCount != 0 && position == frameRows()) {
				titleHolder.titleView.setText(manage.getResources().getString(
						R.string.select_bg_pic));
			} else {
				titleHolder.titleView.setText(manage.getResources().getString(
						R.string.select_trinet_pic));
			}
		} else {
			Logger.info(" position = " + position);
			// Index mapping with 3 frames and 2 backgrounds (frameRows 4, bgRows 3). Position 2 is
			// frame 1, position 5 is background 0 (5-4-1), and position 8 is jewelry 0 (8-4-3-1).
			if (position > 0 && position < frameRows()) {
				manage.currentEntity = manage.frameEntities
						.get(position - 1);
			} else if (position > frameRows()
					&& position < frameRows() + bgRows()) {
				manage.currentEntity = manage.bgEntities
						.get(position - frameRows() - 1);
			} else {
				manage.currentEntity = manage.jewelryEntities
						.get(position - frameRows() - bgRows() - 1);
			}
			contentHolder.imageView.setImageBitmap(manage.imageCache
					.loadBitmap(manage.currentEntity.getMaterialType()));
			// The tag is set before setChecked. setChecked fires ToggleChangeListener when the
			// state changes, and that listener reads the record from this tag.
			contentHolder.switchButton.setTag(manage.currentEntity);
			// Switches can only be toggled when the theme's isAd value is 0.
			if (manage.themeEntity.getIsAd() == 0) {
				contentHolder.switchButton.setEnabled(true);
			} else {
				contentHolder.switchButton.setEnabled(false);
			}
			// An isShowTheme of 1 shows the switch unchecked. Any other value shows it checked.
			// This matches the values ToggleChangeListener writes.
			if (manage.currentEntity.getIsShowTheme() == 1) {
				contentHolder.switchButton.setChecked(false);
			} else {
				contentHolder.switchButton.setChecked(true);
			}
			// The last row of each group gets the full divider, and the other rows get the small
			// one. With 3 frames, 2 backgrounds and 4 jewelry, positions 3, 6 and 11 get the full
			// line.
			if (position == frameCount
					|| position == frameRows() + bgCount
					|| position == frameRows() + bgRows() + jewelryCount) {
				contentHolder.lineView.setVisibility(View.VISIBLE);
				contentHolder.smallLineView.setVisibility(View.GONE);
			} else {
				contentHolder.lineView.setVisibility(View.GONE);
				contentHolder.smallLineView.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
