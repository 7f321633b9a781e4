/*
 * Load callback that marks its NextProgramHandler loaded, then passes the handler's next programs
 * to notifyAndLoop; a failed load does nothing.
 */
package com.calletro.util.ui;

class NextProgramLoadListener implements NextProgramHandler.OnLoadFinishListener{
		
		final NextProgramHandler owner;
		
		NextProgramLoadListener(NextProgramHandler o){
			owner = o;
		}
		
		@Override
		public void onLoadFinish() {
			owner.setLoaded();
			owner.notifyAndLoop(owner.getNextPrograms());
		}

		@Override
		public void onLoadFailed(Exception e) {
			
		}
	}
