/*
 * Loads the data a show screen needs and passes each result to the show fragment through its
 * callbacks. Show content, sub-categories and activities come from category loads keyed by the
 * configured account and broadcaster. Activities take two loads: first the shared activities
 * category, then the child tagged with this show. Scheduled programs are fetched page by page from
 * the programs guide until an empty page arrives. Every listener ignores failures, so after a
 * failed load the matching fragment callback is never called.
 */
package com.calletro.genericapp.loaders;

import com.calletro.genericapp.fragments.ShowBaseFragment;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowLoader {
    private ShowBaseFragment mFragment;
    private String mShowId;
    private ScheduledProgramsListener programsLoaderListener;
    
    public ShowLoader(ShowBaseFragment fragment, String showId) {
        mFragment = fragment;
        mShowId = showId;        
    }
    
    public void loadShowContent() {
        APCategoryLoader loader = new APCategoryLoader(new ShowContentListener(), mShowId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        loader.loadBean();
    }
    
    public void loadSubCategory(String categoryId) {
        APCategoryLoader loader = new APCategoryLoader(new SubCategoryListener(), categoryId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        loader.loadBean();
    }
    
    public void loadShowActivities() {
        String activitiesCatId = AppData.getProperty("all_shows_activities_category_id");
        // Without a configured activities category id, the fragment is told at once that there are
        // no activities.
        if (activitiesCatId == null) {
            mFragment.onShowActivitiesLoaded(null);
        } else {
            APCategoryLoader loader = new APCategoryLoader(new ShowActivitiesListener(), activitiesCatId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
            loader.loadBean();
        }
    }
    
    private void loadActivitiesCategory(String categoryId) {
        APCategoryLoader loader = new APCategoryLoader(new ActivitiesCategoryListener(), categoryId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        loader.loadBean();
    }
    
    public void loadScheduledPrograms(String channelId, boolean favorite){
        // The start time is captured once and reused by every page request, so all pages share the
        // same starting point.
        Date now = new Date(System.currentTimeMillis());
        programsLoaderListener = new ScheduledProgramsListener(now, channelId, favorite);
        
        APProgramsGuideLoader loader = new APProgramsGuideLoader(programsLoaderListener, mShowId, AppData.getProperty("accountId"), 1, now, true);
        loader.loadBean();
    }
    
    /**
     * Collects programs across the pages of one loadScheduledPrograms call; each call creates a
     * new listener with its own empty list and starts again at page 1.
     */
    private class ScheduledProgramsListener implements  AsyncTaskListener<APProgramsGuide>{
        List<APProgram> mCompleteProgramsList;
        private int mPageNumber;
        private Date  mFromDate;
        public ScheduledProgramsListener(Date fromDate, String channelId, boolean favorite) {
            mFromDate = fromDate;
            mCompleteProgramsList = new ArrayList<APProgram>();
            mPageNumber = 1;
        }

        @Override
        public void onTaskStart() {}

        @Override
        public void onTaskComplete(APProgramsGuide liveResourceGuide) {
            List<APProgram> ps = liveResourceGuide.getPrograms();
            // Each non-empty page is appended, and the next page is requested with this same
            // listener; the first empty page ends the chain. For example, pages of 10 and 4
            // programs followed by an empty third page deliver 14 programs after three requests.
            if (ps.size() != 0){
                mCompleteProgramsList.addAll(ps);
                mPageNumber++;
                APProgramsGuideLoader loader = new APProgramsGuideLoader(this, mShowId, AppData.getProperty("accountId"), mPageNumber, mFromDate, true);
                loader.loadBean();
            } else {
                mFragment.onScheduledProgramsLoaded(mCompleteProgramsList);
            }
        }

        @Override
        public void handleException(Exception exception) { }
        
    }
    
    private class ShowActivitiesListener implements AsyncTaskListener<APCategory> {

        @Override
        public void onTaskStart() {}

        @Override
        public void onTaskComplete(APCategory result) {
            boolean found = false;
            // Only the first child whose ui tag equals the show id is used; with no children or no
            // match, the fragment receives null.
            if (result.getChildren() != null)
            for (APCategory category : result.getChildren()) {
                if (mShowId.equals(category.getUi_tag())) {
                    found = true;
                    loadActivitiesCategory(category.getId());
                    break;
                }
            }
            
            if (!found) {
                mFragment.onShowActivitiesLoaded(null);
            }
        }

        @Override
        public void handleException(Exception exception) {}
    }
    
    private class ActivitiesCategoryListener implements AsyncTaskListener<APCategory> {

        @Override
        public void onTaskStart() {}

        @Override
        public void onTaskComplete(APCategory result) {
            // Delivers the show's own activities category, the second step of loadShowActivities.
            mFragment.onShowActivitiesLoaded(result);
        }

        @Override
        public void handleException(Exception exception) {}
        
    }
    
    private class SubCategoryListener implements AsyncTaskListener<APCategory> {

        @Override
        public void onTaskStart() {}

        @Override
        public void onTaskComplete(APCategory category) {
            mFragment.onSubCategoryLoaded(category);
        }

        @Override
        public void handleException(Exception exception) {}
    }

    private class ShowContentListener implements AsyncTaskListener<APCategory> {

        @Override
        public void onTaskStart() {}

        @Override
        public void onTaskComplete(APCategory category) {
            // Content means at least one child category or at least one VOD item; null lists and
            // empty lists both count as no content.
            if ((category.getChildren() != null && category.getChildren().size() > 0) ||
                (category.getVod_items() != null && category.getVod_items().size() > 0)) {
                mFragment.onShowContentLoaded(category);
            } else {
                // no content: close the screen
                if (mFragment.isAdded()) {
                    // The isAdded check guards this call, since getActivity returns null while the
                    // fragment is not attached.
                    mFragment.getActivity().finish();
                }
            }
        }

        @Override
        public void handleException(Exception exception) {}
        
    }
}
