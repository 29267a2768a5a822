/*
 * Fills Main2Act's radioGroup field from the view tree and empties it again on unbind. The
 * one-argument constructor searches the window's decor view. The two-argument one searches any
 * given root and keeps the target so that unbind can clear the field later.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import locke.greenhouse.R;

/**
 * Binds radioGroup to the activity. unbind clears it and may run only once.
 */
public class Main2Act_ViewBinding implements Unbinder {
  private Main2Act target;

  @UiThread
  public Main2Act_ViewBinding(Main2Act target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main2Act_ViewBinding(Main2Act target, View source) {
    this.target = target;

    // findRequiredViewAsType fails unless the root holds a view with the radioGroup id that is a
    // RadioGroup.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
