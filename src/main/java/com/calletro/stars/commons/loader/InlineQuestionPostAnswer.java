package com.calletro.stars.commons.loader;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the user's answer to an inline question of a timeline to the stars server; the listener
 * gets the server's answer (the question's answer counts, JSON).
 */
public class InlineQuestionPostAnswer {

    final String TAG = InlineQuestionPostAnswer.class.getSimpleName();
    final AsyncTaskListener<String> mListener;
    private final String url;
    private final Map<String, String> params = new HashMap<String, String>();

    public InlineQuestionPostAnswer(String timelineId, String questionId, String answerId, AsyncTaskListener<String> listener) {
        this.url = ServerUtil.getStarsBaseUrl() + "timelines/" + timelineId + "/questions/" + questionId + "/answers.json";
        params.put("answer_id", answerId);
        params.put("device_id", AISUtil.getUUID());
        this.mListener = listener;
    }

    public void post() {
        new HttpTask(url, HttpTask.ActionType.POST, ServerUtil.EncodingFormat.Default, params,
                new InlineQuestionPostListener(this)).execute();
    }
}
