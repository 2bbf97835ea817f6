package app.provider;

import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.raltaria.source.GoogleBooksSearch;

import java.util.List;
import java.util.Map;

/**
 * Searches with the query, else the title, else the authors, restricted to books.
 */
public final class BookSearchProvider extends LinkSynergyProvider {

    public BookSearchProvider() {
    }

    @Override
    public final BookVolume fetchDetails(final BookVolume list) {
        List<Offer> moreOffers = getOffers(list);
        if (moreOffers != null) {
            list.offers.addAll(moreOffers);
        }
        GoogleBooksSearch gbs = BookStores.googleBooks;
        if (gbs == null) {
            return list;
        }
        gbs.fillFromIsbn(list);
        return list;
    }

    @Override
    public final String buildUrl(final Map<String, String> params) {
        // The first non-empty of query, title and authors is used; if all are empty the query
        // becomes only the book restriction.
        String s = params.get("query");
        if (s == null || s.isEmpty()) {
            s = params.get("title");
        }
        if (s == null || s.isEmpty()) {
            s = params.get("authors");
        }
        if (s == null) {
            s = "";
        }
        // Overwrites the caller's query in the map, so the base builder encodes the combined value;
        // e.g. "dune" becomes "dune +book".
        params.put("query", s + " +book");
        return super.buildUrl(params);
    }
}
