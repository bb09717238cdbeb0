/*
 * Centered dialog that lists stores in a ListView. The items list is created once and handed to
 * StoreAdapter in build, so setItems refills that same list and notifies the adapter instead of
 * replacing it. StoreItemClickListener reads items, businessId and context from here. build must
 * run before setItems, show or dismiss.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnoza.R;

import adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.List;

import model.StoreItem;

/**
 * 自定义View中的Dialog
 *
 */
public class StoreListDialog {

	Context context;
	private Dialog dialog;
	private LinearLayout bgLayout;
	private ListView storeList;
	private StoreAdapter storeAdapter;
	/**
	 * Must stay the same instance, because the adapter holds this reference.
	 */
	List<StoreItem> items = new ArrayList<StoreItem>();
	String businessId;
	private Display display;

	public StoreListDialog(Context context, String businessId) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.businessId=businessId;
	}

	public StoreListDialog build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.store_dialog_layout, null);
		bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		storeList = (ListView) view.findViewById(R.id.lv_store);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// 调整dialog背景大小
		bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		// The adapter gets the live items list, which is empty until setItems fills it.
		storeAdapter = new StoreAdapter(storeList, items);
		storeList.setAdapter(storeAdapter);
		storeList.setOnItemClickListener(new StoreItemClickListener(this));
		return this;
	}

	public void setItems(List<StoreItem> items){
		this.items.clear();
		// Copying into the existing list keeps the adapter in step; items must not be null.
		this.items.addAll(items);
		storeAdapter.notifyDataSetChanged();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show() {
		dialog.show();
	}
}
