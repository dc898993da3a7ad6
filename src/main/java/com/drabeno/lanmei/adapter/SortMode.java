/*
 * Sort orders for book lists; BookListAdapter only checks Allvisit.
 */
package com.drabeno.lanmei.adapter;

public enum SortMode {
	Lastupdate, Toptime, Allvisit
}
