// Stand-in for the Easemob IM SDK 2.x: the checked exception of the IM calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
