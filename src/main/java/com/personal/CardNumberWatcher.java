/*
 * Formats the card number field as the user types, putting a space after each group of four
 * digits. beforeTextChanged records the old length and space count, onTextChanged copies the new
 * text into a buffer and decides whether a reformat is due, and afterTextChanged rebuilds the
 * spaced string, writes it back and moves the cursor forward by the number of spaces added. The
 * formatting flag also keeps the setText inside afterTextChanged from reformatting its own output.
 */
package com.personal;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {
	final AddBankAct activity;

	int lastLength, currLength;
	boolean formatting;
	int cursor;
	private StringBuffer digits;
	int spaceCount;// 空格个数
	private char[] chars;

	CardNumberWatcher(AddBankAct activity) {
		this.activity = activity;
		lastLength = currLength = 0;
		formatting = false;
		cursor = 0;
		digits = new StringBuffer();
		spaceCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastLength = s.length();

		if (digits.length() > 0) {
			digits.delete(0, digits.length());
		}

		// 记下现在有几个空格
		spaceCount = 0;
		for (int index = 0; index < s.length(); index++) {
			if (' ' == s.charAt(index)) {
				spaceCount++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.refreshBindButton();
		currLength = s.length();
		digits.append(s.toString());

		// No reformat happens when the length is unchanged, when the text is 3 characters or
		// fewer, or when formatting is already true. The last case is the nested call caused by
		// setText below: it clears the flag, so the nested afterTextChanged does nothing.
		if ((currLength == lastLength || currLength <= 3)
				|| (formatting == true)) {
			formatting = false;
		} else {
			formatting = true;
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (formatting) {
			cursor = activity.cardNumberEdit.getSelectionEnd();
			// Remove spacing char
			int indexOfSpace = 0;
			while (indexOfSpace < digits.length()) {
				if (digits.charAt(indexOfSpace) == ' ') {
					digits.deleteCharAt(indexOfSpace);
				} else {
					indexOfSpace++;
				}
			}

			// 统计字符串加空格后有几个空格
			int count = 0;
			for (int pos = 0; pos < digits.length(); pos++) {
				// Each insert shifts the later digits right, so positions 4, 9, 14 and 19 are the
				// slots after each group of four plus the spaces before it. For example,
				// "12345678" becomes "1234 5678", and the loop then stops at the new length of 9.
				if (pos == 4 || pos == 9 || pos == 14 || pos == 19) {
					digits.insert(pos, ' ');
					count++;
				}
			}

			// 如果加空格后的空格数大于加空格前的空格数，则按照该差值向前移动光标
			if (count > spaceCount) {
				cursor = cursor + (count - spaceCount);
			}

			chars = new char[digits.length()];
			digits.getChars(0, digits.length(), chars, 0);
			String str = digits.toString();

			// Clamps the cursor into 0..length so that setSelection always gets a valid index.
			if (cursor > str.length()) {
				cursor = str.length();
			} else if (cursor < 0) {
				cursor = 0;
			}

			activity.cardNumberEdit.setText(str);
			Selection.setSelection(activity.cardNumberEdit.getText(), cursor);
			formatting = false;
		}
	}
}
