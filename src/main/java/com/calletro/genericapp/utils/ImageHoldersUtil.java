/*
 * Turns content models (categories, VOD items, programs, item lists, collections, atom feed
 * entries, broadcasters and list headers) into ImageLoader.ImageHolder objects that list cells can
 * render. Each holder carries a main image URL plus string extensions under fixed key names such
 * as "cell type", and usually the source model under "model_key". Which image_json keys to read
 * comes from the private ImageKeys helper: from component metadata when it is given, otherwise
 * from the first three variable arguments. Program and category main images fall back through a
 * chain of image keys, and program images then fall back to the show category and the channel,
 * whose objects are found in the AppData account. The static readers (isFutureProgram, getCellType
 * and the like) parse extensions written by these builders, so key strings must stay identical on
 * both sides.
 */
package com.calletro.genericapp.utils;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.components.model.ComponentHeaderMetaData;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.model.APItemListCollection;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.BroadcastersUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageHoldersUtil {

    /**
     * Tagging the bare-URL holder with a cell type lets code that reads "cell type" handle it like
     * the model-based holders.
     */
    public static ImageLoader.ImageHolder createImageHolder(String url) {
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(url);
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.NONE.toString());
        return imageHolder;
    }

    /**
     * The instanceof tests run in order and the first match wins; a model of none of these types,
     * or a null model, makes every test false and the method returns null.
     */
    public static ImageLoader.ImageHolder createImageHolder(Collectable model, ComponentMetaData metaData, String... arguments) {

        ImageLoader.ImageHolder imageHolder = null;
        if(model instanceof APCategory) {
            imageHolder = createCategoryHolder((APCategory) model, metaData, arguments);
        }
        else if(model instanceof APVodItem) {
            imageHolder = createVodHolder((APVodItem) model, metaData, arguments);
        }
        else if (model instanceof APProgram) {
            imageHolder = createProgramHolder((APProgram) model, metaData, arguments);
        } else if (model instanceof APItemListCollection) {
            imageHolder = createItemListHolder((APItemListCollection) model, metaData, arguments);
        }
        else if (model instanceof APCollection) {
            imageHolder = createCollectionHolder((APCollection) model);
        }
        return imageHolder;
    }

    /**
     * Builds one holder per result, keeping the results' order; a null collection gives an empty
     * list, and a result of an unhandled type adds a null entry.
     */
    public static List<ImageLoader.ImageHolder> createCollectionImageHolders(APCollection apCollection, ComponentMetaData metaData, String... arguments) {

        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();
        if (apCollection != null) {
            for (Collectable collectable : apCollection.getResults()) {
                imageHolders.add(createImageHolder(collectable, metaData, arguments));
            }
        }

        return imageHolders;
    }

    /**
     * Passes one empty argument, so with null metadata ImageKeys takes "" as the holder key
     * (arguments.length is 1), and each builder's argument map gets a single entry keyed "".
     */
    public static List<ImageLoader.ImageHolder> createCollectionImageHolders(APCollection apCollection) {
        return createCollectionImageHolders(apCollection, null, "");
    }

    /**
     * A null list gives an empty list; otherwise one holder per program, in list order.
     */
    public static List<ImageLoader.ImageHolder> createProgramsHolders(List<APProgram> apPrograms, ComponentMetaData metaData, String... arguments) {
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

        if (apPrograms != null) {
            for (APProgram apProgram : apPrograms) {
                imageHolders.add(createProgramHolder(apProgram, metaData, arguments));
            }
        }

        return imageHolders;
    }

    /**
     * Unlike the VOD and category builders, both the argument map and the main URL go through
     * getProgramImageUrl's fallback chain, while the second and third URLs are raw image_json
     * lookups with no fallback.
     */
    public static ImageLoader.ImageHolder createProgramHolder(APProgram apProgram, ComponentMetaData metaData, String... arguments) {

        // Maps each requested key to a resolved URL; for arguments ["wide","square"] the map holds
        // two entries, each the preferred image or the first fallback found, and it is stored as
        // JSON under "images_json_list_key".
        Map<String, String> imagesJsonMap = new HashMap<>();
        for(int index = 0; index < arguments.length; index++) {
            imagesJsonMap.put(arguments[index], getProgramImageUrl(apProgram, arguments[index], false));
        }

        // Non-null metadata decides the keys and the arguments are then ignored for them; with
        // null metadata, arguments[0..2] become the main, second and third keys.
        ImageKeys currentImageKeys = ImageKeys.getImageKeys(metaData, GenericAppConstants.CellItemType.PROGRAM, arguments);
        final String mainImageUrl = getProgramImageUrl(apProgram, currentImageKeys.holderImageKey, false);
        final String cellSecondImageUrl = apProgram.getImage_json(currentImageKeys.secondImageKey);
        final String cellThirdImageUrl = apProgram.getImage_json(currentImageKeys.thirdImageKey);

        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(apProgram.getName(), apProgram.getId(), mainImageUrl);
        imageHolder.setExtension("cell_second_image_url", cellSecondImageUrl);
        imageHolder.setExtension("cell_third_image_url", cellThirdImageUrl);
        imageHolder.setExtension("images_json_hashmap_key", apProgram.getImages_json());
        imageHolder.setExtension("images_json_list_key", SerializationUtils.toJson(imagesJsonMap));
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.PROGRAM.name());
        imageHolder.setExtension("cell promotion", apProgram.getPromotionName());
        imageHolder.setExtension("cell subpromotion", apProgram.getSubPromotionName());
        imageHolder.setExtension("cell program start", apProgram.getStarts_at());
        imageHolder.setExtension("cell program end", apProgram.getEnds_at());
        // The time string and the state below each call DateUtil.getProgramState separately, so
        // both reflect the clock at build time and go stale as the program airs.
        imageHolder.setExtension("cell program time", createBroadcastTimeString(apProgram));
        // The stored text is what isFutureProgram and isProgramOnAir compare against, so it must
        // stay the enum's toString form.
        imageHolder.setExtension("cell program state", getProgramState(apProgram).toString());
        imageHolder.setExtension("cell description", apProgram.getDescription());
        // With true, the program's channel id is resolved to an APChannel and its
        // "channel_logo_thumbnail" image is used; no channel found gives null.
        imageHolder.setExtension("top level category logo image", getChannelLogoURL(apProgram.getChannel_id(), true));
        imageHolder.setExtension("cell program is set as live", apProgram.getIs_live());
        imageHolder.setExtension("cell program channel id", apProgram.getChannel_id());
        imageHolder.setExtension("generic cms color", apProgram.getColor());
        // This builder always marks the image as the program's own, written as the string "false".
        imageHolder.setExtension("is_program_image_the_channel_image", Boolean.toString(false));
        imageHolder.setExtension("program_item_should_play", AppData.getProperty("alarmManegerNotificationToPlayChannel"));
        imageHolder.setExtension("program_item_channel_id", apProgram.getChannel_id());

        // The embedded show category, when present, supplies show id and name; otherwise the
        // program's flat show fields are used.
        if (apProgram.getShowCategory() != null) {
            imageHolder.setExtension("cell show id", apProgram.getShowCategory().getId());
            imageHolder.setExtension("cell show name", apProgram.getShowCategory().getName());
        } else {
            imageHolder.setExtension("cell show id", apProgram.getShow_Category_Id());
            imageHolder.setExtension("cell show name", apProgram.getShow_name());
        }

        // The program's own "icon_1" is tried first; getProgramLogoUrl only searches further when
        // it is empty.
        imageHolder.setExtension("icon logo image", getProgramLogoUrl(apProgram.getChannel_id(), apProgram.getShowCategory(), apProgram.getImage_json("icon_1")));

        imageHolder.setSerializable("model_key", apProgram);
        return imageHolder;
    }

    /**
     * Resolution order: the preferred key (skipped when the key is empty), then "image_base",
     * "large_thumbnail" and "program_image_thumbnail" on the program, then the show category, then
     * the channel; the result is "" when nothing is found.
     */
    private static String getProgramImageUrl(APProgram apProgram, String prefferedImageType, boolean forBackgroundImage) {
        String programImageUrl = "";

        if (StringUtil.isNotEmpty(prefferedImageType)) {
            programImageUrl = apProgram.getImage_json(prefferedImageType);
        }

        // Generic program keys are consulted only when the preferred image is missing, so a found
        // preferred image is never replaced.
        if(StringUtil.isEmpty(programImageUrl)) {
            if (!StringUtil.isEmpty(apProgram.getImage_json("image_base"))) {
                programImageUrl = apProgram.getImage_json("image_base");
            } else if (!StringUtil.isEmpty(apProgram.getImage_json("large_thumbnail"))) {
                programImageUrl = apProgram.getImage_json("large_thumbnail");
            } else if (!StringUtil.isEmpty(apProgram.getImage_json("program_image_thumbnail"))) {
                programImageUrl = apProgram.getImage_json("program_image_thumbnail");
            }

            // The category step runs getCategoryImageUrl with the same preferred key, so it tries
            // that key, then "image_base", then "large_thumbnail" on the show category.
            if (StringUtil.isEmpty(programImageUrl)) {
                // Try to get image from category
                if (apProgram.getShowCategory() != null) {
                    programImageUrl = getCategoryImageUrl(apProgram.getShowCategory(), prefferedImageType);
                }

                // Failed to find program image. Try to get channel image.
                if (StringUtil.isEmpty(programImageUrl))  {
                    // Last resort: the channel matched by id, tried with the preferred key,
                    // "image_base", then "channel_smartphone_epg"; an unknown channel id leaves
                    // "".
                    programImageUrl = getChannelImageUrl(apProgram.getChannel_id(), prefferedImageType);
                }

            }
        }

        return programImageUrl;
    }

    /**
     * All three URLs and the argument map are raw image_json lookups, so a missing key yields
     * whatever getImage_json returns, with no fallback chain.
     */
    public static ImageLoader.ImageHolder createVodHolder(APVodItem vodItem, ComponentMetaData metaData, String... arguments) {

        ImageKeys currentImageKeys = ImageKeys.getImageKeys(metaData, GenericAppConstants.CellItemType.VOD, arguments);
        final String cellImageUrl = vodItem.getImage_json(currentImageKeys.holderImageKey);
        final String cellSecondImageUrl = vodItem.getImage_json(currentImageKeys.secondImageKey);
        final String cellThirdImageUrl = vodItem.getImage_json(currentImageKeys.thirdImageKey);

        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(vodItem.getName(), vodItem.getId(), cellImageUrl);
        imageHolder.setExtension("cell_second_image_url", cellSecondImageUrl);
        imageHolder.setExtension("cell_third_image_url", cellThirdImageUrl);

        Map<String, String> imagesJsonMap = new HashMap<>();
        for(int index = 0; index < arguments.length; index++) {
            imagesJsonMap.put(arguments[index], vodItem.getImage_json(arguments[index]));
        }

        imageHolder.setExtension("images_json_list_key", SerializationUtils.toJson(imagesJsonMap));
        imageHolder.setExtension("images_json_hashmap_key", vodItem.getImages_json());
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.VOD.name());
        imageHolder.setExtension("cell promotion", vodItem.getPromotionName());
        imageHolder.setExtension("cell subpromotion", vodItem.getSubPromotionName());
        imageHolder.setExtension("cell show name", vodItem.getShow_name());
        imageHolder.setExtension("cell description", vodItem.getDescription());
        imageHolder.setExtension("cell Season Name", vodItem.getSeason_name());
        imageHolder.setExtension("cell show id", vodItem.getShow_category_id());
        imageHolder.setExtension("cell parent category id", vodItem.getCategory_id());
        imageHolder.setExtension("cell top level category id", vodItem.getTopLevelCategoryId());
        imageHolder.setExtension("cell top level category name", TopLevelCategoryUtils.getTopLevelCategoryName(vodItem.getTopLevelCategoryId()));
        // With false, the top level category id is passed straight to TopLevelCategoryUtils rather
        // than resolved as a channel.
        imageHolder.setExtension("top level category logo image", getChannelLogoURL(vodItem.getTopLevelCategoryId(), false));
        imageHolder.setExtension("cell season category id", vodItem.getSeason_category_id());
        imageHolder.setExtension("vod_external_id_key", vodItem.getExternal_id());
        imageHolder.setExtension("generic cms color", vodItem.getColor());
        // Uses the item's "icon_1" when non-empty, else the top level category's "icon_1" image.
        imageHolder.setExtension("icon logo image", getModelLogoUrl(vodItem.getTopLevelCategoryId(), vodItem.getImage_json("icon_1")));
        // True only for a free item in an app that is not free overall; a free item in a free app
        // gives "false", so no free badge shows when everything is free.
        imageHolder.setExtension("vod_free_indicator_key", String.valueOf(vodItem.isFree() && !AppData.isApplicationFree()));
        imageHolder.setSerializable("model_key", vodItem);

        return imageHolder;
    }

    /**
     * The cell type is settled before the image keys because ComponentsUtil picks keys per cell
     * type; an atom category wins over a link when both flags hold, and both paths read getLink(),
     * so such categories need a link object.
     */
    public static ImageLoader.ImageHolder createCategoryHolder(APCategory category, ComponentMetaData metaData, String... arguments) {

        // The URL starts null and is set only after the cell type and its image keys are known.
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(category.getName(), category.getId(), null);
        GenericAppConstants.CellItemType cellItemType;

        if (category.isLink() || category.isAtomCategory()) {
            if (category.isAtomCategory()) {
                cellItemType = GenericAppConstants.CellItemType.ATOM_FEED;
            }
            else {
                cellItemType = GenericAppConstants.CellItemType.LINK;
            }
            imageHolder.setExtension("cell link url type", category.getLink().getUrl());
            imageHolder.setExtension("cell link orientation", category.getLink().getOrientation().toString());
            imageHolder.setExtension("is_zoom_enabled", Boolean.toString(category.getLink().isZoomEnabled()));
        }
        else if (category.isShow()) {
            cellItemType = GenericAppConstants.CellItemType.SHOW;
        }
        else if (APCategory.Natures.TopLevel.name().equals(category.getNature().name())) {
            cellItemType = GenericAppConstants.CellItemType.TLC;
        } else {
            cellItemType = GenericAppConstants.CellItemType.SUBCATEGORY;
        }

        ImageKeys currentImageKeys = ImageKeys.getImageKeys(metaData, cellItemType, arguments);
        // The main image falls back from the preferred key to "image_base" then "large_thumbnail";
        // the second and third images do not fall back.
        String cellImageUrl = getCategoryImageUrl(category, currentImageKeys.holderImageKey);

        final String cellSecondImageUrl = category.getImage_json(currentImageKeys.secondImageKey);
        final String cellThirdImageUrl = category.getImage_json(currentImageKeys.thirdImageKey);

        imageHolder.setUrl(cellImageUrl);
        imageHolder.setExtension("cell_second_image_url", cellSecondImageUrl);
        imageHolder.setExtension("cell_third_image_url", cellThirdImageUrl);
        imageHolder.setExtension("cell type", cellItemType.name());

        // Argument map values here are raw lookups, unlike the program builder, which resolves
        // fallbacks for each argument.
        Map<String, String> imagesJsonMap = new HashMap<>();
        for(int index = 0; index < arguments.length; index++) {
            imagesJsonMap.put(arguments[index], category.getImage_json(arguments[index]));
        }

        imageHolder.setExtension("images_json_list_key", SerializationUtils.toJson(imagesJsonMap));
        imageHolder.setExtension("images_json_hashmap_key", category.getImages_json());
        imageHolder.setExtension("cell promotion", category.getPromotionName());
        imageHolder.setExtension("cell subpromotion", category.getSubPromotionName());
        imageHolder.setExtension("cell description", category.getDescription());

        // A category with no show category id uses its own id as the show id.
        imageHolder.setExtension("cell show id", category.getShowCategoryId() != null ? category.getShowCategoryId() : category.getId());
        imageHolder.setExtension("cell show name", category.getShowName());
        imageHolder.setExtension("cell top level category id", category.getTopLevelCategoryId());
        imageHolder.setExtension("cell top level category name", TopLevelCategoryUtils.getTopLevelCategoryName(category.getTopLevelCategoryId()));
        imageHolder.setExtension("top level category logo image", getChannelLogoURL(category.getTopLevelCategoryId(), false));
        imageHolder.setExtension("category_nature", category.getNature().name());
        imageHolder.setExtension("category ui_tag", category.getUi_tag());
        imageHolder.setExtension("generic cms color", category.getColor());

        // The banner id comes from a different category extension on tablets than on phones; the
        // cast assumes that extension holds a String.
        final String generic_banner_id =
                (String) category.getExtension(GenericAppConfigurationUtil.shouldUseTabletBehavior() ?
                        "banner_android_tablet" :
                        "banner_android_phone");

        imageHolder.setExtension("generic banner id",generic_banner_id);

        imageHolder.setExtension("icon logo image", getModelLogoUrl(category.getTopLevelCategoryId(), category.getImage_json("icon_1")));
        imageHolder.setExtension("urlscheme_0", (String)category.getExtension("urlscheme_0"));
        imageHolder.setExtension("urlscheme_1", (String)category.getExtension("urlscheme_1"));
        imageHolder.setExtension("urlscheme_2", (String)category.getExtension("urlscheme_2"));


        imageHolder.setSerializable("model_key", category);

        // The screen name extension is written only when metadata exists and its name is
        // non-empty; otherwise the holder has no such key.
        if (metaData != null && StringUtil.isNotEmpty(metaData.getAnalyticsScreenName())) {
            imageHolder.setExtension("analytics_screen_name", metaData.getAnalyticsScreenName());
        }

        return imageHolder;
    }

    /**
     * Priority is children, then the category itself for link or atom categories, then its VOD
     * items; a non-null but empty children list returns an empty list, so a category with no
     * children and three VOD items yields zero holders.
     */
    public static List<ImageLoader.ImageHolder> createCategoryImageHolders(APCategory category, ComponentMetaData metaData, String... arguments) {
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

        if (category.getChildren() != null) {
            for (APCategory innerCategory : category.getChildren()) {
                imageHolders.add(createCategoryHolder(innerCategory, metaData, arguments));
            }
        } else if (category.isLink() || category.isAtomCategory()) {
            imageHolders.add(createCategoryHolder(category, metaData, arguments));
        } else if (category.getVod_items() != null && category.getVod_items().size() > 0) {
            for (APVodItem vodItem : category.getVod_items()) {
                imageHolders.add(createVodHolder(vodItem, metaData, arguments));
            }
        }

        return imageHolders;
    }

    /**
     * A null category gives ""; otherwise the preferred key, "image_base" and "large_thumbnail"
     * are tried in order and the first non-empty value is returned.
     */
    private static String getCategoryImageUrl(APCategory category, String prefferedImageType) {
        String categoryImageUrl = "";

        if (category != null) {
            if (!StringUtil.isEmpty(category.getImage_json(prefferedImageType))) {
                categoryImageUrl = category.getImage_json(prefferedImageType);
            }
            else if (!StringUtil.isEmpty(category.getImage_json("image_base"))) {
                categoryImageUrl = category.getImage_json("image_base");
            }
            else if (!StringUtil.isEmpty(category.getImage_json("large_thumbnail"))) {
                categoryImageUrl = category.getImage_json("large_thumbnail");
            }
        }

        return categoryImageUrl;
    }

    /**
     * Prefers the model's own icon URL and only asks TopLevelCategoryUtils for the top level
     * category's "icon_1" when it is empty.
     */
    private static String getModelLogoUrl(String topLevelCategoryId, String vodAPI3IconUrl) {
        return StringUtil.isEmpty(vodAPI3IconUrl) ? TopLevelCategoryUtils.getTopLevelCategoryImageURL(topLevelCategoryId, "icon_1") : vodAPI3IconUrl;
    }

    /**
     * Fallbacks run only when the preferred icon is empty: the channel's "icon_1", then the show
     * category's "icon_1", then its top level category's "icon_1"; the category steps are reached
     * only when the channel id resolves to a channel.
     */
    private static String getProgramLogoUrl(String channelId, APCategory apCategory, String prefferedImage) {
        String result = prefferedImage;
        // Get Channel Image
        if (StringUtil.isEmpty(result)) {
            APChannel apChannel = getChannelById(channelId);
            if (apChannel != null) {
                result = apChannel.getImage_json("icon_1");

                // Get category image
                if (StringUtil.isEmpty(result) && apCategory != null) {
                    result = apCategory.getImage_json("icon_1");

                    if (StringUtil.isEmpty(result)) {
                        result = TopLevelCategoryUtils.getTopLevelCategoryImageURL(apCategory.getTopLevelCategoryId(), "icon_1");
                    }
                }
            }
        }
        return result;
    }

    /**
     * For programs the id is a channel id looked up in the account; for other models it is treated
     * as a top level category id.
     */
    private static String getChannelLogoURL(String channelId, boolean forAPProgram) {
        String channelLogoURL = null;
        if (forAPProgram) {
            APChannel channel = getChannelById(channelId);
            if (channel != null) {
                channelLogoURL = channel.getImage_json("channel_logo_thumbnail");
            }
        }
        else {
            channelLogoURL = TopLevelCategoryUtils.getTopLevelCategoryImageURL(channelId);
        }

        return channelLogoURL;
    }

    /**
     * Returns "" when the channel is not found or none of the preferred key, "image_base" and
     * "channel_smartphone_epg" has a value.
     */
    private static String getChannelImageUrl(String channelId, String prefferedImageType) {
        String channelImageUrl = "";

        APChannel channel = getChannelById(channelId);
        if(channel != null) {

            if (!StringUtil.isEmpty(channel.getImage_json(prefferedImageType))) {
                channelImageUrl = channel.getImage_json(prefferedImageType);
            }
            else if (!StringUtil.isEmpty(channel.getImage_json("image_base"))) {
                channelImageUrl = channel.getImage_json("image_base");
            }
            else if (!StringUtil.isEmpty(channel.getImage_json("channel_smartphone_epg"))) {
                channelImageUrl = channel.getImage_json("channel_smartphone_epg");
            }
        }

        return channelImageUrl;
    }

    /**
     * Linear scan of the account's channels comparing ids without regard to case; the first match
     * is returned, and null when none matches.
     */
    private static APChannel getChannelById(String channelId) {
        APChannel result = null;

        for (APChannel channel : AppData.getAPAccount().getChannels()) {
            if (channel.getId().equalsIgnoreCase(channelId)) {
                result = channel;
                break;
            }
        }

        return result;
    }

    private static DateUtil.ProgramState getProgramState(APProgram apProgram) {
        return DateUtil.getProgramState(apProgram);
    }

    /**
     * Ended and on-air programs get localized fixed texts; a future program gets its formatted
     * start time, with the seven-day flag passed to the date formatter; any other state leaves "".
     */
    private static String createBroadcastTimeString(APProgram apProgram) {
        String result = "";
        DateUtil.ProgramState programState = getProgramState(apProgram);

        switch (programState) {
            case ENDED:
                result = StringUtil.getTextFromKey("program_ended");
                break;

            case FUTURE:
                final long startProgramDate = DateUtil.getServerDateAsLong(apProgram.getStarts_at());
                final boolean isProgramWithinSevenDays = GenericDateUtil.isProgramWithinXDays(apProgram, 7);
                result = GenericDateUtil.parseProgramDate(startProgramDate, isProgramWithinSevenDays);
                break;

            case ON_AIR:
                result = StringUtil.getTextFromKey("program_now");
                break;
        }

        return result;
    }

    /**
     * Only createProgramHolder writes "cell program state", so this and isProgramOnAir are meant
     * for program holders.
     */
    public static boolean isFutureProgram(ImageLoader.ImageHolder imageHolder) {
        return imageHolder.getExtension("cell program state").equals(DateUtil.ProgramState.FUTURE.toString());
    }

    public static boolean isProgramOnAir(ImageLoader.ImageHolder imageHolder) {
        return imageHolder.getExtension("cell program state").equals(DateUtil.ProgramState.ON_AIR.toString());
    }

    /**
     * parseBoolean gives true only for "true" in any letter case; any other value, including null,
     * gives false.
     */
    public static boolean isProgramSetLive(ImageLoader.ImageHolder imageHolder) {
        return Boolean.parseBoolean(imageHolder.getExtension("cell program is set as live"));
    }

    /**
     * Both short overloads use "large" as the fallback thumbnail size; this one also passes no
     * metadata, so keys come from the arguments.
     */
    public static List<ImageLoader.ImageHolder> createAtomFeedImageHolders(APAtomFeed atomFeed, String[] arguments) {
        return createAtomFeedImageHolders(atomFeed, null, "large", arguments);
    }

    public static List<ImageLoader.ImageHolder> createAtomFeedImageHolders(APAtomFeed atomFeed, ComponentMetaData metaData, String[] arguments) {
        return createAtomFeedImageHolders(atomFeed, metaData, "large", arguments);
    }

    /**
     * Entries whose type has no atom cell type are skipped, and positions count only the kept
     * entries, so types VIDEO, unsupported, IMAGE get positions 0 and 1.
     */
    public static List<ImageLoader.ImageHolder> createAtomFeedImageHolders(APAtomFeed atomFeed, ComponentMetaData metaData, String fallbackThumbnailSize, String[] arguments) {

        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();
       if (atomFeed != null) {
            int index = 0;
            for (APAtomEntry entry : atomFeed.getEntries()) {
                // The container id is set on every entry, skipped ones included, before the type
                // filter runs.
                entry.setContainerId(atomFeed.getId());
                if (getAtomCellType(entry.getType()) == null) {
                    continue;
                }
                ImageLoader.ImageHolder imageHolder = createAtomEntryImageHolder(entry, metaData, fallbackThumbnailSize, arguments);
                imageHolder.setPosition(index++);
                imageHolders.add(imageHolder);

            }
        }
        return imageHolders;
    }

    /**
     * The main thumbnail uses the holder key and falls back to the given size when empty; for
     * arguments, only a null lookup falls back, so an empty string is stored as found.
     */
    public static ImageLoader.ImageHolder createAtomEntryImageHolder(APAtomEntry entry, ComponentMetaData metaData, String fallbackThumbnailSize, String... arguments) {
        ImageKeys currentImageKeys = ImageKeys.getImageKeys(metaData, getAtomCellType(entry.getType()), arguments);

        String cellImageUrl = entry.getMediaUrl("thumbnail",currentImageKeys.holderImageKey);

        if (StringUtil.isEmpty(cellImageUrl)) {
            cellImageUrl = entry.getMediaUrl("thumbnail",fallbackThumbnailSize);
        }

        Map<String, String> imagesJsonMap = new HashMap<>();
        for(String entryArgument: arguments) {
            String image_url = entry.getMediaUrl("thumbnail",entryArgument);
            if (image_url == null) {
                image_url = entry.getMediaUrl("thumbnail",fallbackThumbnailSize);
            }
            imagesJsonMap.put(entryArgument, image_url);
        }

        // getAtomCellType returns null for types outside its switch, and name() would then throw,
        // so callers must first filter entries as createAtomFeedImageHolders does.
        final String cellType = getAtomCellType(entry.getType()).name();

        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(entry.getTitle(), entry.getId(), cellImageUrl);
        imageHolder.setExtension("images_json_list_key", SerializationUtils.toJson(imagesJsonMap));
        imageHolder.setExtension("cell description", entry.getSummary());
        imageHolder.setExtension("cell_atom_published_date", entry.getPublished());
        imageHolder.setExtension("cell_atom_updated_date", entry.getUpdated());
        imageHolder.setExtension("atom content src key", entry.getContent().src);
        // The entry is stored twice: as JSON text in this extension and as the serializable model
        // under "model_key".
        imageHolder.setExtension("atom entry key", SerializationUtils.toJson(entry, APAtomEntry.class));
        imageHolder.setExtension("cell type", cellType);
        imageHolder.setExtension("cell atom share url key", entry.getShareUrl());
        imageHolder.setExtension("atom_feed_name_key", entry.getAtomFeedName());

        imageHolder.setSerializable("model_key", entry);
        return imageHolder;
    }

    /**
     * AUDIO entries share ATOM_ARTICLE with ARTICLE; any type not listed maps to null.
     */
    public static GenericAppConstants.CellItemType getAtomCellType(APAtomEntry.Type atomEntryTypeString) {
        GenericAppConstants.CellItemType cell_type = null;
        switch (atomEntryTypeString){
            case VIDEO:
                cell_type = GenericAppConstants.CellItemType.ATOM_VIDEO;
                break;
            case AUDIO:
                cell_type = GenericAppConstants.CellItemType.ATOM_ARTICLE;
                break;
            case IMAGE:
                cell_type = GenericAppConstants.CellItemType.ATOM_PHOTO;
                break;
            case ARTICLE:
                cell_type = GenericAppConstants.CellItemType.ATOM_ARTICLE;
                break;
            case IMAGE_GALLERY:
                cell_type = GenericAppConstants.CellItemType.ATOM_PHOTO_GALLERY;
                break;
            default:
                break;
        }
        return cell_type;
    }

    /**
     * A header holder has no id or image URL; only its title, action title and cell type are set.
     */
    public static ImageLoader.ImageHolder createHeaderHolder(String headerTitle, ComponentHeaderMetaData headerMetaData) {
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(headerTitle, null, null);
        imageHolder.setExtension("header action title", headerMetaData.getActionTitle());
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.HEADER.name());
        return imageHolder;
    }

    /**
     * Item list images are raw lookups with no fallback, and the holder gets no argument map.
     */
    private static ImageLoader.ImageHolder createItemListHolder(APItemListCollection itemListCollection, ComponentMetaData metaData, String[] arguments) {
        ImageKeys currentImageKeys = ImageKeys.getImageKeys(metaData, GenericAppConstants.CellItemType.ITEM_LIST, arguments);

        final String cellImageUrl = itemListCollection.getImage_json(currentImageKeys.holderImageKey);
        final String cellSecondImageUrl = itemListCollection.getImage_json(currentImageKeys.secondImageKey);
        final String cellThirdImageUrl = itemListCollection.getImage_json(currentImageKeys.thirdImageKey);

        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(itemListCollection.getName(), itemListCollection.getId(), cellImageUrl);
        imageHolder.setExtension("cell_second_image_url", cellSecondImageUrl);
        imageHolder.setExtension("cell_third_image_url", cellThirdImageUrl);
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.ITEM_LIST.name());
        imageHolder.setExtension("cell promotion", itemListCollection.getPromotionName());
        imageHolder.setExtension("cell subpromotion", itemListCollection.getSubPromotionName());
        imageHolder.setExtension("images_json_hashmap_key", itemListCollection.getImages_json());
        imageHolder.setSerializable("model_key", itemListCollection);

        return imageHolder;
    }

    /**
     * A collection holder has no image URL; cells get only names, promotions and the images map.
     */
    public static ImageLoader.ImageHolder createCollectionHolder(APCollection collection) {
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(collection.getName(), collection.getId(), null);
        imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.COLLECTION.name());
        imageHolder.setExtension("cell promotion", collection.getPromotionName());
        imageHolder.setExtension("cell subpromotion", collection.getSubPromotionName());
        imageHolder.setExtension("images_json_hashmap_key", collection.getImages_json());
        imageHolder.setSerializable("model_key", collection);
        return imageHolder;
    }

    /**
     * Enum valueOf needs an exact constant name; a missing "cell type" (null) throws
     * NullPointerException and an unknown string throws IllegalArgumentException.
     */
    public static GenericAppConstants.CellItemType getCellType(ImageLoader.ImageHolder imageHolder) {
        return GenericAppConstants.CellItemType.valueOf(imageHolder.getExtension("cell type"));
    }

    /**
     * Keys default to "", so unset slots are looked up with an empty key; with null metadata and
     * arguments ["thumb","bg"], the keys are "thumb", "bg" and "".
     */
    private static class ImageKeys {

        public String holderImageKey = "";
        public String secondImageKey = "";
        public String thirdImageKey = "";

        public static ImageKeys getImageKeys(ComponentMetaData metaData, GenericAppConstants.CellItemType cellItemType, String ... arguments) {
            ImageKeys imageKeys = new ImageKeys();
            // When metadata is present, all three keys come from ComponentsUtil for the given cell
            // type, even if arguments are also supplied.
            if (metaData != null) {
                imageKeys.holderImageKey = ComponentsUtil.getComponentImageJsonKey(cellItemType, metaData);
                imageKeys.secondImageKey = ComponentsUtil.getSecondImageJsonKey(cellItemType, metaData);
                imageKeys.thirdImageKey = ComponentsUtil.getThirdImageJsonKey(cellItemType, metaData);
            }
            else if (arguments.length > 0) {
                imageKeys.holderImageKey = arguments[0];
                if (arguments.length > 1) {
                    imageKeys.secondImageKey = arguments[1];
                    if (arguments.length > 2) {
                        imageKeys.thirdImageKey = arguments[2];
                    }
                }
            }
            return imageKeys;
        }
    }

    /**
     * The locale identifier serves as the holder id and the URL is empty; a null list gives an
     * empty list.
     */
    public static ArrayList<ImageLoader.ImageHolder> createBroadcasterImageHolders(List<APBroadcaster> broadcasters) {
        ArrayList<ImageLoader.ImageHolder> localeImages = new ArrayList<>();

        if (broadcasters != null) {
            for (APBroadcaster broadcaster : broadcasters) {
                String localeIdentifier = BroadcastersUtil.localeStringForBroadcaster(broadcaster);
                ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(broadcaster.getName(), localeIdentifier, "");
                imageHolder.setExtension("cell type", GenericAppConstants.CellItemType.BROADCASTER.name());
                imageHolder.setSerializable("model_key", broadcaster);
                localeImages.add(imageHolder);
            }
        }

        return localeImages;
    }
}
