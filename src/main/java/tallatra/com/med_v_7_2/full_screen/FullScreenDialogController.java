/*
 * Actions that content can ask of its full-screen dialog: discard, confirm with an optional
 * Bundle, or enable and disable the confirm button.
 */
package tallatra.com.med_v_7_2.full_screen;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface FullScreenDialogController {

  void discard();
  void discardFromExtraAction(int extraActionId, @Nullable Bundle extra);
  void confirm(@Nullable Bundle extra);
  void setConfirmButtonEnabled(boolean newState);

}
