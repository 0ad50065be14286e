/*
 * Binds the theme list rows for MaterialManageFragment, reading its themeEntities, editToggle and
 * imageFetcher and writing its selectedEntity. The fragment's edit toggle picks each row's mode:
 * in edit mode the row shows a delete button wired to ThemeDeleteListener, otherwise a show/hide
 * switch wired to ThemeCheckedListener. Both listeners find their theme through the row position
 * kept in the view's tag, so every bind, including a recycled view, sets that tag.
 */
package com.mt.mttt.materialManage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.widget.SwitchButton;
import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.Logger;

class MaterialThemeEditAdapter extends BaseAdapter
{

	/**
	 * Holder of the row being bound right now; it is reassigned on each getView call, so it only
	 * means something inside that call.
	 */
	private ThemeViewHolder holder = null;
	/**
	 * Row count cached by getCount and read by getView to find the last row.
	 */
	private int count = 0;
	final MaterialManageFragment owner;

	MaterialThemeEditAdapter(MaterialManageFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public int getCount()
	{
		Logger.info("MaterialThemeEditAdapter getCount");
		return (null == owner.themeEntities ? 0 : (count = owner.themeEntities
				.size()));
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		if (null == convertView)
		{
			// Listeners are attached once per inflated view and store no position; they read it
			// from the tag when the event fires.
			holder = new ThemeViewHolder(owner);
			convertView = LayoutInflater.from(
					owner.getActivity().getApplicationContext()).inflate(
					R.layout.theme_list_item, null);

			holder.lineLast = convertView.findViewById(R.id.line);
			holder.lineSmall = convertView.findViewById(R.id.line_small);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.imgv_theme);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_theme);
			holder.itemCountView = (TextView) convertView
					.findViewById(R.id.tv_theme_item_count);
			holder.toggle = (SwitchButton) convertView
					.findViewById(R.id.togbtn_edit);
			holder.toggle
					.setOnCheckedChangeListener(new ThemeCheckedListener(this));
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete);
			holder.deleteButton.setOnClickListener(new ThemeDeleteListener(
					this));
			convertView.setTag(holder);
		} else
		{
			holder = (ThemeViewHolder) convertView.getTag();
		}

		// Side effect: the fragment's selectedEntity ends up as the theme of the last row bound,
		// not the one the user touched.
		owner.selectedEntity = owner.themeEntities.get(position);
		if (owner.selectedEntity.getThemeId() == 0)
		{
			holder.thumbnail.setImageResource(R.drawable.icon_sucai_default);
		} else
		{

			owner.imageFetcher.loadImage(
					owner.selectedEntity.getThumbnailUrl(),
					holder.thumbnail);

		}

		if (owner.editToggle.isChecked())
		{
			// Theme id 0 never gets a delete button, even in edit mode.
			if (owner.selectedEntity.getThemeId() == 0)
			{
				holder.deleteButton.setVisibility(View.GONE);
			} else
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			holder.toggle.setVisibility(View.GONE);
			holder.deleteButton.setTag(position);
		} else
		{
			holder.deleteButton.setVisibility(View.GONE);
			holder.toggle.setVisibility(View.VISIBLE);
			// The tag is set before setChecked because ThemeCheckedListener reads the row position
			// from it.
			holder.toggle.setTag(position);
			// IsAd 0 means shown, so the switch is on; any other value turns it off.
			if (owner.selectedEntity.getIsAd() == 0)
			{
				holder.toggle.setChecked(true);
			} else
			{
				holder.toggle.setChecked(false);
			}
		}

		Logger.info("mMaterialThemeEntity.getShow() = "
				+ owner.selectedEntity.getIsAd()
				+ " mMaterialThemeEntity.getThemeId() "
				+ owner.selectedEntity.getThemeId());

		holder.titleView.setText(owner.selectedEntity.getName());
		holder.itemCountView
				.setText(String.format(owner.getString(
						R.string.material_manage_item_count),
						owner.selectedEntity.getMaterialCount()));

		// The last row gets the full-width divider and the others get the short one; with 3 themes
		// count is 3, so only position 2 shows lineLast.
		if (position == count - 1)
		{
			holder.lineLast.setVisibility(View.VISIBLE);
			holder.lineSmall.setVisibility(View.GONE);
		} else
		{
			holder.lineLast.setVisibility(View.GONE);
			holder.lineSmall.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
