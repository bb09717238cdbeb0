/*
 * Subclassing TypeToken captures BaseListModel<TotalEarningsItem> as a full generic type, so Gson
 * can build typed items despite erasure.
 */
package com.ixnoza.earn;

import com.google.gson.reflect.TypeToken;

import model.BaseListModel;
import model.TotalEarningsItem;

class CumulativeReturnTypeToken extends
                                TypeToken<BaseListModel<TotalEarningsItem>> {
  final CumulativeReturnCallback parent;

  CumulativeReturnTypeToken(CumulativeReturnCallback callback) {
    this.parent = callback;
  }
}
