/*
 * Adapter for the background-picture list, where each row shows up to three entries of the
 * activity's allEntities: first purePhotoRows rows of the first purePhotoCount entries, then one
 * divider row, then rows of the remaining photoCount entries. getItemViewType picks the row kind
 * from the position. getView inflates or recycles the row and writes into each image's tag the
 * allEntities index it shows, which BgPicItemClickListener later reads back. Row holders live in
 * the activity's lineHolder, pureRowHolder and otherRowHolder fields, which the click listener
 * also reuses, and the check overlay follows activity.selectedIndex.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.lang.ref.WeakReference;

class BgPicGridAdapter extends BaseAdapter{
	final AddBgPicActivity activity;
	/**
	 * Held weakly so the adapter does not keep the context alive; inflation uses whatever get
	 * returns.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1, 2), because ListView
	 * keeps one recycle pool per type and only hands back a view of the same type.
	 */
	final int VIEW_TYPE_COUNT = 3;

    final int VIEW_TYPE_LINE = 0;

    final int VIEW_TYPE_MATERIAL = 1;

    final int VIEW_TYPE_ADD = 2;

	
	BgPicGridAdapter(AddBgPicActivity act, Context context){
		activity = act;
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public int getCount() {
		// Pure rows plus added-picture rows plus the divider; for example 3 and 2 rows give 6
		// positions.
		return activity.purePhotoRows + activity.photoRows+1;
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
		Logger.info("======================= position = "+position+" mResBGPurePhotoCount = "+activity.purePhotoRows);
		// With purePhotoRows = 3, positions 0 to 2 are pure rows, 3 is the divider and every
		// position from 4 on is VIEW_TYPE_ADD.
		return position == activity.purePhotoRows ? VIEW_TYPE_LINE : (position >= 0 && position < activity.purePhotoRows ? VIEW_TYPE_MATERIAL : VIEW_TYPE_ADD);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both which holder a recycled view can be cast to and which binding
		// branch runs below.
		int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case VIEW_TYPE_LINE:
                    convertView = View.inflate(contextRef.get(), R.layout.listitem_line, null);
                    // The divider has no children to bind; its holder only marks the view for
                    // recycling.
                    activity.lineHolder = new BgPicLineHolder(activity);
                    convertView.setTag(activity.lineHolder);
                    break;
                case VIEW_TYPE_MATERIAL:
                    convertView = View.inflate(contextRef.get(), R.layout.show_material_list_item, null);
                    // The new holder replaces the activity's pureRowHolder, and the binding switch
                    // below reads that field, so it must be set in this same call.
                    activity.pureRowHolder = new BgPicViewHolder(activity);
                    activity.pureRowHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
                    activity.pureRowHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
                    activity.pureRowHolder.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);

                    activity.pureRowHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                    activity.pureRowHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                    activity.pureRowHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);

                    activity.pureRowHolder.overlay1 = (ImageView) convertView.findViewById(R.id.overlay1);
                    activity.pureRowHolder.overlay2 = (ImageView) convertView.findViewById(R.id.overlay2);
                    activity.pureRowHolder.overlay3 = (ImageView) convertView.findViewById(R.id.overlay3);

                    // The listener learns which picture was tapped only from the image's tag, set
                    // just below.
                    activity.pureRowHolder.img1.setOnClickListener(new BgPicItemClickListener(activity));
                    activity.pureRowHolder.img2.setOnClickListener(new BgPicItemClickListener(activity));
                    activity.pureRowHolder.img3.setOnClickListener(new BgPicItemClickListener(activity));

                    // Pure row r covers entries 3r to 3r+2; with purePhotoCount = 7, row 2 tags
                    // img1 with 6, and img3 gets -1, which the click listener ignores.
                    if (position * 3 < activity.purePhotoCount) {
                        activity.pureRowHolder.img1.setTag(position * 3);
                    }
                    if (position * 3 + 1 < activity.purePhotoCount) {
                        activity.pureRowHolder.img2.setTag(position * 3 + 1);
                    }
                    if (position * 3 + 2 < activity.purePhotoCount) {
                        activity.pureRowHolder.img3.setTag(position * 3 + 2);
                    } else {
                        activity.pureRowHolder.img3.setTag(-1);
                    }
                    convertView.setTag(activity.pureRowHolder);


                    break;
                case VIEW_TYPE_ADD:
                    convertView = View.inflate(contextRef.get(), R.layout.show_material_list_item, null);
                    activity.otherRowHolder = new BgPicViewHolder(activity);
                    activity.otherRowHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
                    activity.otherRowHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
                    activity.otherRowHolder.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);

                    activity.otherRowHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
                    activity.otherRowHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                    activity.otherRowHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);

                    activity.otherRowHolder.overlay1 = (ImageView) convertView.findViewById(R.id.overlay1);
                    activity.otherRowHolder.overlay2 = (ImageView) convertView.findViewById(R.id.overlay2);
                    activity.otherRowHolder.overlay3 = (ImageView) convertView.findViewById(R.id.overlay3);

                    activity.otherRowHolder.img1.setOnClickListener(new BgPicItemClickListener(activity));
                    activity.otherRowHolder.img2.setOnClickListener(new BgPicItemClickListener(activity));
                    activity.otherRowHolder.img3.setOnClickListener(new BgPicItemClickListener(activity));


                    // Added rows start one past the divider and their indices follow the pure
                    // entries: with purePhotoRows = 3 and purePhotoCount = 7, position 4 gets 7,
                    // 8, 9. Tags are not bounded here; the click listener drops indices past the
                    // last entry.
                    activity.otherRowHolder.img1.setTag((position - 1 - activity.purePhotoRows) * 3 + activity.purePhotoCount);
                    activity.otherRowHolder.img2.setTag((position - 1 - activity.purePhotoRows) * 3 + activity.purePhotoCount + 1);
                    activity.otherRowHolder.img3.setTag((position - 1 - activity.purePhotoRows) * 3 + activity.purePhotoCount + 2);

                    convertView.setTag(activity.otherRowHolder);
                    break;
                default:
                    break;

            }

        } else // recycle views
        {
            // A recycled view keeps the holder set at inflation, so only the index tags are
            // rewritten for the new position.
            switch (type) {
                case VIEW_TYPE_LINE:

                    activity.lineHolder = (BgPicLineHolder) convertView.getTag();

                    break;
                case VIEW_TYPE_MATERIAL:
                    activity.pureRowHolder = (BgPicViewHolder) convertView.getTag();

                    // Out-of-range cells are tagged -1 so a tap on a leftover image does nothing.
                    if (position * 3 < activity.purePhotoCount) {
                        activity.pureRowHolder.img1.setTag(position * 3);
                    }
                    if (position * 3 + 1 < activity.purePhotoCount) {
                        activity.pureRowHolder.img2.setTag(position * 3 + 1);
                    } else {
                        activity.pureRowHolder.img2.setTag(-1);
                    }
                    if (position * 3 + 2 < activity.purePhotoCount) {
                        activity.pureRowHolder.img3.setTag(position * 3 + 2);
                    } else {
                        activity.pureRowHolder.img3.setTag(-1);
                    }

                    break;
                case VIEW_TYPE_ADD:
                    activity.otherRowHolder = (BgPicViewHolder) convertView.getTag();


                    activity.otherRowHolder.img1.setTag((position-1- activity.purePhotoRows) * 3 + activity.purePhotoCount);
                    activity.otherRowHolder.img2.setTag((position-1 - activity.purePhotoRows) * 3 + activity.purePhotoCount + 1);
                    activity.otherRowHolder.img3.setTag((position-1- activity.purePhotoRows) * 3 + activity.purePhotoCount + 2);

                    break;
                default:
                    break;
            }

        }

        // Binding runs after both paths and uses the holder fields assigned above.
        switch (type) {
            case VIEW_TYPE_MATERIAL:
                Logger.info("================== AddBgPicActivity == type = " + type + " point = " + position + " mPurePhotoCount " + activity.purePhotoCount);
                // img1 is loaded without a bound check, so each pure row is expected to have its
                // first entry; missing second and third cells show the fake placeholder.
                activity.pureRowHolder.img1.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get(position * 3).getMaterialType()));
                if (position * 3 + 1 < activity.purePhotoCount) {
                    activity.pureRowHolder.img2.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get(position * 3 + 1).getMaterialType()));
                } else {
                    activity.pureRowHolder.img2.setImageResource(R.drawable.fake);
                }
                if (position * 3 + 2 < activity.purePhotoCount) {
                    activity.pureRowHolder.img3.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get(position * 3 + 2).getMaterialType()));
                } else {
                    activity.pureRowHolder.img3.setImageResource(R.drawable.fake);
                }


                // A recycled row may still show the previous selection's mark, so all overlays are
                // cleared first.
                activity.pureRowHolder.overlay1.setVisibility(View.GONE);
                activity.pureRowHolder.overlay2.setVisibility(View.GONE);
                activity.pureRowHolder.overlay3.setVisibility(View.GONE);

                // selectedIndex / 3 is integer division: index 4 lands on row 1, and 4 mod 3 = 1
                // shows overlay2. A negative index matches no row.
                if (activity.selectedIndex < activity.purePhotoCount &&
                        activity.selectedIndex >= 0 && position == Math.floor(activity.selectedIndex / 3)) {
                    System.out.println("position =" + position + "mResBGPurePhotoCount=" + activity.purePhotoRows);
                    if ((activity.selectedIndex + 3) % 3 == 0) {

                        activity.pureRowHolder.overlay1.setVisibility(View.VISIBLE);
                    } else if ((activity.selectedIndex + 3) % 3 == 1) {
                        activity.pureRowHolder.overlay2.setVisibility(View.VISIBLE);

                    } else {
                        activity.pureRowHolder.overlay3.setVisibility(View.VISIBLE);
                    }
                }


                break;
            case VIEW_TYPE_ADD:
                // New bitmaps are set only when the row's first cell lies within photoCount; later
                // cells past photoCount show the placeholder.
                if ((position- 1 - activity.purePhotoRows) * 3 < activity.photoCount) {

                    Logger.info("================== " + activity.allEntities.get((position - 1 - activity.purePhotoRows) * 3).getMaterialType());

                    // Added entries sit after the pure ones in allEntities, hence the +
                    // purePhotoCount: with purePhotoRows = 3 and purePhotoCount = 7, position 5
                    // reads entries 10, 11, 12.
                    activity.otherRowHolder.img1.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get((position -1 - activity.purePhotoRows) * 3 + activity.purePhotoCount).getMaterialType()));
                    if ((position -1 - activity.purePhotoRows) * 3 + 1 < activity.photoCount) {
                        activity.otherRowHolder.img2.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get((position - 1 - activity.purePhotoRows) * 3 + 1 + activity.purePhotoCount).getMaterialType()));
                    } else {
                        activity.otherRowHolder.img2.setImageResource(R.drawable.fake);
                    }
                    if ((position - 1 - activity.purePhotoRows) * 3 + 2 < activity.photoCount) {
                        activity.otherRowHolder.img3.setImageBitmap(activity.imageCache.loadBitmap(activity.allEntities.get((position - 1 - activity.purePhotoRows) * 3 + 2 + activity.purePhotoCount).getMaterialType()));
                    } else {
                        activity.otherRowHolder.img3.setImageResource(R.drawable.fake);
                    }
                }


                // 显示点击后临时图片
                activity.otherRowHolder.overlay1.setVisibility(View.GONE);
                activity.otherRowHolder.overlay2.setVisibility(View.GONE);
                activity.otherRowHolder.overlay3.setVisibility(View.GONE);
                // Marks only the row holding the selection: with purePhotoRows = 3, purePhotoCount
                // = 7 and selectedIndex = 11, offset 4 gives row 1, so position 3 + 1 + 1 = 5, and
                // 4 mod 3 = 1 picks overlay2.
                if (activity.selectedIndex >= activity.purePhotoCount && position == (activity.purePhotoRows+1) + Math.floor((activity.selectedIndex - activity.purePhotoCount) / 3)) {
                    if ((activity.selectedIndex - activity.purePhotoCount + 3) % 3 == 0) {
                        activity.otherRowHolder.overlay1.setVisibility(View.VISIBLE);
                    } else if ((activity.selectedIndex - activity.purePhotoCount + 3) % 3 == 1) {
                        activity.otherRowHolder.overlay2.setVisibility(View.VISIBLE);
                    } else if ((activity.selectedIndex - activity.purePhotoCount + 3) % 3 == 2) {
                        activity.otherRowHolder.overlay3.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }

		        return convertView;
	}

}
