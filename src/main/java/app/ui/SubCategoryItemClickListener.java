/*
 * Applies a subcategory choice from the category popup. It sets cateId to the subcategory id,
 * remembers the parent index in savedCategoryIndex, closes the popup and reloads page 1.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessFragment fragment;

    SubCategoryItemClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.page = 1;
        fragment.selectedSubCategory = position;
        fragment.savedCategoryIndex = fragment.selectedCategory;
        fragment.cateId = String.valueOf(fragment.subCategories.get(position).id);
        String subCategoryText = fragment.subCategories.get(position).title;
        // An entry titled "all" puts the parent category's title on the button instead.
        if (subCategoryText.equals("全部")) {
            fragment.categoryButton.setText(fragment.categories.get(fragment.selectedCategory).title);
        } else {
            fragment.categoryButton.setText(subCategoryText);
        }
        if (fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        }
        fragment.loadBusinessList();
    }
}
