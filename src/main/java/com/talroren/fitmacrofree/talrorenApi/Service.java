/*
 * Declares the server's endpoints as a Retrofit interface. RestApiAdapter.getClientService turns
 * it into an implementation whose methods each build a Call<JsonObject>, so callers receive the
 * raw JSON reply and parse it themselves. The annotated methods are POSTs whose relative paths
 * come from Constants and resolve against ROOT_URL. Methods marked @FormUrlEncoded send their
 * @Field values as form pairs, @Body parameters are serialized to JSON by the Gson converter the
 * adapter installs, and one multipart method uploads a file. Most calls don't take the user's id,
 * which travels instead in the idUser header the adapter adds. Nothing is sent until the Call is
 * executed or enqueued.
 */
package com.talroren.fitmacrofree.talrorenApi;

import com.talroren.fitmacrofree.models.Suscription;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.premium.util.Purchase;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 *Interfaz de Retrofit la responsable de la comunicación desde el DEV al servidor
 */
public interface Service {

    //LOGIN
    @FormUrlEncoded
    @POST(Constants.URL_LOGIN)
    Call<JsonObject> login(@Field("username") String email,
                           @Field("password") String password);
    @FormUrlEncoded
    @POST(Constants.URL_GSM)
    Call<JsonObject> sendGCM(@Field("tokenGCM") String token,
                             @Field("appVersion") String version);
    //SIGNUP
    @FormUrlEncoded
    @POST(Constants.URL_SIGNUP)
    Call<JsonObject> signup(@Field("username") String username,
                            @Field("email") String email,
                            @Field("password") String password);
    //SIGNUP
    @FormUrlEncoded
    @POST(Constants.URL_SIGNUP)
    Call<JsonObject> signupRe(@Field("username") String username,
                            @Field("email") String email,
                            @Field("password") String password,
                            @Field("idFacebook") String idFacebook);
    //codebar
    @FormUrlEncoded
    @POST(Constants.URL_CODEBAR_FOOD)
    Call<JsonObject> codebarFood(@Field("codebar") String codebar);
    //name Food
    @FormUrlEncoded
    @POST(Constants.URL_NAME_FOOD)
    Call<JsonObject> findFoodByName(@Field("nameFood") String nameFood);
    //FIND Similar food
    @FormUrlEncoded
    @POST(Constants.URL_SIMILAR_FOOD)
    Call<JsonObject> findSimiarFood(@Field("calories") String calories,
                                    @Field("protein") String protein,
                                    @Field("carbohydrates") String carbohydrates,
                                    @Field("fat") String fat);
    //FIND Similar food
    @FormUrlEncoded
    @POST(Constants.URL_SIMILAR_FOOD)
    Call<JsonObject> findSimiarFood(@Field("calories") String calories,
                                    @Field("protein") String protein,
                                    @Field("carbohydrates") String carbohydrates,
                                    @Field("fat") String fat,
                                    @Field("limit") String limit);
    //UPDate Food
    @POST(Constants.URL_UPDATE_FOOD)
    Call<JsonObject> updFood(@Body Food food);

    //DELETE Food
    @POST(Constants.URL_DELETE_FOOD)
    Call<JsonObject> deleteFood(@Body Food food);

    //CREATE food

    @POST(Constants.URL_CREATE_FOOD)
    Call<JsonObject> addFood(@Body Food food);
    //MORE USED food
    @POST(Constants.URL_MORE_USED_FOOD)
    Call<JsonObject> getMoreUsedFood();
    //SEND food
    @POST(Constants.URL_SEND_FOOD)
    Call<JsonObject> sendFood(@Body Food food);
    //RESET
    @FormUrlEncoded
    @POST(Constants.URL_RESTORN)
    Call<JsonObject> reset(@Field("email") String email);
    @FormUrlEncoded
    @POST(Constants.URL_RESET_PASSWORD)
    Call<JsonObject> resetPaswword(@Field("email") String email);
    //LOGIN_FACEBOOK
    @FormUrlEncoded
    @POST(Constants.URL_LOGIN_FACEBOOK)
    Call<JsonObject> loginFacebook(@Field("name") String name,
                                   @Field("idfacebook") String idfacebook,
                                   @Field("email") String email,
                                   @Field("gender") String gender,
                                   @Field("birthday") String birthday);
    //LOGIN_FACEBOOK_WITH_PASSWORD
    @FormUrlEncoded
    @POST(Constants.URL_LOGIN_FACEBOOK_WITH_PASSWORD)
    Call<JsonObject> loginFacebookWithPassword(@Field("name") String name,
                                               @Field("idfacebook") String idfacebook,
                                               @Field("email") String email,
                                               @Field("gender") String gender,
                                               @Field("birthday") String birthday,
                                               @Field("password") String password,
                                               @Field("username") String username);
    //Profile
    //ADD profile
    @POST(Constants.URL_ADD_PROFILE)
    Call<JsonObject> addProfile(@Body Profile profile);
    //Update profile

