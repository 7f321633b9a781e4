/*
 * Recovers an APAtomEntry from the fragment's arguments and exposes it to subclasses through
 * mAtomEntry; onCreateView and onActivityCreated only delegate to Fragment. The static
 * isAudioEntry parses the same JSON form on its own and reports whether it describes audio.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.util.serialization.SerializationUtils;

public class GenericAtomEntryFragment  extends Fragment{

	public static final String TAG = GenericAtomEntryFragment.class.getSimpleName();
	protected APAtomEntry mAtomEntry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Arguments are read before super.onCreate, so mAtomEntry is set before any later subclass
		// code runs; with no arguments it stays null.
		Bundle args = getArguments();
		if (args != null){
			String atomEntryStringExtra = args
					.getString("gallery_entry_key");
			mAtomEntry = SerializationUtils.fromJson(atomEntryStringExtra,
					APAtomEntry.class);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Returns true only when the string parses to a non-null entry flagged as audio; a parse
	 * failure is logged and reported as false rather than thrown.
	 */
	public static boolean isAudioEntry(String galleryEntryObjString){
		try {
			APAtomEntry galleryEntryObject = SerializationUtils.fromJson(galleryEntryObjString, APAtomEntry.class);
			if(galleryEntryObject != null && galleryEntryObject.isAudio()){
				return true;
			} 
		} catch (Exception e) {
			Log.e(TAG,"Failed to parse isAudioEntry "+e.getMessage());
		}
		return false;
	}
	
}
