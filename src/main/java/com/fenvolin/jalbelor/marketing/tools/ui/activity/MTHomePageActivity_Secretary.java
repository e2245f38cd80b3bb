/*
 * Supplies MTHomePageActivity and its subclasses with a fixed ContentView description through
 * getContentView. It names the home layout and title, with overlay and appbar both enabled.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.marketing.R;

import java.lang.annotation.Annotation;

public class MTHomePageActivity_Secretary<T extends MTHomePageActivity> extends BaseSecretary<T> {

  /**
   * Built once per secretary, so every getContentView call returns the same object.
   */
  private final ContentView contentView = new ContentView() {
    @Override
    public Class<? extends Annotation> annotationType() {
      return ContentView.class;
    }

    @Override
    public int value() {
      return R.layout.mt_activity_home;
    }

    @Override
    public int title() {
      return R.string.mt_home_title;
    }

    @Override
    public boolean overlay() {
      return true;
    }

    @Override
    public boolean appbar() {
      return true;
    }
  };

  @Override
  public ContentView getContentView() {
    return contentView;
  }
}
