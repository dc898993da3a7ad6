/*
 * Shows a purchase confirmation as soon as it is constructed. Only the positive button acts: it
 * calls BookApi.buyBook with the book id, price and the caller's CallBack.
 */
package com.drabeno.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabeno.http.AsyncHttpRequest;
import com.drabeno.service.api.BookApi;

/**
 * 购买整本书的确认框：确认后购买，结果交给 CallBack
 */
public class BuyBookDialog {

	public BuyBookDialog(Context context, final int coin, final int bid, final AsyncHttpRequest.CallBack callBack) {
		// The negative button has no listener, so choosing it just closes the dialog and sends
		// nothing.
		new AlertDialog.Builder(context).setTitle("购买图书").setMessage("购买本书需要" + coin + "个墨玉，是否购买？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BookApi.getInstance().buyBook(bid, coin, callBack);
					}
				}).setNegativeButton("取消", null).show();
	}
}
