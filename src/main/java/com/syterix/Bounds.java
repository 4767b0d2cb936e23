package com.syterix;

/**
 * A rectangle given by its edges, all inclusive.
 */
final class Bounds
{
	int left;
	int right;
	int top;
	int bottom;
	int height;

	Bounds(int left, int right, int top, int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// Height is bottom minus top, so with both edges inclusive, top 10 and bottom 19 give 9
		// for the 10 rows inside.
		this.height = bottom - top;
	}

	final boolean contains(int x, int y)
	{
		return x >= left && x <= right && y >= top && y <= bottom;
	}
}
