/*
 * Async-task listener that, on completion, casts the result to a program guide, stores its
 * programs in the NextProgramHandler and signals the load listener; exceptions go to onLoadFailed.
 */
package com.calletro.util.ui;

import com.calletro.model.APProgramsGuide;
import com.calletro.util.asynctask.AsyncTaskListener;

class ProgramsGuideListener implements AsyncTaskListener {

		final NextProgramHandler handler;
		final NextProgramHandler.OnLoadFinishListener listener;
		
		ProgramsGuideListener(NextProgramHandler h, NextProgramHandler.OnLoadFinishListener l){
			handler = h;
			listener = l;
		}

		/**
		 * Apply the loaded program guide
		 * 
		 * @param guide
		 *            The loaded program guide
		 */
		public void applyGuide(APProgramsGuide guide) {
			// Stored before onLoadFinish so a listener such as NextProgramLoadListener, which
			// reads getNextPrograms, sees the new list.
			handler.setNextPrograms(guide.getPrograms());
			listener.onLoadFinish();
		}

		@Override
		public void handleException(Exception e) {
			listener.onLoadFailed(e);
		}

		@Override
		public void onTaskComplete(Object data) {
			applyGuide((APProgramsGuide) data);
		}

		@Override
		public void onTaskStart() {
			// Do nothing
		}

	}
