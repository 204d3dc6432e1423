/*
 * Callbacks for the content of a full-screen dialog, each handed the FullScreenDialogController;
 * the three click handlers return a boolean to their caller.
 */
package tallatra.com.med_v_7_2.full_screen;

import android.view.MenuItem;

public interface FullScreenDialogContent {

  void onDialogCreated(FullScreenDialogController dialogController);
  boolean onConfirmClick(FullScreenDialogController dialogController);
  boolean onDiscardClick(FullScreenDialogController dialogController);
  boolean onExtraActionClick(MenuItem actionItem, FullScreenDialogController dialogController);

}
