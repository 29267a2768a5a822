/*
 * Fills MyClientDetailsAct's tabLayout field from the view tree and clears it on unbind. The
 * one-argument constructor searches the window's decor view. The two-argument form accepts any
 * root and remembers the target so that unbind can reach the field.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import locke.greenhouse.R;

/**
 * Binds tabLayout to the activity. unbind clears it and may run only once.
 */
public class MyClientDetailsAct_ViewBinding implements Unbinder {
  private MyClientDetailsAct target;

  @UiThread
  public MyClientDetailsAct_ViewBinding(MyClientDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyClientDetailsAct_ViewBinding(MyClientDetailsAct target, View source) {
    this.target = target;

    // Construction fails unless the root holds a TabLayout with the tabLayout id.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClientDetailsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
