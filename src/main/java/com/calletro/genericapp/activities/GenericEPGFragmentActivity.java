/*
 * Hosts the EPG fragment obtained from GenericMainFragmentActivity and can pass an optional title
 * from the intent into both the activity title and the fragment's arguments. The fragment is added
 * to the frame only on first creation. Broker events go to the shared GenericBaseActivityBehaviour
 * handler, and the default banner is always requested.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseActivityBehaviour;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

public class GenericEPGFragmentActivity extends GenericBaseFragmentActivity implements IAPBrokerListener
{

  private static String TITLE_TEXT_KEY = "titlebar_text_key";
  /**
   * Public key under which the title is stored in the fragment's arguments.
   */
  public  static final String TITLE_ARGUMENT = "title";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Hiding status bar
    APUIUtils.hidingStatusBar(GenericEPGFragmentActivity.this);
    GenericAppUIUtil.setOrientation(GenericEPGFragmentActivity.this);

    // May be absent, because launchGenericEPGActivity puts the title only when it is non-empty.
    String titleKey = getIntent().getStringExtra(TITLE_TEXT_KEY);

    // Get EPG fragment
    Fragment fragment = GenericMainFragmentActivity.getEPGFragment();

    if (!StringUtil.isEmpty(titleKey)) {
      setTitle(titleKey);
      // The title is added to any arguments the fragment already has, so those are kept rather
      // than replaced.
      Bundle args = fragment.getArguments();
      if (args == null) {
        args = new Bundle();
      }

      args.putString(TITLE_ARGUMENT, titleKey);
      fragment.setArguments(args);
    }

    // On recreation the fragment manager restores the fragment, so it is added only the first
    // time.
    if (savedInstanceState == null) {
      FragmentManager sfm = getSupportFragmentManager();
      FragmentTransaction ft = sfm.beginTransaction();
      ft.add(R.id.generic_set_fragment_frame, fragment);
      ft.commit();
    }
  }

  @Override
  public int getFragmentContainerID()
  {
    return R.id.generic_set_fragment_frame;
  }

  @Override
  protected int getContentViewResourceId()
  {
    return R.layout.generic_set_layout;
  }


  @Override
  protected boolean shouldUseDefaultBanner()
  {
    // Always true, so the base class's default banner is used on this screen.
    return true;
  }

  @Override
  public void onBrokerEventOccurred(Integer eventId, Object parameters)
  {
    GenericBaseActivityBehaviour.handleBrokerEvents(this, eventId, parameters);
  }

  /**
   * An empty title is left out of the intent, which makes onCreate skip setting the title. From an
   * Activity the screen is started for a result with CATEGORY_REQUEST_CODE.
   */
  public static void launchGenericEPGActivity(Context context, String title)
  {
    Intent intent = new Intent(context, GenericEPGFragmentActivity.class);
    if (StringUtil.isNotEmpty(title))
    {
      intent.putExtra(TITLE_TEXT_KEY, title);
    }
    if (context instanceof Activity)
    {
      Activity activity = (Activity)context;

      activity.startActivityForResult(intent, UrlSchemeUtil.CATEGORY_REQUEST_CODE);
    }
    else
    {
      context.startActivity(intent);
    }
  }
}
