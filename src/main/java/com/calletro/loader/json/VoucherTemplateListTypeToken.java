/*
 * Captures List<APVoucherTemplateLoader> so a JSON array of voucher templates can be parsed into
 * loaders.
 */
package com.calletro.loader.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VoucherTemplateListTypeToken extends TypeToken<List<APVoucherTemplateLoader>>  {

    final APVoucherTemplateLoader loader;

    VoucherTemplateListTypeToken(APVoucherTemplateLoader loader) {
        this.loader = loader;
    }

}
