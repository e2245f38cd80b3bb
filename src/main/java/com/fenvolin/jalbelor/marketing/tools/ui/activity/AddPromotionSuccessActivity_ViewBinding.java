/*
 * Connects the preview view of AddPromotionSuccessActivity to its onPreview method, finding the
 * view by id under the given source view or the window's decor view. Only a click listener is
 * bound, not a field. unbind detaches the listener and clears the stored view, and it throws if
 * called twice.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class AddPromotionSuccessActivity_ViewBinding implements Unbinder {
  private AddPromotionSuccessActivity target;

  private View previewView;

  public AddPromotionSuccessActivity_ViewBinding(AddPromotionSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPromotionSuccessActivity_ViewBinding(final AddPromotionSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // method in its message.
    view = Utils.findRequiredView(source, R.id.pro_preview, "method 'onPreview'");
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview();
      }
    });

  }

  @Override
  public void unbind() {
    AddPromotionSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    previewView.setOnClickListener(null);
    previewView = null;
  }


}
