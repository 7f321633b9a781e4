/*
 * Shows one day's program guide for one channel as a list. When the view is first created it
 * requests the guide. When the guide arrives, it can drop programs that have already ended, builds
 * image holders and fills the list, then scrolls to the program for _startHour. Day offset and
 * channel id come from the arguments set by newInstance. The pager uses getListStartHour and
 * setListStartHour to carry the scroll hour from one day to the next.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.activities.APEpgActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;
import com.calletro.util.ui.ImageHolderBuilder.ReminderHandlerType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class APEpgPageFragment extends Fragment {
	/**
	 * Argument key for the day offset from today, where 0 is today.
	 */
	private static String DAY_INDEX_KEY = "day_index";

    /**
     * Null until the guide loads; the list is kept when the view is recreated, so onCreateView can
     * rebuild the view without loading again.
     */
    private List<APProgram> programs = null;
    
    private int channelId;

	public int listIndex = 0;

	public ListView list;
	public int _startHour = 0;
	int _day_index;
	Date _selectedDate;

    private String DO_NOT_SHOW_EPG_HISTORY = "do_not_show_epg_history";
    private String REMIANDER_HANDLE_TYPE = "reminder_handler_type";

    /**
     * Returns the first program in the latest start hour not after startHour, or 0 if none
     * qualifies. With starts at 6, 9 and 12 and startHour 10, the result is index 1. A later
     * program in the same hour does not replace an earlier one, because the hour must be strictly
     * greater.
     */
    private int getIndexFromStartHour(int startHour){
		
		int index = 0;
		int guideStartHour = 0;
		if(programs!=null)
		for (int i = 0; i < programs.size(); i++) {
			int hour = DateUtil.getOrderDate(programs.get(i).getStarts_at()).getHours();			
			if (startHour >= hour)
				
				if(guideStartHour<hour){
					index = i;
					guideStartHour = hour;
				}
		}
		return index;
		
	}
	/**
	 * Reverse of getIndexFromStartHour: returns the start hour of the program at index, or 0 when
	 * no guide is loaded or it is empty.
	 */
	private int getStartHourFromListIndex(int index){
		int startHour = 0;
		if(programs!=null && !programs.isEmpty()){
			startHour = DateUtil.getOrderDate(programs.get(index).getStarts_at()).getHours();			
		}
		return startHour;
	}
	/**
	 * Day and channel are passed as arguments because arguments are restored when the fragment is
	 * recreated.
	 */
	public static APEpgPageFragment newInstance(int day_index,int channelId) {		

		APEpgPageFragment fragment = new APEpgPageFragment();
		
		Bundle args = new Bundle();
		
		args.putInt(DAY_INDEX_KEY, day_index);
		args.putInt(APEpgActivity.CHANNEL_ID_KEY,channelId);
		
		fragment.setArguments(args);
		
		return fragment;
	}

	/**
	 * Applies only to today (day index 0) and removes every program whose end time has passed,
	 * keeping programs that are still running. The index advances only when nothing is removed, so
	 * the element that shifts into slot i is checked next.
	 */
	private void removeProgramsThatStartedBeforeCurrentTime(List<APProgram> programs) {	

		if (_day_index == 0) {
			for (int i = 0; i < programs.size(); ) {
				
				long currTime = System.currentTimeMillis();
				long programEndTime = DateUtil.getOrderDate(programs.get(i).getEnds_at()).getTime();
				if (currTime > programEndTime) {
					programs.remove(programs.get(i));
				} else {
					i++;
				}
			}
		}
	}
	
	private void updateEpgList() {
		
		// Needs both programs and list to be set; it is called after the guide loads, or when a
		// view is created and the guide is already loaded.
		ArrayList<ImageLoader.ImageHolder> programItems = ImageHolderBuilder.getProgramItemImageHolders(programs, getReminderType());
		
		ImageBaseAdapter.Mapper programsGuideFieldsMapper = new ImageBaseAdapter.Mapper("epg_program_list_item", OSUtil.getResourceId("program_image"));
		
		APEpgListAdapter adapter = createEpgListAdapter(getActivity(), programItems, programsGuideFieldsMapper);
		
		list.setAdapter(adapter);
		// Scrolls to the program for the hour carried over from another day's page.
		list.setSelection(getIndexFromStartHour(_startHour));
	}
	
	protected APEpgListAdapter createEpgListAdapter(Context context,List<ImageLoader.ImageHolder> images,ImageBaseAdapter.Mapper mapper){
		return new APEpgListAdapter(context, images, mapper); 
	}

	public int getChannelId() {
		return channelId;
	}
	
	/**
	 * Reads the first visible row, so it needs the view: list is null before onCreateView.
	 */
	public int getListStartHour(){
		System.out.println("ListView = " + (list == null ? "null" : "exists"));
		System.out.println("getListStartHour Hash = " + hashCode());
		return getStartHourFromListIndex(list.getFirstVisiblePosition());
	}

	/**
	 * Reads the reminder type from app properties: NONE and ALL select those types, and any other
	 * value or no value gives LIVE_ONLY.
	 */
	protected ReminderHandlerType getReminderType(){

		ReminderHandlerType type = ReminderHandlerType.LIVE_ONLY;
		String typeString = AppData.getProperty(REMIANDER_HANDLE_TYPE);
		if (typeString != null){
			if ("NONE".equals(typeString))
				type = ReminderHandlerType.NONE;
			else if ("ALL".equals(typeString))
				type = ReminderHandlerType.ALL;
		}
		return type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For day index 2, the date is two days after now, and its time of day stays the current
		// time.
		_day_index = getArguments().getInt(DAY_INDEX_KEY);

        Calendar epgDate = Calendar.getInstance(CustomApplication.getApplicationLocale());
		epgDate.add(Calendar.DATE, _day_index);

        _selectedDate = epgDate.getTime();

		// Without a channel argument the value is -1, and the channel falls back to the account's
		// first channel id, which must parse as an integer.
		channelId = getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY,-1);
		if(channelId==-1)
			channelId = Integer.valueOf(AppData.getAPAccount().getChannel_ids().get(0));
		else
			channelId = getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
		View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("epg_list"), container, false);		
        list = (ListView)view.findViewById(OSUtil.getResourceId("epg_list"));

		// The loader result arrives in ProgramsGuideListener, which fills this view's list.
		if(programs == null){
			ProgramsGuideListener listener = new ProgramsGuideListener();
			APProgramsGuideLoader programsGuideLoader = new APProgramsGuideLoader(listener,String.valueOf(getChannelId()), AppData.getAPAccount().getId(), _selectedDate);
			programsGuideLoader.loadBean();
		}
		else
			updateEpgList();
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * The list must already exist. The hour is also stored so that updateEpgList can apply it if
	 * the guide loads later.
	 */
	public void setListStartHour(int startHour) {
		list.setSelection(getIndexFromStartHour(startHour));
        _startHour = startHour;
	}

    private class ProgramsGuideListener implements AsyncTaskListener {

		public ProgramsGuideListener() {

		}

		public void onGuideLoaded(APProgramsGuide guide) {
			
			// Filtering happens before the list is stored, so the list and index lookups see only
			// the programs that remain.
			if (AppData.getBooleanProperty(DO_NOT_SHOW_EPG_HISTORY))
				removeProgramsThatStartedBeforeCurrentTime(guide.getPrograms());
			
			programs = guide.getPrograms();
			
			// Skips the list update while detached, because the adapter needs an Activity context;
			// the programs are still kept for the next onCreateView.
			if(getActivity() != null)
				updateEpgList();
		}

		@Override
		public void onTaskStart() {
			
		}

		@Override
		public void onTaskComplete(Object task_result) {
            APProgramsGuide programsGuide = (APProgramsGuide)task_result;
            onGuideLoaded(programsGuide);

		}

		/**
		 * Load failures are ignored and programs stays null, so the next onCreateView requests the
		 * guide again.
		 */
		@Override
		public void handleException(Exception exception) {
			
		}

    }
}
