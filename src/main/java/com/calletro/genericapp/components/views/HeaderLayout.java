/*
 * Shows a header bar above a component. Callers use `setData`, then `init` with a style name, then
 * `populateHeader`, as `GridLayout` does. `init` inflates the layout registered under that name in
 * `HeaderStyle.layouts`. `populateHeader` colors the header, sets its title and the tap-indicator
 * visibility, and then sets or clears a click handler. The click handler opens
 * `HeaderGenericActivity` for the component's data source.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.HeaderGenericActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.HeaderStyle;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class HeaderLayout extends RelativeLayout {

	private ComponentMetaData mHeaderMetaData;
	private ImageHolder headerHolder;

	private View headerView;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderLayout(Context context) {
		super(context);
	}

	public void setData(ComponentMetaData metaData, ImageHolder imageHolder) {
		mHeaderMetaData = metaData;
		headerHolder = imageHolder;
	}

	public void init(String layoutName) {
		int layoutId = OSUtil.getLayoutResourceIdentifier(HeaderStyle.layouts.get(layoutName));
		// Because `attachToRoot` is true, `inflate` returns this layout, so `headerView` is this
		// view and the inflated content is its first child.
		headerView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
	}

	public ComponentMetaData getmMetaData() {
		return mHeaderMetaData;
	}

	public ImageHolder getHeaderHolder() {
		return headerHolder;
	}

	public void populateHeader() {
		((ViewGroup) headerView).getChildAt(0).setBackgroundColor(getContext().getResources()
				.getColor(OSUtil.getColorResourceIdentifier(mHeaderMetaData.getHeader().getBackgroundColor())));

		// The header's own title wins when non-empty. Otherwise the holder's title is used.
		String primaryText = StringUtil.isEmpty(mHeaderMetaData.getHeader().getTitle()) ?
				headerHolder.getTitle() :  mHeaderMetaData.getHeader().getTitle();

		TextView primaryTextView = (TextView) headerView.findViewById(R.id.header_primary_text);

		if (primaryTextView != null) {
			// When the title is hidden, the text is cleared but the view stays in place.
			primaryTextView.setText(!mHeaderMetaData.getHeader().shouldShowTitle() ? null
					: primaryText);
		}

		ImageView tapIndicationImage = (ImageView) findViewById(R.id.tap_indication_image);

		if (tapIndicationImage != null) {
			if (mHeaderMetaData.getHeader().shouldShowActionImage()) {
				tapIndicationImage.setVisibility(VISIBLE);
			}
			else {
				tapIndicationImage.setVisibility(GONE);
			}
		}

		setClickListener();
	}

	private void setClickListener() {
		if (mHeaderMetaData.getHeader().isClickable()) {
			headerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeaderGenericActivity.launchHeaderActivity(
							getContext(),
							mHeaderMetaData.getDataSourceId(),
							mHeaderMetaData.getSourceType()
							);

				}
			});

		}
		else {
			// Clears any earlier listener, so a header that is no longer clickable stops launching
			// the activity.
			headerView.setOnClickListener(null);
		}

	}

}
