package com.obvono.lib.task;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground runs off the main thread, onPreExecute and
 * onPostExecute on it. execute() runs tasks one after another; executeOnExecutor(executor) runs
 * the task on the given pool, e.g. a PriorityExecutor.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
