/*
 * Gson type token that keeps the ArrayList element type through erasure.
 */
package com.calletro.util;

import com.calletro.loader.image.ImageLoader;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ImageHolderListType extends TypeToken<ArrayList<ImageLoader.ImageHolder>> {
}
