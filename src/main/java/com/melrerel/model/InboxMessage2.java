/*
 * Maps one row of the ORMLite "messages" table: the message's id, title, text and link, plus read
 * and deleted flags that the inbox screen and the push-open service use through the DAO.
 */
package com.melrerel.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A rich message of the inbox, by the id its push carried.
 */
@DatabaseTable(tableName = "messages")
public class InboxMessage2 {

	/**
	 * The caller supplies this primary key, stored in the column "_id"; it is not generated.
	 */
	@DatabaseField(columnName = "_id", id = true)
	private long id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String text;
	@DatabaseField
	private String link;
	@DatabaseField(columnName = "read")
	private boolean read;
	@DatabaseField
	private boolean deleted;

	/**
	 * ORMLite builds rows read from the table with this no-argument constructor.
	 */
	InboxMessage2() {
	}

	public InboxMessage2(long id, String title, String text, String link) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.link = link;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getLink() {
		return link;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
