/*
 * Positive button of DownActivity's exit dialog; it finishes the activity whether or not a
 * download is running.
 */
package com.drabeno.lanmei.down;

import android.content.DialogInterface;

class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final DownActivity activity;

  ExitClickListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
