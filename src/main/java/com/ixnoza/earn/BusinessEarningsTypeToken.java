/*
 * Subclassing TypeToken captures BaseListModel<BusinessEarningsItem> as a full generic type, so
 * Gson can build typed items despite erasure.
 */
package com.ixnoza.earn;

import com.google.gson.reflect.TypeToken;

import model.BaseListModel;
import model.BusinessEarningsItem;

class BusinessEarningsTypeToken extends
                                TypeToken<BaseListModel<BusinessEarningsItem>> {
  final BusinessEarningsCallback parent;

  BusinessEarningsTypeToken(BusinessEarningsCallback callback) {
    this.parent = callback;
  }
}
