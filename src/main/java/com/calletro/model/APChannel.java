package com.calletro.model;

/**
 * A live channel of the account. Its stream and preroll are read as a VOD item's.
 */
public class APChannel extends APVodItem {
}
