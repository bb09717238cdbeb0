/*
 * Toggles a MemberCenter ExpandView on each click and swaps the arrow image to match. An expanded
 * view collapses and shows the collapse icon, and a collapsed view expands and shows the expand
 * icon.
 */
package com.personal;

import android.view.View;
import android.widget.ImageView;

import com.ixnoza.R;

import component.ExpandView;

class ExpandToggleListener implements View.OnClickListener {
	final MemberCenter center;
	final ExpandView expandView;
	final ImageView arrowView;

	ExpandToggleListener(MemberCenter center, ExpandView expandView,
			ImageView arrowView) {
		this.center = center;
		this.expandView = expandView;
		this.arrowView = arrowView;
	}

	@Override
	public void onClick(View v) {
		if (expandView.isExpanded()) {
			expandView.collapse();
			arrowView.setImageResource(R.mipmap.collapse);
		} else {
			expandView.expand();
			arrowView.setImageResource(R.mipmap.expand);
		}
	}
}
