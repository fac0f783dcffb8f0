/*
 * Closes an activity on a dialog button click, on a dialog cancel, or when posted as a Runnable.
 * All three paths call finish() on the activity given to the constructor.
 */
package com.obsavio.take.weight.scan;

import android.app.Activity;
import android.content.DialogInterface;

/**
* Simple listener used to finish the given activity.
*
*/
public final class FinishListener
  implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {
 
  public FinishListener(Activity mActivityToFinish) {
	  this.mActivityToFinish = mActivityToFinish;
  }
  
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  public void run() {
	  mActivityToFinish.finish();
  }

  private final Activity mActivityToFinish;
  
}
