package app.api;

import e.g.c.t;

import m.Call;
import m.j0.Body;
import m.j0.Field;
import m.j0.FormUrlEncoded;
import m.j0.GET;
import m.j0.Headers;
import m.j0.POST;
import m.j0.Query;

public interface ApiService {

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("provision")
    Call<t> postProvision(@Body t prov);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("provision/handshake")
    Call<t> postHandshake(@Body t prov);

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("metadata/categories")
    Call<t> getCategories();

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("link")
    Call<t> getLink(@Query("apiKey") String apiKey, @Query("s") String fileName);

    @FormUrlEncoded
    @POST("link/leme/get")
    Call<t> getLinkLemeGet(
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

    @FormUrlEncoded
    @POST("link/getEx")
    Call<t> getLinkGetEx(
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

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("link/leme")
    Call<t> getLinkLeme(@Query("apiKey") String apiKey, @Query("s") String fileName, @Query("email") String email);

    @FormUrlEncoded
    @POST("adservice/get")
    Call<t> getAdService(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("creatorid") String creatorId,
            @Field("contenttype") int contentType,
            @Field("languageid") int langId,
            @Field("categoryid") long categoryId
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontentinfo")
    Call<t> getMediaContentInfo(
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

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontentinfoEx")
    Call<t> getMediaContentInfoEx(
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

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("search/home")
    Call<t> searchHome(
            @Query("apiKey") String apiKey,
            @Query("pageNumber") int pageNumber,
            @Query("limit") int limit,
            @Query("searchString") String searchString
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("search/media")
    Call<t> searchMedia(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("pageNumber") int pageNumber,
            @Query("limit") int limit,
            @Query("searchString") String searchString
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents")
    Call<t> getMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/category")
    Call<t> getCategoryMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("category") String category,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/premiumcategory")
    Call<t> getPremiumCategoryMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("category") String category,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/premium")
    Call<t> getPremiumMediaContents(
            @Query("apiKey") String apiKey,
            @Query("vol") long contentId,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("less") String lessThan,
            @Query("limit") int limit
    );

    @FormUrlEncoded
    @POST("mediacontents/favourite")
    Call<t> postFavouriteContents(
            @Field("apiKey") String apiKey,
            @Field("volume") long contentId,
            @Field("contentType") String contentType,
            @Field("languageId") String langId,
            @Field("creatorId") String creatorId,
            @Field("less") String lessThan,
            @Field("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("mediacontents/episode")
    Call<t> getEpisodes(
            @Query("apiKey") String apiKey,
            @Query("seriesId") long seriesId,
            @Query("langId") String langId,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation")
    Call<t> getRecommendations(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/category")
    Call<t> getCategoryRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("category") String category,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/premium")
    Call<t> getPremiumRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/playlist")
    Call<t> getPlaylistRecommendation(
            @Query("apiKey") String apiKey,
            @Query("contentType") int contentType,
            @Query("langId") String langId,
            @Query("user") String user,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("recommendation/premiumcategory")
    Call<t> getPremiumCategoryRecommendation(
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
    Call<t> postRedeemContent(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password,
            @Field("voucher") String voucher
    );

    @FormUrlEncoded
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @POST("provision/content/accountinfo")
    Call<t> postAccountInfo(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("metadata/payterm")
    Call<t> getPaymentTerms();

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("home/get")
    Call<t> getHome(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("greater") int greaterIndex,
            @Query("limit") int count
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("home/card/get")
    Call<t> getHomeCard(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("position") long position,
            @Query("less") String lessVal,
            @Query("limit") int count
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("homeinfo/content/get")
    Call<t> getHomeInfoContent(
            @Query("apiKey") String apiKey,
            @Query("CardId") String cardId
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("provision/user/contestant")
    Call<t> getContestant(
            @Query("apiKey") String apiKey,
            @Query("contestantId") String contestantId,
            @Query("email") String email,
            @Query("password") String password
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/contest/get")
    Call<t> getContest(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("provision/user/privacy")
    Call<t> getPrivacy();

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("provision/user/follow")
    Call<t> postFollowUser(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("voucher") String voucher
    );

    @FormUrlEncoded
    @POST("leme/contest/hit")
    Call<t> postContestHit(
            @Field("apiKey") String apiKey,
            @Field("contestNumber") long contestNumber,
            @Field("videoId") String videoId
    );

    @FormUrlEncoded
    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @POST("provision/paytm/init/transaction")
    Call<t> postPaytmTransaction(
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

    @FormUrlEncoded
    @POST("leme/video/like")
    Call<t> postLikeVideo(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("password") String password,
            @Field("videoId") String videoId,
            @Field("like") int like
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("leme/video/addcomment")
    Call<t> postComment(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("comment") String comment,
            @Field("videoId") String videoId
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @FormUrlEncoded
    @POST("leme/video/removecomment")
    Call<t> postRemoveComment(
            @Field("apiKey") String apiKey,
            @Field("userId") String userId,
            @Field("password") String password,
            @Field("commentId") String commentId,
            @Field("videoId") String videoId
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/comment")
    Call<t> getVideoComments(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("videoId") String videoId,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/get")
    Call<t> getVideo(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("ContestNumber") long contestNumber,
            @Query("email") String email,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @Headers({"Cache-Control: max-age=0", "Data-Agent: Example Streaming Client"})
    @GET("leme/video/myvideos")
    Call<t> getMyVideos(
            @Query("apiKey") String apiKey,
            @Query("langId") String langId,
            @Query("ContestNumber") long contestNumber,
            @Query("email") String email,
            @Query("less") String lessVal,
            @Query("limit") int limit
    );

    @FormUrlEncoded
    @POST("provision/user/subscription/save")
    Call<t> postSaveSubscription(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail,
            @Field("subscription") String subscription
    );

    @FormUrlEncoded
    @POST("provision/user/subscription/get")
    Call<t> getSubscription(
            @Field("apiKey") String apiKey,
            @Field("email") String eMail
    );
}
