package com.calletro.util.ui;

import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Now and next programs of one channel: loads today's guide, reports the programs from the one
 * on air on (at most max), and reports again each time a program starts or ends. When the loaded
 * programs run out, the guide is loaded again; a fresh guide with nothing left is reported empty
 * and ends the loop.
 */
public class NextProgramHandler {

	public static final int STATE_LOADED = 0;
	public static final int STATE_PROGRAM_CHANGED = 1;

	/** Told when the guide load ends. */
	interface OnLoadFinishListener {
		void onLoadFinish();

		void onLoadFailed(Exception e);
	}

	public interface ProgramStateChangeListener {
		void onProgramStateChanged(int stateCode, List<APProgram> programs, String channelId, boolean isChannelChanged);
	}

	private final String channelId;
	private final int max;
	private final NextProgramMessageHandler messageHandler = new NextProgramMessageHandler(this);
	private ProgramStateChangeListener stateChangeListener;
	private List<APProgram> nextPrograms = new ArrayList<APProgram>();
	private boolean loaded;
	private boolean stopped;

	public NextProgramHandler(String channelId, int max) {
		this.channelId = channelId;
		this.max = max;
	}

	public void setStateChangeListener(ProgramStateChangeListener listener) {
		stateChangeListener = listener;
	}

	public void start() {
		stopped = false;
		new APProgramsGuideLoader(new ProgramsGuideListener(this, new NextProgramLoadListener(this)), channelId,
				AppData.getAPAccount().getId(), new Date()).loadBean();
	}

	/** Ends the reports until start is called again: the waiting change is dropped and a load under way reports nothing. */
	public void stop() {
		stopped = true;
		messageHandler.removeMessages(0);
	}

	/** Starts a stopped handler again; a running one carries on. */
	public void resume() {
		if (stopped) {
			start();
		}
	}

	void setLoaded() {
		loaded = true;
	}

	List<APProgram> getNextPrograms() {
		return nextPrograms;
	}

	void setNextPrograms(List<APProgram> programs) {
		nextPrograms = programs != null ? new ArrayList<APProgram>(programs) : new ArrayList<APProgram>();
	}

	/** Drops the ended programs, reports the rest and waits for the first one's next change. */
	void notifyAndLoop(List<APProgram> programs) {
		if (stopped) {
			return;
		}
		while (!programs.isEmpty() && DateUtil.getProgramState(programs.get(0)) == DateUtil.ProgramState.ENDED) {
			programs.remove(0);
		}
		if (programs.isEmpty() && !loaded) {
			// Past the last program: the guide is loaded again, reported as a fresh load.
			start();
			return;
		}
		if (stateChangeListener != null) {
			List<APProgram> shown = new ArrayList<APProgram>(programs.subList(0, Math.min(max, programs.size())));
			stateChangeListener.onProgramStateChanged(loaded ? STATE_LOADED : STATE_PROGRAM_CHANGED, shown, channelId, false);
		}
		loaded = false;
		if (programs.isEmpty()) {
			return;
		}
		// The next change: the first program's start while it is to come, else its end.
		APProgram first = programs.get(0);
		long change = DateUtil.getServerDateAsLong(DateUtil.getProgramState(first) == DateUtil.ProgramState.FUTURE
				? first.getStarts_at() : first.getEnds_at());
		if (change > 0) {
			messageHandler.sendEmptyMessageDelayed(0, Math.max(0, change - System.currentTimeMillis()));
		}
	}

	void iterate() {
		notifyAndLoop(nextPrograms);
	}
}