    @POST(Constants.URL_UPD_PROFILE)
    Call<JsonObject> updProfile(@Body Profile profile);
    //Get config
    @POST(Constants.URL_CONFIG_GET)
    Call<JsonObject> getConfig();
    //Get info Day
    @FormUrlEncoded
    @POST(Constants.URL_GET_DAY)
    Call<JsonObject> getDataServerDay(@Field("date") String date);
    //Add food to Day
    @POST(Constants.URL_ADD_FOOD_TO_DAY)
    Call<JsonObject> addFoodToDay(@Body DataDay dataDay);
    //Updt food to Day 
    @POST(Constants.URL_UPD_FOOD_TO_DAY)
    Call<JsonObject> updFoodToDay(@Body DataDay dataDay);
    //Delete food from Day
    @POST(Constants.URL_DELETE_FOOD_TO_DAY)
    Call<JsonObject> deleteFoodToDay(@Body DataDay dataDay);
    //Get info DayError
    @POST(Constants.URL_GET_ERROR_DAY)
    Call<JsonObject> getErrorDataday();

    //updt User
    @POST(Constants.URL_UPDATE_USER)
    Call<JsonObject> updUser(@Body User user);
    //add Weight
    @POST(Constants.URL_CREATE_WEIGHT)
    Call<JsonObject> addWeight(@Body Weight weight);
    //updt Weight
    @POST(Constants.URL_UPDATE_WEIGHT)
    Call<JsonObject> updWeight(@Body Weight weight);
    //get Data Weight
    @POST(Constants.URL_GET_WEIGHT)
    Call<JsonObject> getDataServerWeight();
    //Delete Weight
    @POST(Constants.URL_DELETE_WEIGHT)
    Call<JsonObject> deleteWeight(@Body Weight weight);

    //Delete suscription (no HTTP method annotation)
    Call<JsonObject> deleteSuscription(@Body Suscription suscription);

