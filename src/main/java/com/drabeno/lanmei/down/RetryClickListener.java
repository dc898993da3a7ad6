/*
 * Retry button of the offline error layout; it calls refreshState, which checks the network again
 * and rebuilds the views.
 */
package com.drabeno.lanmei.down;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final DownActivity activity;

  RetryClickListener(DownActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.refreshState();
  }
}
