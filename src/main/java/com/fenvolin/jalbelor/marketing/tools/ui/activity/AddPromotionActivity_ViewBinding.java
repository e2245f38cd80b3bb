/*
 * Binds the add-promotion screen's views to fields of AddPromotionActivity and makes the start and
 * end time text views open their pickers. The constructor looks up each view by id under the
 * source view, casts it and stores it on the target. It also keeps the clickable views so that
 * unbind can later detach their listeners. Each instance binds one target and can be unbound once;
 * a second unbind throws.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class AddPromotionActivity_ViewBinding implements Unbinder {
  private AddPromotionActivity target;

  private View promotionStartView;
  private View promotionEndView;

  /**
   * Uses the window's decor view as the lookup root, so it has to run after the activity's content
   * view is set.
   */
  public AddPromotionActivity_ViewBinding(AddPromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPromotionActivity_ViewBinding(final AddPromotionActivity target,
      View source) {
    this.target = target;

    target.editDiscount = Utils.findRequiredViewAsType(source, R.id.et_add_promotion_discount, "field 'editDiscount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_promotion_start, "field 'textPromotionStart' and method 'showStartPickerAlertTime'");
    target.textPromotionStart = Utils.castView(view, R.id.tv_promotion_start, "field 'textPromotionStart'", TextView.class);
    promotionStartView = view;
    // The debouncing listener forwards the click to the picker method and drops clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStartPickerAlertTime();
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_promotion_end,
            "field 'textPromotionEnd' and method 'showEndPickerAlertTime'");
    target.textPromotionEnd = Utils.castView(view, R.id.tv_promotion_end,
            "field 'textPromotionEnd'", TextView.class);
    promotionEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEndPickerAlertTime();
      }
    });

  }

  @Override
  public void unbind() {
    AddPromotionActivity target = this.target;
    // Clearing target first makes unbind single-use, because a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDiscount = null;
    target.textPromotionStart = null;
    target.textPromotionEnd = null;

    promotionStartView.setOnClickListener(null);
    promotionStartView = null;
    promotionEndView.setOnClickListener(null);
    promotionEndView = null;
  }


}
