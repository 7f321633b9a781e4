/*
 * Handler whose messages drive a NextProgramHandler: a message with what equal to 0 calls iterate
 * on it, and any other value is ignored.
 */
package com.calletro.util.ui;

import android.os.Handler;
import android.os.Message;

class NextProgramMessageHandler extends Handler {
		
		final NextProgramHandler owner;
		
		NextProgramMessageHandler(NextProgramHandler o){
			owner = o;
		}
		
		/**
		 * Handles the iteration messages
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				owner.iterate();
				break;
			}
		}
	}
