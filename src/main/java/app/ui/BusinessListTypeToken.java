package app.ui;

import com.google.gson.reflect.TypeToken;

import model.BaseListModel;
import model.BusinessItem;

/**
 * Carries the type BaseListModel<BusinessItem> for Gson.
 */
class BusinessListTypeToken extends TypeToken<BaseListModel<BusinessItem>> {
    final BusinessListCallback owner;

    BusinessListTypeToken(BusinessListCallback owner) {
        this.owner = owner;
    }
}
