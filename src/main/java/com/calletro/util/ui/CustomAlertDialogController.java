/*
 * A dialog creates a controller with its DialogInterface and Window, fills it through the setters
 * or through AlertParams.apply, and then calls installContent. installContent sets the layout,
 * fills the title, message, custom view, list and buttons, and hides whatever was left empty. Each
 * button listener is stored as a Message on a main-looper Handler, and the three buttons share one
 * AlertButtonClickListener. handleMessage either dismisses the DialogInterface in msg.obj or calls
 * the OnClickListener in msg.obj with msg.what as the button id.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calletro.util.OSUtil;

/**
 * Builds the content of a custom alert dialog's window from the app's own layout
 * "custom_alert_dialog": title, message or custom view, an item list (plain, single or multi
 * choice, from an array, an adapter or a cursor) and up to three buttons. A button's listener
 * runs, then the dialog is dismissed.
 */
public class CustomAlertDialogController {

	/**
	 * The platform button ids are negative (-1, -2, -3), so 1 cannot be mistaken for a button
	 * message.
	 */
	static final int MSG_DISMISS_DIALOG = 1;

	final DialogInterface mDialogInterface;
	final Handler mHandler;
	private final Window mWindow;

	private CharSequence mTitle;
	private CharSequence mMessage;
	private View mView;
	private ListView mListView;
	private ListAdapter mAdapter;
	/**
	 * -1 means that no list item is preselected.
	 */
	private int mCheckedItem = -1;

	Button mButton1;
	Button mButton2;
	Button mButton3;
	private CharSequence mButton1Text;
	private CharSequence mButton2Text;
	private CharSequence mButton3Text;
	Message mButton1Message;
	Message mButton2Message;
	Message mButton3Message;

