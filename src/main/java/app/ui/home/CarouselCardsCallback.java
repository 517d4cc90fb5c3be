/*
 * Receives the card list for one carousel row of the home screen and hands it to that row's
 * CarouselView. HomeAdapter enqueues one instance each time it binds a carousel holder. On a 2xx
 * reply the JSON body is parsed with Gson into HomeScreenCards, a CarouselPagerAdapter over those
 * cards becomes the page view listener, and the page count is set to the number of cards.
 */
package app.ui.home;

import com.app.limelightmediaapp.models.HomeScreenCard;
import com.app.limelightmediaapp.models.HomeScreenCards;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class CarouselCardsCallback implements Callback<JsonObject> {
    public final HomeAdapter home;
    public final HomeAdapter.CarouselViewHolder holder;

    public CarouselCardsCallback(HomeAdapter home, HomeAdapter.CarouselViewHolder holder) {
        this.home = home;
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Non-2xx replies, like failed calls, leave the carousel exactly as it was.
        if (response.isSuccessful()) {
            JsonObject result = response.body();
            List<HomeScreenCard> cardList = new Gson().fromJson(result, HomeScreenCards.class).getHomeScreenCards();
            this.holder.carousel.setViewListener(new CarouselPagerAdapter(this, this.holder, cardList));
            this.holder.carousel.setPageCount(cardList.size());
        }
    }
}
