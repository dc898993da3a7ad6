/*
 * Cancel-button listener of DownActivity's exit dialog; it does nothing, so the activity stays
 * open.
 */
package com.drabeno.lanmei.down;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final DownActivity activity;

  CancelClickListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
