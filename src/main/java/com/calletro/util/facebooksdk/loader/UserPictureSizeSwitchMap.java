/*
 * Builds a table indexed by UserPictureSize ordinal, giving small 1, square 2 and large 3, with 0
 * for any other constant. Each entry sits in its own try, so a constant missing at run time leaves
 * only its slot at 0.
 */
package com.calletro.util.facebooksdk.loader;

class UserPictureSizeSwitchMap {
    static final int[] userPictureSizeSwitchMap;

    static {
        userPictureSizeSwitchMap = new int[APUserProfileRequest.UserPictureSize.values().length];
        try {
            userPictureSizeSwitchMap[APUserProfileRequest.UserPictureSize.small.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            userPictureSizeSwitchMap[APUserProfileRequest.UserPictureSize.square.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            userPictureSizeSwitchMap[APUserProfileRequest.UserPictureSize.large.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }

}
