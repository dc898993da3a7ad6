/*
 * Caches a bookmark row's icon and two text views for reuse.
 */
package com.drabeno.lanmei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BookMarkViewHolder {
	ImageView icon;
	TextView nameText;
	TextView chapterText;
}
