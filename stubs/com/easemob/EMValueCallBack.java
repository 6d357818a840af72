// Stand-in for the Easemob IM SDK 2.x: callback of an asynchronous call that returns a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
