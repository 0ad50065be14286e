/*
 * Process-wide list of picked image paths shared by the album screens, sized for nine picks.
 */
package com.mt.mttt.mtalbum;

import java.util.ArrayList;

public class SelectedImages
{
	private static SelectedImages instance = new SelectedImages();
	private ArrayList<String> paths = new ArrayList<String>(9);
	
	public static SelectedImages getInstance()
	{
		return instance;
	}
	
	/**
	 * Positions at or past the end are ignored.
	 */
	public void removeAt(int position)
	{
		if(position < size())
		{
			paths.remove(position);
		}
	}
	
	public void addAll(ArrayList<String> paths)
	{
		this.paths.addAll(paths);
	}
	
	public boolean contains(String path)
	{
		return paths.contains(path);
	}
	
	public String get(int index)
	{
		return paths.get(index);
	}
	
	/**
	 * Returns the live list, so changes a caller makes show up here.
	 */
	public ArrayList<String> getPaths()
	{
		return paths;
	}
	
	public void add(String path)
	{
		paths.add(path);
	}
	
	public int size()
	{
		return paths.size();
	}
	
	public void remove(String path)
	{
		// Removes only the first equal path.
		paths.remove(path);
	}

	public int indexOf(String path) 
	{
		return paths.indexOf(path);
	}
	
	/**
	 * add does not check this limit, so callers must check hasRoom first.
	 */
	public boolean hasRoom() {
		return this.size() < 9;
	}
	
	public void clear()
	{
		paths.clear();
	}
}
