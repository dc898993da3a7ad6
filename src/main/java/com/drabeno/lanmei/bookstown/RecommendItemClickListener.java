/*
 * Opens BookDetail for a tapped banner item. The entity at that position in host.bannerAdapter is
 * put into the intent extras as a Serializable under the key "bookDetail".
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drabeno.entity.BookStownEntity;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
            final Recommend host;

            RecommendItemClickListener(Recommend recommend) {
                this.host = recommend;
            }

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookStownEntity entity = this.host.bannerAdapter.getEntityAt(position);
                Intent intent = new Intent(this.host, BookDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookDetail", entity);
                intent.putExtras(bundle);
                this.host.startActivity(intent);
            }
        }
