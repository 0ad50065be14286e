/*
 * Adapter for the material center list, which shows topCount rows of paired top themes followed by
 * normalCount regular theme rows. It reads the lists and counts straight from the fragment, so
 * those must be updated before notifyDataSetChanged. Each row view keeps its holder as a tag.
 * getView inflates or reuses the view for the row's type, then fills in images, text, badges and
 * click listeners.
 */
package com.mt.mttt.materialCenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.Logger;

class ThemeListAdapter extends BaseAdapter {

	final MaterialCenterFragment  fragment;
	ThemeListAdapter(MaterialCenterFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * These hold the holder for the row being filled in the current getView call.
	 */
	TopItemHolder topHolder;
	ThemeItemHolder itemHolder;

	@Override
	public int getCount() {
		// For 3 top themes and 10 regular themes this gives 2 + 10 = 12 rows.
		return fragment.topCount + fragment.normalCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a top row and type 1 a regular row; because getViewTypeCount returns 2, the
		// list hands back only a recycled view of the same type, so the tag cast matches.
		if (position >= fragment.topCount) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		Logger.log("MaterialCenterActivity", " ============== " + position + "           ====== type"
				+ type);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(
						fragment.getActivity().getApplicationContext())
						.inflate(R.layout.theme_top_show_item, null);
				topHolder = new TopItemHolder(fragment);
				topHolder.leftImage = (ImageView) convertView
						.findViewById(R.id.imgv_top_show_left);
				topHolder.rightImage = (ImageView) convertView
						.findViewById(R.id.imgv_top_show_right);
				topHolder.leftView = convertView.findViewById(R.id.view_left);
				topHolder.midView = convertView.findViewById(R.id.view_mid);
				topHolder.rightView = convertView.findViewById(R.id.view_right);
				topHolder.largeLine = convertView
						.findViewById(R.id.view_middle_line_large);
				topHolder.smallLine = convertView
						.findViewById(R.id.view_middle_line_small);
				convertView.setTag(topHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(
						fragment.getActivity().getApplicationContext())
						.inflate(R.layout.theme_info_list_item, null);
				itemHolder = new ThemeItemHolder(fragment);
				itemHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imgv_theme);
				itemHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_theme);
				itemHolder.stateView = (TextView) convertView
						.findViewById(R.id.tv_theme_state);
				itemHolder.newBadge = (ImageView) convertView
						.findViewById(R.id.imgv_new_theme);
				itemHolder.largeLine = convertView
						.findViewById(R.id.view_middle_line_large);
				itemHolder.smallLine = convertView
						.findViewById(R.id.view_middle_line_small);
				convertView.setTag(itemHolder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				topHolder = (TopItemHolder) convertView.getTag();
				break;
			case 1:
				itemHolder = (ThemeItemHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0: {
			if (position < fragment.topCount) {
				// Row p shows top themes 2p and 2p+1; with 3 top themes, row 0 shows 0 and 1, and
				// row 1 shows only 2 and leaves its right half unfilled.
				if (position * 2 < fragment.topThemeEntities.size()) {
					// 显示图片
					fragment.loadPreviewImage(topHolder.leftImage, fragment.topThemeEntities
							.get(position * 2).getTopThumbnailUrl(), position);

					// 绑定事件
					MaterialThemeEntity mTheme = fragment.findThemeById(fragment.topThemeEntities
							.get(position * 2).getThemeId());

					// The listener gets the entity from themeEntities matched by id, not the top
					// entry, so the detail screen opens with the regular list's flags; it is null
					// when the top theme is absent from that list.
					topHolder.leftImage.setOnClickListener(new TopLeftClickListener(this,mTheme));
				}

				if (position * 2 + 1 < fragment.topThemeEntities.size()) {
					// 显示图片
					fragment.loadPreviewImage(topHolder.rightImage, fragment.topThemeEntities
							.get(position * 2 + 1).getTopThumbnailUrl(),
							position);

					// 绑定事件
					MaterialThemeEntity mTheme = fragment.findThemeById(fragment.topThemeEntities
							.get(position * 2 + 1).getThemeId());

					topHolder.rightImage.setOnClickListener(new TopRightClickListener(this,mTheme));
				}

				// The last top row gets the large divider to separate the top block from the
				// regular themes; other rows get the small one.
				if (position == fragment.topCount - 1) {
					topHolder.largeLine.setVisibility(View.VISIBLE);
					topHolder.smallLine.setVisibility(View.GONE);
				} else {
					topHolder.largeLine.setVisibility(View.GONE);
					topHolder.smallLine.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		case 1: {
			if (position >= fragment.topCount) {
				itemHolder.nameView.setText(fragment.themeEntities.get(
						position - fragment.topCount).getName());
				// DownloadStateParser maps the download state code; a successful state shows the
				// downloaded label in light grey, and any other state shows the free download
				// label in a darker grey.
				if (DownloadStateParser.fromCode(fragment.themeEntities.get(
						position - fragment.topCount).getDownloadState())
						.isSuccess()) {
					itemHolder.stateView.setText(fragment.getActivity().getResources()
							.getString(R.string.has_download));
					itemHolder.stateView.setTextColor(Color.rgb(160, 160, 160));
				} else {
					itemHolder.stateView.setText(fragment.getActivity().getResources()
							.getString(R.string.download_free));
					itemHolder.stateView.setTextColor(Color.rgb(76, 76, 76));
				}

				// A newTheme value of 0 means not yet seen, so the badge shows; openThemeDetail
				// and downloaded themes set it to 1.
				if (fragment.themeEntities.get(position - fragment.topCount)
						.getNewTheme() == 0) {
					itemHolder.newBadge.setVisibility(View.VISIBLE);
				} else {
					itemHolder.newBadge.setVisibility(View.GONE);
				}

				// Regular thumbnails go through the fragment's imageFetcher rather than
				// loadPreviewImage.
				fragment.imageFetcher.loadImage(fragment.themeEntities.get(position - fragment.topCount)
						.getThumbnailUrl(), itemHolder.imageView);

				// Only the very last row of the whole list gets the large divider.
				if (position == fragment.topCount + fragment.normalCount - 1) {
					itemHolder.largeLine.setVisibility(View.VISIBLE);
					itemHolder.smallLine.setVisibility(View.GONE);
				} else {
					itemHolder.largeLine.setVisibility(View.GONE);
					itemHolder.smallLine.setVisibility(View.VISIBLE);
				}
			}
		}
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns.
		return 2;
	}
}
