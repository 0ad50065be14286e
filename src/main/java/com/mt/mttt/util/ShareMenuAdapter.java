package com.mt.mttt.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareMenuAdapter extends BaseAdapter {

	private List<ResolveInfo> resolveList;
	private LayoutInflater inflater;

	private PackageManager packageManager;
	private Intent shareIntent;

	public ShareMenuAdapter(String shareText, Uri data) {
		this.shareIntent = new Intent(Intent.ACTION_SEND);
		this.shareIntent.setType("image/*");
		this.shareIntent.putExtra(Intent.EXTRA_STREAM, data);

		this.packageManager = BaseApplication.getInstance().getPackageManager();
		// Flags 0 means no filtering beyond what the intent itself matches.
		List<ResolveInfo> resolveInfos = this.packageManager.queryIntentActivities(this.shareIntent, 0);

		final int size = resolveInfos.size();
		this.resolveList = new ArrayList<>();

		// Entries are excluded by exact activity class name, so matching activities of any other
		// package stay.
		for (int i = 0; i < size; i++)
			if (!resolveInfos.get(i).activityInfo.name.equals("com.mt.mttt.activity.DecopicActivity") && !resolveInfos.get(i).activityInfo.name.equals("com.mt.mttt.activity.PuzzleActivity"))
				this.resolveList.add(resolveInfos.get(i));

		sortResolveList();

		this.inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Sorts the list in place by each activity's display label; with zero or one entry there is
	 * nothing to sort.
	 */
	public void sortResolveList() {
		int size = getCount();
		if (size <= 1)
			return;
		final ResolveInfo.DisplayNameComparator displayNameComparator = new ResolveInfo.DisplayNameComparator(this.packageManager);
		Collections.sort(this.resolveList, displayNameComparator);
	}

	@Override
	public int getCount() {
		return this.resolveList != null ? this.resolveList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Copied so every row keeps the type and stream extra while the shared template stays
		// untargeted; setComponent makes the result explicit. A position outside the list throws
		// from List.get.
		final Intent intent = new Intent(this.shareIntent);
		final ActivityInfo activity = this.resolveList.get(position).activityInfo;

		intent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
		return intent;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reused across getView calls and only meaningful during the current call.
	 */
	private ShareItemHolder currentHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row, so one is inflated and its holder attached as
		// the tag; otherwise the tag holds the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_menu_item, parent, false);

			currentHolder = new ShareItemHolder(this);
			currentHolder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			currentHolder.title = (TextView) convertView.findViewById(R.id.menu_title);
			convertView.setTag(currentHolder);

		} else {
			currentHolder = (ShareItemHolder) convertView.getTag();
		}

		currentHolder.icon.setImageDrawable(this.resolveList.get(position).loadIcon(this.packageManager));
		currentHolder.title.setText(this.resolveList.get(position).loadLabel(this.packageManager));

		return convertView;
	}
}
