/*
 * Serializable model of a whole puzzle: the ordered item list, an optional background path, and
 * selected and visible flags, saved and restored as one object by PuzzleInfoStorage.
 */
package com.mt.mttt.puzzle;

import java.io.Serializable;
import java.util.ArrayList;

public class PuzzleInfo implements Serializable {
	/**
	 * getItems returns this list itself, so edits made through it change what save writes.
	 */
	private ArrayList<PuzzleItem> items = new ArrayList<PuzzleItem>();
	
	private String backgroundPath = null;
	
	private boolean selected = false;
	private boolean visible = true;
	
	public ArrayList<PuzzleItem> getItems() {
		return items;
	}
	public void addItem(PuzzleItem item) {
		items.add(item);
	}
	public void setBackgroundPath(String backgroundPath) {
		this.backgroundPath = backgroundPath;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getBackgroundPath() {
		return backgroundPath;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isSelected() {
		return selected;
	}
	public boolean isVisible() {
		return visible;
	}
}
