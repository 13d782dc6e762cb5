package com.bairi.project.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** Length of the longest item, in characters. */
	int getMaximumLength();
}
