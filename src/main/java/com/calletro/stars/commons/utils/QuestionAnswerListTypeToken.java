/*
 * Captures List<FeedPersistentUtil.QuestionAnswer> so Gson can deserialize that JSON array.
 */
package com.calletro.stars.commons.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class QuestionAnswerListTypeToken extends TypeToken<List<FeedPersistentUtil.QuestionAnswer>> {
};
