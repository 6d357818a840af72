package com.zennetra.youwo.school.custom.view;

/**
 * Implementations supply one icon resource per page index, alongside the page count.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Get the number of pages in the adapter
	 *
	 * @return the number of pages this adapter offers.
	 */
	int getCount();
}
