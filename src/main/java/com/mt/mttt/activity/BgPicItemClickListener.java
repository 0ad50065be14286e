/*
 * Tap handler for one picture cell: it reads the allEntities index from the tapped view's tag,
 * moves the check overlay to that cell and returns the picture's thumbnail path with result code
 * 3. The row on screen is found by inverting BgPicGridAdapter's layout, and its holder is stored
 * back in the activity. Any exception is logged and the activity stays open.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class BgPicItemClickListener implements View.OnClickListener {

	final AddBgPicActivity activity;
	BgPicItemClickListener(AddBgPicActivity addBgPicActivity){
		activity = addBgPicActivity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			
		
		// getChildAt counts only visible children, so list positions below are shifted by the
		// first visible position.
		int startX=activity.bgListView.getFirstVisiblePosition();
		int point = (Integer) v.getTag();

		// -1 marks an empty cell and indices past both counts have no entry; such taps change
		// nothing.
		if (point >= activity.purePhotoCount + activity.photoCount || point == -1)
			return;

		Logger.info("OnClickListenerHolder " + point);
		if (point >= activity.purePhotoCount) {
			int index = (int) Math.floor(point - activity.purePhotoCount)/3;

			// Offset 4 past purePhotoCount gives row 1, at list position 1 + 1 + purePhotoRows; a
			// row scrolled off screen yields null and the tap is dropped.
			View listview = activity.bgListView.getChildAt(index + 1 + activity.purePhotoRows - startX);

			if (listview == null)
				return;

			activity.otherRowHolder = (BgPicViewHolder) listview.getTag();

			if (activity.selectedIndex != point && point < activity.itemCount) {

				if ((point - activity.purePhotoCount + 3) % 3 == 0) {
					activity.otherRowHolder.overlay1.setVisibility(View.VISIBLE);

				} else if ((point - activity.purePhotoCount + 3) % 3 == 1) {
					activity.otherRowHolder.overlay2.setVisibility(View.VISIBLE);

				} else if ((point - activity.purePhotoCount + 3) % 3 == 2) {
                    activity.otherRowHolder.overlay3.setVisibility(View.VISIBLE);
				}
				// The old mark is hidden before selectedIndex is overwritten, because
				// hideCheckMark needs the old index.
				activity.hideCheckMark(activity.selectedIndex, activity.purePhotoRows);
				activity.selectedIndex = point;
			}
		} else {

			if (point < activity.purePhotoCount) {

				View listview = activity.bgListView.getChildAt((int) Math.floor(point / 3) - startX);

				if (listview == null)
					return;
				activity.pureRowHolder = (BgPicViewHolder) listview.getTag();

				if (activity.selectedIndex != point && point < activity.purePhotoCount) {



					if ((point + 3) % 3 == 0) {
						activity.pureRowHolder.overlay1.setVisibility(View.VISIBLE);

					} else if ((point + 3) % 3 == 1) {
						activity.pureRowHolder.overlay2.setVisibility(View.VISIBLE);

					} else if ((point + 3) % 3 == 2) {
						activity.pureRowHolder.overlay3.setVisibility(View.VISIBLE);
					}
					activity.hideCheckMark(activity.selectedIndex, activity.purePhotoRows);
					activity.selectedIndex = point;
				}
			}
		}

		Intent intent = new Intent();
		String thumbnailPath = "";
		if (point < activity.photoCount + activity.purePhotoCount) {
			thumbnailPath = activity.allEntities.get(point).getThumbnailPath();
			intent.putExtra("pathStyle", 1);
		} 
		Logger.info(" startX = " + startX + " mCurSelectedId = " + activity.selectedIndex);
		// 用来添加 背景图片的intent
		intent.putExtra("mCurSelectedId", thumbnailPath);
		// Both extras carry the same path; pathStyle 1 is added only when an entry was read.
		intent.putExtra("mCustomBGPath", thumbnailPath);
		activity.setResult(3, intent);
		activity.finish();
		CompatHelper.exitActivity(activity);
		} catch (Exception e) {
			Logger.logException(e);
		}

	}
}
