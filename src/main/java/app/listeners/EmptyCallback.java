/*
 * Retrofit callback that ignores both the response and any failure and does not keep the activity
 * it is given; the favourites save request uses it.
 */
package app.listeners;

public class EmptyCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public EmptyCallback(VideoDetailsActivity controller) {
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
    }
}
