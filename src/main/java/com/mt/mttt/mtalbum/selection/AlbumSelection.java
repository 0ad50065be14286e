package com.mt.mttt.mtalbum.selection;

import java.util.ArrayList;

/**
 * The photo paths picked in the album and handed to the collage screen; kept for the process, so
 * a later album visit starts with them.
 */
public class AlbumSelection {
	private static AlbumSelection instance = new AlbumSelection();
	private ArrayList<String> paths = new ArrayList<String>();

	public static AlbumSelection getInstance() {
		return instance;
	}

	public ArrayList<String> getSelectedPaths() {
		return paths;
	}

	/** Keeps a copy, so later changes to the given list do not reach the selection. */
	public void setPaths(ArrayList<String> newPaths) {
		paths = new ArrayList<String>(newPaths);
	}

	public void addPath(String path) {
		paths.add(path);
	}

	public void clear() {
		paths.clear();
	}
}
