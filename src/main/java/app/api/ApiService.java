/*
 * Declares the server endpoints as a Retrofit interface. Each method returns a Call<JsonObject>
 * that sends nothing until it is executed or enqueued, and leaves the JSON for callers to map into
 * their own models. Paths are relative, so every request resolves against the base URL of the
 * Retrofit instance that builds this interface. Three encodings appear: JSON bodies for the two
 * provisioning posts, query strings for reads, and form-encoded fields for the other POSTs. Most
 * list endpoints page with a less value and a limit count.
 */
package app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The static headers are attached to every call, and the JsonObject body is serialized by the
     * converter registered on the Retrofit instance.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("provision")
    Call<JsonObject> register(@Body JsonObject prov);

    /**
     * Takes the same kind of JsonObject body as register but posts it to provision/handshake; the
     * caller decides what the object contains.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("provision/handshake")
    Call<JsonObject> handshake(@Body JsonObject prov);

    /**
     * Has no parameters, so the request carries only the two static headers; Cache-Control
     * max-age=0 asks any HTTP cache to revalidate rather than serve a stored copy.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("metadata/categories")
    Call<JsonObject> getCategories();

    /**
     * Both values go on the query string as apiKey and s; Retrofit drops a query parameter whose
     * value is null instead of sending it empty.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("link")
    Call<JsonObject> getLink(@Query("apiKey") String apiKey, @Query("s") String fileName);

    @FormUrlEncoded
    @POST("link/leme/get")
    Call<JsonObject> getLinkLemeGet(
            @Field("apiKey") String apiKey,
            @Field("contestNumber") long contestNumber,
            @Field("randomProfile") int randomProfile,
            @Field("languageId") int languageId,
            @Field("videoId") String videoId,
            @Field("title") String title,
            @Field("image") String imageName,
            @Field("width") int width,
            @Field("height") int height,
            @Field("action") String fileAction
    );

    /**
     * Uses the same form layout as the previous call but is keyed by volume, contentType,
     * contentId and creatorId; the Java parameter fileName goes out as image, and imageAction goes
     * out as action.
     */
    @FormUrlEncoded
    @POST("link/getEx")
    Call<JsonObject> getLinkGetEx(
            @Field("apiKey") String apiKey,
            @Field("volume") long volume,
            @Field("contentType") int contentType,
            @Field("languageId") int languageId,
            @Field("contentId") String contentId,
            @Field("creatorId") String creatorId,
            @Field("title") String title,
            @Field("image") String fileName,
            @Field("width") int width,
            @Field("height") int height,
            @Field("action") String imageAction
            );

    /**
     * Works like getLink with an extra email query value; the file name still travels as s.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("link/leme")
    Call<JsonObject> getLinkLeme(@Query("apiKey") String apiKey, @Query("s") String fileName, @Query("email") String email);

    /**
     * These field names are all lower case (creatorid, contenttype, languageid, categoryid),
     * unlike the camel case of other endpoints, so they must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("adservice/get")
    Call<JsonObject> getAdService(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("creatorid") String creatorId,
            @Field("contenttype") int contentType,
            @Field("languageid") int langId,
            @Field("categoryid") long categoryId
    );

    /**
     * Ten query values make up one lookup; long and int arguments are always encoded, so a caller
     * must pass a number for contentCategory and purchase even when it has none to give.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontentinfo")
    Call<JsonObject> getContentInfo(
            @Query("apiKey") String apiKey,
            @Query("vol") long volume,
            @Query("creatorId") String creatorId,
            @Query("contentType") int contentType,
            @Query("contentCategory") long contentCategory,
            @Query("languageId") int langId,
            @Query("contentId") String contentId,
            @Query("emailId") String emailId,
            @Query("password") String password,
            @Query("purchase") int purchase
    );

    /**
     * Takes the inputs of getContentInfo plus voucher, in a different order; Retrofit builds the
     * query from the annotations, so the order only matters to Java callers, who must match this
     * signature.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontentinfoEx")
    Call<JsonObject> getMediaContentInfoEx(
            @Query("apiKey") String apiKey,
            @Query("vol") long volume,
            @Query("creatorId") String creatorId,
            @Query("contentId") String contentId,
            @Query("emailId") String emailId,
            @Query("contentType") int contentType,
            @Query("contentCategory") long contentCategory,
            @Query("languageId") int langId,
            @Query("password") String password,
            @Query("purchase") int purchase,
            @Query("voucher") String voucher
    );

    /**
     * Searches across types with page-number paging, unlike the less/limit scheme of the content
     * lists.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("search/home")
    Call<JsonObject> search(
            @Query("apiKey") String apiKey,
            @Query("pageNumber") int pageNumber,
            @Query("limit") int limit,
            @Query("searchString") String searchString
    );

    /**
     * Adds contentType to the home search to restrict results to one type; paging works the same
     * way.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("search/media")
    Call<JsonObject> searchByType(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("pageNumber") int pageNumber,
            @Query("limit") int limit,
            @Query("searchString") String searchString
    );

    /**
     * The long argument named contentId is sent as vol, and langId and less are Strings here,
     * while some other calls take the language id as an int.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents")
    Call<JsonObject> getMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    /**
     * Sends the same query as getMediaContents plus a category String.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/category")
    Call<JsonObject> getCategoryMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("category") String category,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    /**
     * The premium counterpart of getCategoryMediaContents: the parameters are identical and only
     * the path differs.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/premiumcategory")
    Call<JsonObject> getPremiumCategoryMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("category") String category,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    /**
     * The premium counterpart of getMediaContents, with identical parameters.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/premium")
    Call<JsonObject> getPremiumMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    /**
     * Although it reads a list, this call posts its filters as form fields; contentType and
     * languageId are Strings here, and volume carries the contentId argument.
     */
    @FormUrlEncoded
    @POST("mediacontents/favourite")
    Call<JsonObject> postFavouriteContents(
            @Field("apiKey") String apiKey,
            @Field("volume") long contentId,
            @Field("contentType") String contentType,
            @Field("languageId") String langId,
            @Field("creatorId") String creatorId,
            @Field("less") String lessThan,
            @Field("limit") int limit
    );

    /**
     * Lists by seriesId rather than by content type, and pages with less and limit like the other
     * lists.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/episode")
    Call<JsonObject> getRelatedContent(
            @Query("apiKey") String apiKey,
            @Query("seriesId") long seriesId,
            @Query("langId") String langId,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * Fetches recommendations for one user, filtered by contentType and langId; user is a String,
     * so a null user is simply omitted from the query.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation")
    Call<JsonObject> getRecommendations(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * Adds a category filter to getRecommendations.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/category")
    Call<JsonObject> getCategoryRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("category") String category,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * The premium variant, with the same parameters as getRecommendations.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/premium")
    Call<JsonObject> getPremiumRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * The playlist variant, with the same parameters as getRecommendations.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/playlist")
    Call<JsonObject> getPlaylistRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * The premium variant of getCategoryRecommendation, with identical parameters.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/premiumcategory")
    Call<JsonObject> getPremiumCategoryRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("category") String category,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @FormUrlEncoded
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @POST("provision/content/redeem")
    Call<JsonObject> postRedeemContent(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password,
            @Field("voucher") String voucher
    );

    /**
     * Sends the same apiKey, email and password fields as postRedeemContent, without voucher.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @POST("provision/content/accountinfo")
    Call<JsonObject> postAccountInfo(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password
    );

    /**
     * Takes no arguments; max-age=0 keeps a cached copy from being reused without a check.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("metadata/payterm")
    Call<JsonObject> getPaymentTerms();

    /**
     * Pages with an int greater value and a limit instead of the String less value used elsewhere.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("home/get")
    Call<JsonObject> getHome(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("greater") int greaterIndex,
            @Query("limit") int count
    );

    /**
     * Fetches the items of one home card by its long position, paging with less and limit.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("home/card/get")
    Call<JsonObject> getHomeCard(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("position") long position,
            @Query("less") String lessVal,
            @Query("limit") int count
    );

    /**
     * The query name CardId starts with a capital letter, and the server receives it exactly so.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("homeinfo/content/get")
    Call<JsonObject> getHomeInfoContent(
            @Query("apiKey") String apiKey,
            @Query("CardId") String cardId
    );

    /**
     * Looks up a contestant by id and passes email and password as query values alongside it.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("provision/user/contestant")
    Call<JsonObject> getContestant(
            @Query("apiKey") String apiKey,
            @Query("contestantId") String contestantId,
            @Query("email") String email,
            @Query("password") String password
    );

    /**
     * Needs only apiKey and langId.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/contest/get")
    Call<JsonObject> getContestInfo(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId
    );

    /**
     * Has no parameters and sends only the static headers.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("provision/user/privacy")
    Call<JsonObject> getPrivacy();

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("provision/user/follow")
    Call<JsonObject> postFollowUser(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("voucher") String voucher
    );

    /**
     * This form post has none of the static headers that most calls carry, so no Cache-Control or
     * Data-Agent header is sent.
     */
    @FormUrlEncoded
    @POST("leme/contest/hit")
    Call<JsonObject> postContestHit(
            @Field("apiKey") String apiKey,
            @Field("contestNumber") long contestNumber,
            @Field("videoId") String videoId
    );

    /**
     * The amount goes as a long txnAmt, while voucherCount and voucherPrice are Strings, so
     * callers format those two values themselves.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @POST("provision/paytm/init/transaction")
    Call<JsonObject> postPaytmTransaction(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("userId") String userId,
            @Field("description") String description,
            @Field("contentId") String contentId,
            @Field("operation") String operation,
            @Field("voucherCount") String voucherCount,
            @Field("voucherPrice") String voucherPrice,
            @Field("txnAmt") long txnAmt,
            @Field("txnType") String txnType
    );

    /**
     * like is sent as an int, so it is always present in the body, unlike the String fields.
     */
    @FormUrlEncoded
    @POST("leme/video/like")
    Call<JsonObject> postLikeVideo(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password,
            @Field("videoId") String videoId,
            @Field("like") int like
    );

    /**
     * Identifies the author by userId and password, whereas postLikeVideo uses email.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("leme/video/addcomment")
    Call<JsonObject> postComment(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("comment") String comment,
            @Field("videoId") String videoId
    );

    /**
     * Mirrors postComment but names the comment by commentId instead of sending its text.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("leme/video/removecomment")
    Call<JsonObject> removeComment(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("commentId") String commentId,
            @Field("videoId") String videoId
    );

    /**
     * Pages through the comments of one video with less and limit.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/comment")
    Call<JsonObject> getVideoComments(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("videoId") String videoId,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * ContestNumber is capitalized in the query, and the long value is always sent.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/get")
    Call<JsonObject> getVideo(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("ContestNumber") long contestNumber,
            @Query("email") String email,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * Takes the same parameters as getVideo; only the path differs.
     */
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/myvideos")
    Call<JsonObject> getMyVideos(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("ContestNumber") long contestNumber,
            @Query("email") String email,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    /**
     * subscription is sent as one String field, so the caller must encode any structure inside it.
     */
    @FormUrlEncoded
    @POST("provision/user/subscription/save")
    Call<JsonObject> postSaveSubscription(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("subscription") String subscription
    );

    /**
     * Despite the get in its name and path, this is a form POST that carries apiKey and email.
     */
    @FormUrlEncoded
    @POST("provision/user/subscription/get")
    Call<JsonObject> getUserInfo(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail
    );
}
