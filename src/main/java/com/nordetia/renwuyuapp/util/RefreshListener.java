/*
 * Callbacks whose two methods each receive the BIPullToRefreshView that triggered them.
 */
package com.nordetia.renwuyuapp.util;

import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

public interface RefreshListener {
    void refresh(BIPullToRefreshView view);

    void more(BIPullToRefreshView view);
}
