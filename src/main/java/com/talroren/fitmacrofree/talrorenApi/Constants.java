/*
 * Holds the REST server's base URL and the relative endpoint paths that the Retrofit interface
 * names in its annotations. Each path begins with an API version prefix, v1/ or v2/, and is
 * resolved against ROOT_URL, which the client builders pass to Retrofit as its base URL. The paths
 * must stay compile-time constants, built only from literals and other constants, because
 * annotation values require that. ROOT_URL isn't one, so it can't appear in an annotation and is
 * supplied to Retrofit in code instead.
 */
package com.talroren.fitmacrofree.talrorenApi;

/**
 * Aqui van todas las urls de la API REST
 */
public class Constants {
    /**
     * Host segment of the default base URL. It ends in a slash so that api/web/ can follow it
     * directly.
     */
    public static final String IP_P="staging.example/";
    //Url para pruebas; the system property talroren.api points the app at another server
    public static final String ROOT_URL=System.getProperty("talroren.api", "https://"+IP_P+"api/web/");

    /**
     * Prefix for the older API. Its trailing slash joins it to each path, so URL_LOGIN becomes
     * v1/auth/login. Because the paths have no leading slash, Retrofit appends them after
     * ROOT_URL's api/web/ segment rather than replacing that segment.
     */
    public static final String VERSION="v1/";

    /**
     * Prefix for the newer API, used by the profile, config, day-data, diet, subscription and
     * recipe-rating paths below.
     */
    public static final String VERSION_2="v2/";
    //public users
    public static final String URL_LOGIN=VERSION+"auth/login";
    /**
     * Bound to sendGCM, which posts a token and the app version.
     */
    public static final String URL_GSM=VERSION+"auth/token";
    public static final String URL_UPLOAD_DATABASE=VERSION+"auth/upload";
    public static final String URL_LOGIN_FACEBOOK=VERSION+"auth/loginfacebook";
    public static final String URL_LOGIN_FACEBOOK_WITH_PASSWORD=VERSION+"auth/loginfacebookwithpassword";
    public static final String URL_SIGNUP=VERSION+"auth/signup";
    public static final String URL_RESET_PASSWORD=VERSION+"auth/reset";
    /**
     * Distinct from URL_RESET_PASSWORD: the service's reset method posts here, while resetPaswword
     * posts to auth/reset.
     */
    public static final String URL_RESTORN=VERSION+"auth/resetaccount";

    //Codebar_food
    public static final String URL_UPDATE_FOOD=VERSION+"food/updateuser";
    public static final String URL_CREATE_FOOD=VERSION+"food/createuser";
    public static final String URL_DELETE_FOOD=VERSION+"food/deleteuser";
    public static final String URL_NAME_FOOD=VERSION+"food/index";
    public static final String URL_CODEBAR_FOOD=VERSION+"food/codebar";
    public static final String URL_MORE_USED_FOOD=VERSION+"food/moreused";
    /**
     * Shared by two service methods: sendFood posts a Food as JSON here, and requestErrorDataDay
     * posts a request form field.
     */
    public static final String URL_SEND_FOOD=VERSION+"food/send";
    public static final String URL_SIMILAR_FOOD=VERSION+"food/similar";
    //reciper
    public static final String URL_LIST_RECIPES=VERSION+"post/index";
    //Profile
    public static final String URL_ADD_PROFILE=VERSION_2+"profile/create";
    public static final String URL_UPD_PROFILE=VERSION_2+"profile/update";
    public static final String URL_CONFIG_GET=VERSION_2+"config/get";
    //Dayfood
    public static final String URL_GET_DAY=VERSION_2+"dataday/get";
    public static final String URL_ADD_FOOD_TO_DAY=VERSION_2+"dataday/create";
    public static final String URL_UPD_FOOD_TO_DAY=VERSION_2+"dataday/update";
    public static final String URL_DELETE_FOOD_TO_DAY=VERSION_2+"dataday/delete";
    public static final String URL_GET_ERROR_DAY=VERSION_2+"dataday/geterror";
    //User and weight
    public static final String URL_UPDATE_USER= VERSION + "user/update";
    public static final String URL_CREATE_WEIGHT= VERSION + "weight/create";
    public static final String URL_UPDATE_WEIGHT= VERSION + "weight/update";
    public static final String URL_GET_WEIGHT= VERSION + "weight/get";
    public static final String URL_DELETE_WEIGHT= VERSION + "weight/delete";

    //Diet
    public static final String URL_GET_DIET=VERSION_2+"diet/get";
    /**
     * Used by the one-argument getDiet overload; the three-argument overload uses URL_GET_DIET.
     */
    public static final String URL_GET_DIET_BY_CALORIES=VERSION_2+"diet/getbycalories";
    public static final String URL_GET_DIET_DATA=VERSION_2+"diet/getdata";
    public static final String URL_GET_DIET_RATING=VERSION_2+"diet/getrating";
    /**
     * Bound to getDietSaveRating, which posts the rater, the comment, the date and the rating
     * value.
     */
    public static final String URL_GET_DIET_SAVE_RATING=VERSION_2+"diet/saverating";
    public static final String URL_GET_DIET_TALROREN=VERSION_2+"diet/getfitmacro";
    //Fitmacrers
    public static final String URL_LIST_FRIEND= VERSION + "friend/list";
    /**
     * Bound to getAllDataFriend, which sends a followed user's id, a date and a permis field.
     */
    public static final String URL_USER= VERSION + "friend/user";
    public static final String URL_LIST_PENDING= VERSION + "friend/request";
    public static final String URL_FIND_FRIEND= VERSION + "friend/find";
    public static final String URL_INVITATION_FRIEND= VERSION + "friend/invitation";
    /**
     * Shared by cancelRequest and cancelRequest2, which send the follower id and the followed id
     * respectively.
     */
    public static final String URL_CANCEL_FRIEND= VERSION + "friend/cancel";
    public static final String URL_ACCEPT_FRIEND= VERSION + "friend/accept";
    public static final String URL_PERMIS_FRIEND= VERSION + "friend/permis";
    public static final String URL_DATADAYS_FRIEND= VERSION + "friend/datadays";
    public static final String URL_FOODS_FRIEND= VERSION + "friend/foods";
    public static final String URL_WEIGHT_FRIEND= VERSION + "friend/weights";
    public static final String URL_RECIPES_FRIEND= VERSION + "friend/recipes";
    public static final String URL_FITMACRERS= VERSION + "friend/fitmacrers";

    //News
    public static final String URL_GET_NEW= VERSION + "news/index";
    //get token suscription
    public static final String URL_GET_VERIFY_SUSCRIPTION= VERSION_2 + "suscription/get";
    //get enabled suscription server
    public static final String URL_ENABLED_SUSCRIPTIONS= VERSION_2 + "suscription/subenabled";
    //verify suscription
    public static final String URL_VERIFY_SUSCRIPTION= VERSION_2+"suscription/init";
    //recipe rating
    public static final String URL_GET_RECIPE_RATING= VERSION_2 + "recipef/getrating";
    //save recipe rating
    public static final String URL_GET_RECIPE_SAVE_RATING= VERSION_2 + "recipef/saverating";
}
