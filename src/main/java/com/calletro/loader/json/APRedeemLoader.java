/*
 * Loads the end-user profile from the account's redeem_code_templates endpoint. The constructor
 * builds and signs the URL, and handleLoadResult tags the parsed profile with the account id.
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

public class APRedeemLoader extends APLoader {

    public APEndUserProfile end_user_profile;
    public String accountId;

    private static final String REDEEM_CODE_TEMPLATES = "redeem_code_templates";

    /**
     * Template form of the same path; the constructor builds its URL with Uri.Builder instead.
     */
    public static final String REDEEM_URI = "v{{api_version}}/accounts/{{account_id}}/" + REDEEM_CODE_TEMPLATES;

    public APRedeemLoader(AsyncTaskListener listener, String accountId) {
		super(listener);

        this.accountId = accountId;

        Uri.Builder builder = new Uri.Builder();

        builder.scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12")
                .appendPath("accounts")
                .appendPath(accountId)
                .appendPath(REDEEM_CODE_TEMPLATES);

        queryUrl = builder.build().toString();

        APLogger.debug(TAG, "Url " + queryUrl);

        // Signed variant: the query string comes from APLoaderRequestsHelper.signRequestParams,
        // given null params and a null loader.
        queryUrl = APLoader.prepareQueryURL("APRedeemLoader", queryUrl, null, true,null);
	}

	@Override
	public APModel getBean() {
		return end_user_profile;
	}

    public String getRedeemURl(){
        return queryUrl;
    }

	/**
	 * The profile object is the one held by the parsed loader, so the account id set here also
	 * appears in the bean the listener receives.
	 */
	@Override
	protected void handleLoadResult(APLoader loader) {
        end_user_profile = (APEndUserProfile) loader.getBean();
        end_user_profile.setAccountId(accountId);
    }

}
