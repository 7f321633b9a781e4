/*
 * Captures List<AnswerEntry> as a Gson type for deserializing lists of answers.
 */
package com.calletro.stars.commons.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AnswerEntryListTypeToken extends TypeToken<List<AnswerEntry>> {

}
