/*
 * Toggles the book intro between its full text and a version passed through StringUtil.truncate
 * with 60, using the tag on host.favoriteIcon as the state flag. Tag "1" switches to the full text
 * and sets the tag to "-1". Any other tag switches to the short text and sets it to "1", swapping
 * the icon image each time.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.lanmei.R;
import com.drabeno.util.StringUtil;

import org.json.JSONException;

class BookDetailIntroToggle implements View.OnClickListener {
            final BookDetail host;

            BookDetailIntroToggle(BookDetail detail) {
                this.host = detail;
            }

            public void onClick(View view) {
                // A JSONException on the intro field only prints its trace; the tag and the icon
                // still flip.
                if(this.host.favoriteIcon.getTag().equals("1")) {
                    try {
                        this.host.introLabel.setText(this.host.bookJson.getString("intro"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    this.host.favoriteIcon.setTag("-1");
                    this.host.favoriteIcon.setImageResource(R.drawable.intro_expanded);
                } else {
                    try {
                        this.host.introLabel.setText(StringUtil.truncate(this.host.bookJson.getString("intro"), 60));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    this.host.favoriteIcon.setTag("1");
                    this.host.favoriteIcon.setImageResource(R.drawable.intro_collapsed);
                }

            }
        }
