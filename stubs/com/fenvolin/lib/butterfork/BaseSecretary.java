// Stand-in for the host's ButterFork secretary base: the generated <Page>_Secretary gives the page's
// ContentView and receives the messages ButterFork.post sends to the page.
package com.fenvolin.lib.butterfork;

import android.os.Message;

import com.fenvolin.lib.butterfork.annotation.ContentView;

public class BaseSecretary<T> {

    public ContentView getContentView() {
        return null;
    }

    public void handleMessage(T target, Message msg) {
    }
}
