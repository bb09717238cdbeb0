/*
 * Handles a tap on a top-level category in the category popup.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessFragment fragment;

    CategoryItemClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // cateId switches to the parent category at once, even when the popup stays open for a
        // subcategory choice, but the list reloads only in the no-subcategory branch.
        fragment.cateId = String.valueOf(fragment.categories.get(position).id);
        fragment.selectedCategory = position;
        fragment.subCategories = fragment.categories.get(position).cate_two;
        fragment.categoryAdapter.setSelectedIndex(fragment.selectedCategory);
        fragment.categoryAdapter.notifyDataSetChanged();

        // A category without subcategories is a final choice: apply it, close the popup and
        // reload.
        if (fragment.subCategories == null || fragment.subCategories.size() == 0) {
            fragment.page = 1;
            fragment.selectedSubCategory = -1;
            fragment.categoryButton.setText(fragment.categories.get(position).title);
            if (fragment.filterPopup.isShowing()) {
                fragment.filterPopup.dismiss();
            }
            fragment.loadBusinessList();
            fragment.subCategoryAdapter.setSelectedIndex(fragment.selectedSubCategory);
        } else {
            // Keeps the earlier subcategory highlight only in the category where it was picked.
            // For example, after row 1 is chosen under category 3, returning to 3 highlights row
            // 1, while category 4 highlights none.
            if (fragment.selectedCategory == fragment.savedCategoryIndex) {
                fragment.subCategoryAdapter.setSelectedIndex(fragment.selectedSubCategory);
            } else {
                fragment.subCategoryAdapter.setSelectedIndex(-1);
            }
        }
        fragment.subCategoryAdapter.setItems(fragment.subCategories);
        fragment.subCategoryAdapter.refresh();


    }
}
