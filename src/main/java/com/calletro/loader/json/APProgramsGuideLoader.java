package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.DateUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a programs guide: a channel's programs of one day, or one page of the programs of a show
 * (or channel) from a given time on.
 */
public class APProgramsGuideLoader extends APLoader {

    protected APProgramsGuide programs_guide;

    /** Today's programs of the channel. */
    public APProgramsGuideLoader(AsyncTaskListener listener, String channelId, String accountId) {
        this(listener, channelId, accountId, new Date());
    }

    public APProgramsGuideLoader(AsyncTaskListener listener, String channelId, String accountId, Date date) {
        super(listener);
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        queryUrl = prepareQueryURL(getGuideUrl(accountId, "channels", channelId), params);
    }

    /**
     * @param page     1 for the first page; a page without programs is past the last one
     * @param byShow   true when id is a show's category id, false for a channel id
     */
    public APProgramsGuideLoader(AsyncTaskListener listener, String id, String accountId, int page, Date fromDate, boolean byShow) {
        super(listener);
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("page", String.valueOf(page));
        params.put("from_date", DateUtil.internetDF.format(fromDate));
        queryUrl = prepareQueryURL(getGuideUrl(accountId, byShow ? "shows" : "channels", id), params);
    }

    private static String getGuideUrl(String accountId, String owner, String ownerId) {
        return APLoaderRequestsHelper.getApiUrl("accounts", accountId, owner, ownerId, "programs_guide.json");
    }

    @Override
    public APProgramsGuide getBean() {
        return programs_guide;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        programs_guide = ((APProgramsGuideLoader) loader).programs_guide;
    }
}
