/*
 * Opens the detail screen for the theme in the left half of a top row; a null entity, meaning the
 * top theme was not found in the regular list, makes the click do nothing.
 */
package com.mt.mttt.materialCenter;

import android.view.View;

import com.mt.mttt.material.database.MaterialThemeEntity;

class TopLeftClickListener implements View.OnClickListener {
		MaterialThemeEntity entity;
		final ThemeListAdapter adapter;

		TopLeftClickListener(ThemeListAdapter adapter,MaterialThemeEntity entity) {
			this.adapter = adapter ;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			if (entity != null) {
				adapter.fragment.openThemeDetail(entity);
			}
		}
	};
