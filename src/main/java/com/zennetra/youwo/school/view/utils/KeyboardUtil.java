/*
 * Shows or hides the soft keyboard for an EditText through the system input method service. Each
 * call looks the service up from the passed Context, and the class keeps no state.
 */
package com.zennetra.youwo.school.view.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

	public static void hideKeyboard(Context context, EditText mEditText) {
		// A null field makes the call do nothing.
		if(mEditText != null) {
			InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);  
		}
	}
	
	public static void openKeybord(Context context, EditText mEditText) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		boolean shown = inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		
		// When showSoftInput reports that the keyboard was not shown, toggleSoftInput tries again
		// with the same forced flag.
		if (!shown) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
