package com.garsano.xmfczc.general.widget.album.utils;

/**
 * Shared state of the photo grid.
 */
public class Bimp {
	/** Count of grid loads done, advanced by PhotoUtil up to the list size. */
	public static int max = 0;
}
