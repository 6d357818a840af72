package com.zennetra.youwo.school.view.mylistener;

/**
 * Receives the amount MoneyInputDialog accepted (diamonds, or whole yuan for cash).
 */
public interface InputDialogCallback {
	void getInputData(int inputData);
}
