/*
 * Completion handler for the favourites save request that FavouritesSyncRunnable sends. A response
 * and a failure both return without touching the screen, and the constructor stores nothing.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityFavourite;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the favourites upload; the result is ignored.
 */
public class EmptyFavouritesCallback implements Callback<JsonObject> {
  public EmptyFavouritesCallback(ActivityFavourite favourite) {
  }

  @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
  }

  @Override public void onFailure(Call<JsonObject> call, Throwable t) {
  }
}