	public CustomAlertDialogController(DialogInterface di, Window window) {
		mDialogInterface = di;
		mWindow = window;
		// Bound to the main looper, so listeners and the dismiss run on the UI thread whichever
		// thread sends the message.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_DISMISS_DIALOG) {
					((DialogInterface) msg.obj).dismiss();
				} else {
					((DialogInterface.OnClickListener) msg.obj).onClick(mDialogInterface, msg.what);
				}
			}
		};
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	public void setMessage(CharSequence message) {
		mMessage = message;
	}

	public void setView(View view) {
		mView = view;
	}

	/** whichButton: DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		// what carries the button id and obj the listener. A null listener gives a null message,
		// and the button still shows when it has text.
		Message msg = listener == null ? null : mHandler.obtainMessage(whichButton, listener);
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				mButton1Text = text;
				mButton1Message = msg;
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				mButton2Text = text;
				mButton2Message = msg;
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				mButton3Text = text;
				mButton3Message = msg;
				break;
			default:
				// Any other id throws before any text or message is stored.
				throw new IllegalArgumentException("Button does not exist");
		}
	}

	public ListView getListView() {
		return mListView;
	}

	/** Puts the content into the window; call it from the dialog's onCreate. */
	public void installContent() {
		// requestFeature must come before setContentView; the platform rejects it once content has
		// been added.
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mWindow.setContentView(OSUtil.getLayoutResourceIdentifier("custom_alert_dialog"));
		setText("alertTitle", mTitle);
		setText("message", mMessage);
		FrameLayout custom = (FrameLayout) mWindow.findViewById(OSUtil.getResourceId("custom"));
		if (mView != null) {
			custom.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			custom.setVisibility(View.GONE);
		}
		// Present only when AlertParams built a list; it is appended as the last child of
		// contentPanel.
		if (mListView != null) {
			ViewGroup content = (ViewGroup) mWindow.findViewById(OSUtil.getResourceId("contentPanel"));
			content.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mListView.setAdapter(mAdapter);
			// With a checked item of 2, row 2 is marked checked and the list scrolls to it.
			if (mCheckedItem > -1) {
				mListView.setItemChecked(mCheckedItem, true);
				mListView.setSelection(mCheckedItem);
			}
		}
		AlertButtonClickListener buttonListener = new AlertButtonClickListener(this);
		mButton1 = setUpButton("button1", mButton1Text, buttonListener);
		mButton2 = setUpButton("button2", mButton2Text, buttonListener);
		mButton3 = setUpButton("button3", mButton3Text, buttonListener);
	}

	private void setText(String id, CharSequence text) {
		TextView view = (TextView) mWindow.findViewById(OSUtil.getResourceId(id));
		view.setText(text);
		// Null or empty text hides the view.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private Button setUpButton(String id, CharSequence text, View.OnClickListener listener) {
		Button button = (Button) mWindow.findViewById(OSUtil.getResourceId(id));
		button.setOnClickListener(listener);
		button.setText(text);
		// A button without text is hidden, so a dialog with only a positive button shows button1
		// alone.
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return button;
	}

	/** What a builder collects, applied to a controller when the dialog is made. */
	public static class AlertParams {
		public final Context mContext;
		public final LayoutInflater mInflater;
		public CharSequence mTitle;
		public CharSequence mMessage;
		public View mView;
		public CharSequence mPositiveButtonText;
		public DialogInterface.OnClickListener mPositiveButtonListener;
		public CharSequence mNegativeButtonText;
		public DialogInterface.OnClickListener mNegativeButtonListener;
		public CharSequence mNeutralButtonText;
		public DialogInterface.OnClickListener mNeutralButtonListener;
		public CharSequence[] mItems;
		public ListAdapter mAdapter;
		public Cursor mCursor;
		public String mLabelColumn;
		public String mIsCheckedColumn;
		public DialogInterface.OnClickListener mOnClickListener;
		public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
		public boolean[] mCheckedItems;
		public boolean mIsMultiChoice;
		public boolean mIsSingleChoice;
		public int mCheckedItem = -1;

		public AlertParams(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Only buttons whose text is non-null are set; a listener given without text is ignored.
		 */
		public void apply(CustomAlertDialogController dialog) {
			dialog.setTitle(mTitle);
			dialog.setMessage(mMessage);
			dialog.setView(mView);
			if (mPositiveButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
			}
			if (mNegativeButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
			}
			if (mNeutralButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
			}
			// A list is built only when at least one item source is set.
			if (mItems != null || mCursor != null || mAdapter != null) {
				createListView(dialog);
			}
		}

		/**
		 * Multi-choice takes precedence over single choice. In multi-choice mode the items or the
		 * cursor are used and mAdapter is ignored. Otherwise the cursor comes first, then
		 * mAdapter, then mItems.
		 */
		private void createListView(CustomAlertDialogController dialog) {
			ListView listView = new ListView(mContext);
			int text1 = OSUtil.getResourceId("text1");
			ListAdapter adapter;
			if (mIsMultiChoice) {
				adapter = mCursor == null
						? new AlertListAdapter(this, mContext, OSUtil.getLayoutResourceIdentifier("select_dialog_multichoice"), text1, mItems, listView)
						: new AlertCursorAdapter(this, mContext, mCursor, false, listView);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			} else {
				int layout = OSUtil.getLayoutResourceIdentifier(mIsSingleChoice ? "select_dialog_singlechoice" : "select_dialog_item");
				if (mCursor != null) {
					// Flags 0 registers no automatic requery or content observer on the cursor.
					adapter = new SimpleCursorAdapter(mContext, layout, mCursor, new String[]{mLabelColumn}, new int[]{text1}, 0);
				} else if (mAdapter != null) {
					adapter = mAdapter;
				} else {
					adapter = new ArrayAdapter<CharSequence>(mContext, layout, text1, mItems);
				}
				if (mIsSingleChoice) {
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
			}
			// mOnClickListener takes precedence over the checkbox listener; with neither set, item
			// clicks do nothing.
			if (mOnClickListener != null) {
				listView.setOnItemClickListener(new AlertItemClickListener(this, dialog));
			} else if (mOnCheckboxClickListener != null) {
				listView.setOnItemClickListener(new AlertCheckboxItemClickListener(this, listView, dialog));
			}
			// Writes the controller's private fields directly; installContent attaches the list
			// and adapter later.
			dialog.mAdapter = adapter;
			dialog.mCheckedItem = mCheckedItem;
			dialog.mListView = listView;
		}
	}
}
