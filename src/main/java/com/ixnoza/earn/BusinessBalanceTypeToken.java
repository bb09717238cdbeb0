/*
 * Subclass capturing BaseListModel<BusinessBalanceItem> so Gson's getType() keeps the item type
 * for items.
 */
package com.ixnoza.earn;

import model.BaseListModel;
import model.BusinessBalanceItem;

class BusinessBalanceTypeToken extends com.google.gson.reflect.TypeToken<BaseListModel<BusinessBalanceItem>> {final BusinessBalanceCallback callback;BusinessBalanceTypeToken(BusinessBalanceCallback _callback){callback=_callback;}}
