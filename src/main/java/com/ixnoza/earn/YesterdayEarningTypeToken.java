/*
 * Subclassing TypeToken captures BaseListModel<TotalYesterdayEarningsItem> as a full generic type,
 * so Gson can build typed items despite erasure.
 */
package com.ixnoza.earn;

import com.google.gson.reflect.TypeToken;

import model.BaseListModel;
import model.TotalYesterdayEarningsItem;

class YesterdayEarningTypeToken extends
                                TypeToken<BaseListModel<TotalYesterdayEarningsItem>> {
  final YesterdayEarningCallback parent;

  YesterdayEarningTypeToken(YesterdayEarningCallback callback) {
    this.parent = callback;
  }
}
