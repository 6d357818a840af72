// Stand-in for ThinkAndroid's AsyncTask copy (com.ta.common): the android.os.AsyncTask API, inherited as is.
package com.ta.common;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
