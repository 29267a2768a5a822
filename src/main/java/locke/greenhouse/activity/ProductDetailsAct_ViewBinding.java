/*
 * Connects the back image and the exchange text of a ProductDetailsAct to its OnClickView method,
 * each through a DebouncingOnClickListener that drops repeat clicks arriving too close together.
 * Both views are kept in fields so that unbind can detach their listeners. The target field also
 * records whether the bindings are still active.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import locke.greenhouse.R;

public class ProductDetailsAct_ViewBinding implements Unbinder {
  private ProductDetailsAct target;

  private View view2131296429;

  private View view2131296653;

  @UiThread
  public ProductDetailsAct_ViewBinding(ProductDetailsAct target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailsAct_ViewBinding(final ProductDetailsAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.ivImageLeft, "method 'OnClickView'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExChange, "method 'OnClickView'");
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