    //diet get
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET)
    Call<JsonObject> getDiet(@Field("protein") int protein,
                             @Field("carbos") int carbohydrates,
                             @Field("fat") int fat);
    //diet get by calories
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET_BY_CALORIES)
    Call<JsonObject> getDiet(@Field("calories") int calories);
    //diet get data
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET_DATA)
    Call<JsonObject> getDietData(@Field("id_user") int idUser,
                                 @Field("id_profile") int idProfile,
                                 @Field("date") String date);
    //diet get rating
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET_RATING)
    Call<JsonObject> getDietRating(@Field("id_user") int idDiet,
                                 @Field("id_profile") int idProfile,
                                   @Field("date") String date);
    //diet save rating
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET_SAVE_RATING)
    Call<JsonObject> getDietSaveRating(@Field("id_user") int idUser,
                                   @Field("id_user_rate") int idUserRate,
                                   @Field("id_profile") int idProfile,
                                   @Field("comment") String comment,
                                   @Field("date") String date,
                                   @Field("value") float value);
    //diet get talroren
    @FormUrlEncoded
    @POST(Constants.URL_GET_DIET_TALROREN)
    Call<JsonObject> getDietDataTalroren(@Field("protein") String prDay,
                                         @Field("carbos") String ccDay,
                                         @Field("fat") String faDay,
                                         @Field("veg") int veg);
    //RecipeR
    @FormUrlEncoded
    @POST(Constants.URL_LIST_RECIPES)
    Call<JsonObject> getListRecipes(@Field("lang") String lang);
    //Fimacrer
    @POST(Constants.URL_LIST_FRIEND)
    Call<JsonObject> getFriends();
    //Fimacrer
    @POST(Constants.URL_FITMACRERS)
    Call<JsonObject> getAllFitmacrers();
    //Get my pending request
    @POST(Constants.URL_LIST_PENDING)
    Call<JsonObject> getRequest();
    //Cancel MiRequest
    @FormUrlEncoded
    @POST(Constants.URL_CANCEL_FRIEND)
    Call<JsonObject> cancelRequest(@Field("cve_user_follower") int cveUserFollower);
    //Cancel MiRequest
    @FormUrlEncoded
    @POST(Constants.URL_CANCEL_FRIEND)
    Call<JsonObject> cancelRequest2(@Field("cve_user_followed") int cveUserFollowed);
    //Find friend
    @FormUrlEncoded
    @POST(Constants.URL_FIND_FRIEND)
    Call<JsonObject> findFriend(@Field("email_or_username") String emSearch);
    //Invitate friend
    @FormUrlEncoded
    @POST(Constants.URL_INVITATION_FRIEND)
    Call<JsonObject> invitateFriend(@Field("cve_user_followed") int cveUserFolled,
                                    @Field("date_sended") String cveFood);
    //accept friend
    @FormUrlEncoded
    @POST(Constants.URL_ACCEPT_FRIEND)
    Call<JsonObject> acceptRequest(@Field("cve_user_follower") int cveUserFollower,
                                   @Field("date_accept") String ddaTeAccept,
                                   @Field("permit") String permit);
    //permis friend
    @FormUrlEncoded
    @POST(Constants.URL_PERMIS_FRIEND)
    Call<JsonObject> updatePermisFriend(@Field("cve_user_follower") int cveUserFollower,
                                   @Field("permit") String permit);
    //Friend's datadays
    @FormUrlEncoded
    @POST(Constants.URL_DATADAYS_FRIEND)
    Call<JsonObject> datadaysFriend(@Field("cve_user_followed") int cveUserFolled,
                                    @Field("date") String date);
    //Friend's foods
    @FormUrlEncoded
    @POST(Constants.URL_FOODS_FRIEND)
    Call<JsonObject> foodsFriend(@Field("cve_user_followed") int cveUserFolled);
    //Friend's weights
    @FormUrlEncoded
    @POST(Constants.URL_WEIGHT_FRIEND)
    Call<JsonObject> weightsFriend(@Field("cve_user_followed") int cveUserFolled);
    //Friend's recipes
    @FormUrlEncoded
    @POST(Constants.URL_RECIPES_FRIEND)
    Call<JsonObject> recipesFriend(@Field("cve_user_followed") int cveUserFolled);
    //Friend all data
    @FormUrlEncoded
    @POST(Constants.URL_USER)
    Call<JsonObject> getAllDataFriend(@Field("cve_user_followed") int cveUserFolled,
                                          @Field("date") String date,
                                          @Field("permis") String permi);
    //Error food data
    @FormUrlEncoded
    @POST(Constants.URL_SEND_FOOD)
    Call<JsonObject> requestErrorDataDay(@Field("request") int request);
    //Get News
    @POST(Constants.URL_GET_NEW)
    Call<JsonObject> getNews();
    //Get Suscription
    @FormUrlEncoded
    @POST(Constants.URL_GET_VERIFY_SUSCRIPTION)
    Call<JsonObject> getSuscriptionByTokenAndProduct(@Field("productId") String productId,
                                                     @Field("token") String token);
    //Verify Suscription
    @FormUrlEncoded
    @POST(Constants.URL_VERIFY_SUSCRIPTION)
    Call<JsonObject> verifySuscriptionByTokenAndProduct(@Field("productId") String productId,
                                                     @Field("token") String token);
    //Verifica la susccipción
    @POST(Constants.URL_VERIFY_SUSCRIPTION)
    Call<JsonObject> verifySuscription(@Body Purchase purchase);
    //Uplodad dataBase
    @POST(Constants.URL_UPLOAD_DATABASE)
    @Multipart
    Call<JsonObject> uploadDataBase(@Part("file\"; filename=\"file.db\" ") RequestBody file);
    //Verifica la susccipción en toda la app
    @POST(Constants.URL_ENABLED_SUSCRIPTIONS)
    Call<JsonObject> getEnabledSuscriptions();
    //GetRatingRecipes
    @FormUrlEncoded
    @POST(Constants.URL_GET_RECIPE_RATING)
    Call<JsonObject> getRecipeRating(@Field("id_recipe") int idRecipe);
    //get save Rating Recipes
    @FormUrlEncoded
    @POST(Constants.URL_GET_RECIPE_SAVE_RATING)
    Call<JsonObject> getRecipeSaveRating(@Field("id_recipe") int idRecipe,
                                   @Field("comment") String comment,
                                   @Field("date") String date,
                                   @Field("value") float value);


}
