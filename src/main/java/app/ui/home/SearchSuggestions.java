package app.ui.home;

/**
 * Holds the listener type of the search suggestions (HistoryAdapter.listener); the search screen's
 * listener implements it, and a tapped suggestion reaches the screen through it.
 */
public final class SearchSuggestions {

    /**
     * It declares no methods, so only its type is used.
     */
    public interface SearchChangeListener {
    }
}
