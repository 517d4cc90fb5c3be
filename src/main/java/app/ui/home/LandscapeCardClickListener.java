/*
 * Starts loading a card's detail when tapped. It blocks further taps on the card image, shows the
 * holder's progress bar, and sends the card id with the application's API key through the
 * presenter's repository. An executed presenter.call is canceled first, so each adapter tracks one
 * card request. LandscapeCardDetailCallback receives the progress bar and the tapped view.
 */
package app.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import com.app.limelightmediaapp.models.HomeScreenCard;

public final class LandscapeCardClickListener implements View.OnClickListener {
    public final LandscapeCardAdapter presenter;
    public final LandscapeCardAdapter.LandscapeCardViewHolder holder;
    public final HomeScreenCard card;

    public LandscapeCardClickListener(LandscapeCardAdapter presenter, LandscapeCardAdapter.LandscapeCardViewHolder holder, HomeScreenCard card) {
        this.presenter = presenter;
        this.holder = holder;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        LandscapeCardAdapter presenter = this.presenter;
        LandscapeCardAdapter.LandscapeCardViewHolder holder = this.holder;
        HomeScreenCard card = this.card;
        holder.imageView.setClickable(false);
        holder.progressBar.setVisibility(View.VISIBLE);
        ProgressBar progressBar = holder.progressBar;
        if( presenter.call != null && presenter.call.isExecuted() ) {
            presenter.call.cancel();
            presenter.call = null;
        }
        presenter.call = presenter.repository.getHomeInfoContent(presenter.application.getApiKey(), card.getId());
        presenter.call.enqueue(new LandscapeCardDetailCallback(presenter,progressBar,view));
    }
}
