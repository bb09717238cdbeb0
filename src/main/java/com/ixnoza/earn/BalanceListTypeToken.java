/*
 * Subclass capturing BaseListModel<BalanceItem>, so Gson's getType() keeps the item type.
 */
package com.ixnoza.earn;

import model.BalanceItem;
import model.BaseListModel;

class BalanceListTypeToken extends com.google.gson.reflect.TypeToken<BaseListModel<BalanceItem>> {final BalanceDetailCallback callback;BalanceListTypeToken(BalanceDetailCallback _callback){callback=_callback;}}
