/*
 * Supplies APDebugUtil.ThirdPartyServer as a Gson Type by subclassing TypeToken.
 */
package com.calletro.util;

import com.google.gson.reflect.TypeToken;

final class ThirdPartyServerTypeToken extends TypeToken<APDebugUtil.ThirdPartyServer>
{
}
