/*
 * Relays an asynchronous post's callbacks to the InlineQuestionPostAnswer's mListener and logs
 * each one under the answer's TAG. A completed result is cast to String, logged and passed on
 * unchanged, and an exception is logged and forwarded. Task start is only logged, not forwarded.
 */
package com.calletro.stars.commons.loader;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

class InlineQuestionPostListener implements AsyncTaskListener {

    final InlineQuestionPostAnswer answer;

    InlineQuestionPostListener(InlineQuestionPostAnswer answer) {
        this.answer = answer;
    }

    @Override
    public void onTaskStart() {
        APLogger.debug(answer.TAG, "onTaskStart");
    }

    @Override
    public void handleException(Exception e) {
        APLogger.debug(answer.TAG, "failed to post answer " + e.getMessage());
        answer.mListener.handleException(e);
    }

    @Override
    public void onTaskComplete(Object result) {
        onResult((String) result);
    }

    public void onResult(String result) {
        APLogger.debug(answer.TAG, "result: " + result);
        answer.mListener.onTaskComplete(result);
    }
}
