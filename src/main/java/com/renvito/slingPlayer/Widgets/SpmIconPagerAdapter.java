package com.renvito.slingPlayer.Widgets;

/**
 * Supplies one icon resource id per page index.
 */
public interface SpmIconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Get the number of pages in the adapter.
	 */
	int getCount();
}
