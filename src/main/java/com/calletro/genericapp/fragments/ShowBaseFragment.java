/*
 * Builds a show's page in steps driven by ShowLoader callbacks. onCreateView starts loading the
 * show. onShowContentLoaded then fills the header, builds the section selector and starts the
 * loads for activities and scheduled programs, and each activity category is then loaded as a
 * sub-category. Those callbacks add the schedule text and the extra sections. Each callback checks
 * isAdded, since it may arrive after the fragment has left its activity. mSections is created in
 * onShowContentLoaded and grown later in onSubCategoryLoaded, so that order of callbacks is
 * needed.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.components.styles.ListStyle;
import com.calletro.genericapp.components.styles.SelectorlStyle;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.components.views.StickySelectorLayout;
import com.calletro.genericapp.loaders.ShowLoader;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * A show's screen: a header with the show's name and image over a sticky section chooser with
 * one section per season (or the show itself when it has no seasons). Loads through ShowLoader
 * and tells a ShowComponentActivity host when the show and its activities are loaded. The show's
 * schedule is listed under its name, and each category of its activities becomes one more section.
 */
public class ShowBaseFragment extends Fragment {

    /**
     * Argument keys, as GenericFragmentUtil.getShowFragment writes them.
     */
    public static final String SHOW_ID = "show_id";
    public static final String SHOW_NAME = "show_name";

    /**
     * Protected so that subclasses can reach the same loader.
     */
    protected ShowLoader mLoader;
    private View mHeader;
    private StickySelectorLayout mSelector;
    private ComponentMetaData mSections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_fragment_layout, container, false);
        mHeader = view.findViewById(R.id.show_header);
        mSelector = (StickySelectorLayout) view.findViewById(R.id.show_sticky_selector);
        // The show name is known before loading, so the selector gets it now. The header title
        // waits for the loaded category.
        mSelector.setParentName(getArguments().getString(SHOW_NAME));
        mLoader = new ShowLoader(this, getArguments().getString(SHOW_ID));
        mLoader.loadShowContent();
        return view;
    }

    /**
     * Fills the header and the sections, then loads the show's activities.
     */
    public void onShowContentLoaded(APCategory category) {
        if (!isAdded()) {
            return;
        }
        ((TextView) mHeader.findViewById(R.id.show_header_title)).setText(category.getName());
        ComponentsUtil.loadBackgroundImage(category.getImage_json("image_base"), (ImageView) mHeader.findViewById(R.id.show_header_image));

        // Must be set before the activities load starts below, because each sub-category result
        // appends to it.
        mSections = createSectionsMetaData(category);
        mSelector.init(mSections);
        mSelector.load();
        // Posted, so the header is handed to the selector only after the current main-thread pass,
        // which has just set its title and image, is done.
        mHeader.post(new Runnable() {
            @Override
            public void run() {
                mSelector.addHeader(mHeader);
            }
        });

        if (getActivity() instanceof ShowComponentActivity) {
            ((ShowComponentActivity) getActivity()).onShowContentLoaded(category);
        }
        // Started only now, after the sections exist.
        mLoader.loadShowActivities();
        mLoader.loadScheduledPrograms(null, false);
    }

    /**
     * Loads each category of the show's activities, which then becomes a section.
     */
    public void onShowActivitiesLoaded(APCategory activitiesCategory) {
        // The host is told only while the fragment is attached. The sub-category loads still
        // start, and onSubCategoryLoaded drops their results if the fragment is detached.
        if (isAdded() && getActivity() instanceof ShowComponentActivity) {
            ((ShowComponentActivity) getActivity()).onShowActivitiesLoaded(activitiesCategory);
        }
        if (activitiesCategory != null && activitiesCategory.getChildren() != null) {
            for (APCategory activity : activitiesCategory.getChildren()) {
                // One load per activity category. Each result arrives in onSubCategoryLoaded and
                // appends one section, in the order the results come back.
                mLoader.loadSubCategory(activity.getId());
            }
        }
    }

    public void onSubCategoryLoaded(APCategory category) {
        if (isAdded()) {
            // Appends to the same metadata object the selector was initialised with.
            mSections.addComponent(createSection(category));
        }
    }

    /**
     * Lists the show's broadcasts from today on, one line each, under its name.
     */
    public void onScheduledProgramsLoaded(List<APProgram> programs) {
        if (!isAdded()) {
            return;
        }
        StringBuilder schedule = new StringBuilder();
        for (ImageLoader.ImageHolder program : ImageHoldersUtil.createProgramsHolders(programs, null, "")) {
            // Lines are joined with "\n" and no trailing break, so three programs give "a\nb\nc".
            // Each line is the holder's "cell program time" extension.
            schedule.append(schedule.length() > 0 ? "\n" : "").append(program.getExtension("cell program time"));
        }
        TextView scheduleView = (TextView) mHeader.findViewById(R.id.show_header_schedule);
        scheduleView.setText(schedule);
        // With no programs the text is empty and the row is hidden.
        scheduleView.setVisibility(schedule.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private ComponentMetaData createSectionsMetaData(APCategory show) {
        ComponentMetaData sections = new ComponentMetaData(ComponentMetaData.ComponentType.SELECTOR);
        sections.setComponentStyle(new ComponentStyle(SelectorlStyle.LayoutType.SELECTOR_STICKY.name(), ComponentStyle.CellLayout.FULL_IMAGE_01));
        List<APCategory> seasons = new ArrayList<APCategory>();
        // A show with three seasons gives three sections. A show whose child list is null or empty
        // gives one section for the show itself.
        if (show.getChildren() != null && !show.getChildren().isEmpty()) {
            seasons.addAll(show.getChildren());
        } else {
            seasons.add(show);
        }
        for (APCategory season : seasons) {
            sections.addComponent(createSection(season));
        }
        return sections;
    }

    private ComponentMetaData createSection(APCategory category) {
        ComponentMetaData section = new ComponentMetaData(ComponentMetaData.ComponentType.LIST);
        section.setComponentStyle(new ComponentStyle(ListStyle.LayoutType.LIST_01.name(), ComponentStyle.CellLayout.FULL_IMAGE_01));
        // Each section lists the contents of its category, looked up by id, under the category's
        // name.
        section.setSourceType(ComponentMetaData.DataSourceType.CATEGORY);
        section.setDataSourceId(category.getId());
        section.setTitle(category.getName());
        section.setCellAspectRatio(-1);
        return section;
    }
}
