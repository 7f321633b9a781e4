/*
 * Gson type token that captures List<AnswerEntry>, so deserialization produces AnswerEntry
 * elements rather than generic maps.
 */
package com.calletro.util.database;

import com.calletro.stars.commons.model.AnswerEntry;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AnswerEntryListToken extends TypeToken<List<AnswerEntry>> {

	final APFeedDBHandler handler;

	AnswerEntryListToken(APFeedDBHandler handler) {
		super();
		this.handler = handler;
	}
}
