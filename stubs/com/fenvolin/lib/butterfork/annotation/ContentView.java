// Stand-in for the host's ButterFork ContentView annotation: a page's layout, title, app bar and overlay.
package com.fenvolin.lib.butterfork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();

    int title();

    boolean appbar();

    boolean overlay();
}
