/*
 * Callback the card adapters call with the card's view and its ServiceItem on a tap or a long
 * press.
 */
package com.fenvolin.jalbelor.marketing.tools.adapter;

import android.view.View;

import com.fenvolin.jalbelor.marketing.tools.model.ServiceItem;

public interface ItemActionListener {
    void onItemClick(View view, ServiceItem item);
    void onItemLongPress(View view, ServiceItem item);
}
