/*
 * Searches Open Library in one of two ways. An ISBN of 10 or 13 characters, after hyphens are
 * removed, is looked up directly through linkTemplate and returns a one-item BookList built
 * inline. Otherwise query, authors and title are joined into a single q search, each doc is mapped
 * by parseDoc, and the result is trimmed with subList. fetchDetails reads a description from the
 * volume's link page, then passes the volume to the shared GoogleBooksSearch when one is
 * registered. joinNames builds the comma-separated author and publisher strings for the ISBN path.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Open Library search and ISBN lookup.
 */
public final class OpenLibraryProvider extends PagedProvider {

    /**
     * Supplies the field prefixes for terms in the q value (authors becomes author:) and is
     * returned by getParamMap. The isbn entry is not used for prefixing.
     */
    public static final HashMap<String, String> queryParamKeys = new HashMap<>();

    static {
        queryParamKeys.put("query", "q");
        queryParamKeys.put("title", "title");
        queryParamKeys.put("authors", "author");
        queryParamKeys.put("isbn", "isbn");
    }

    /**
     * Maps one search doc to a volume. title_suggest is put before title as a fallback.
     */
    public static BookVolume parseDoc(JSONObject json) throws JSONException {
        BookVolume vol = new BookVolume();
        vol.putIfPresent("subtitle", BookVolume.findJsonValue(json, "subtitle"));
        vol.putIfPresent("title", BookVolume.findJsonValue(json, "title_suggest"));
        vol.putIfPresent("title", BookVolume.findJsonValue(json, "title"));

        // Takes the last element of publish_year, so [1999, 2004] gives 2004.
        JSONArray vj = json.optJSONArray("publish_year");
        if (vj != null && vj.length() > 0) {
            vol.putIfPresent("publishedDate",
                    vj.optString(vj.length() - 1));
        }

        // Cover choice: the cover edition key gives a /b/olid/ URL; failing that, the numeric
        // cover_i gives a /w/id/ URL; failing both, the value stays empty.
        String vs = json.optString("cover_edition_key");
        if (!vs.isEmpty()) {
            vs = StringUtils.concat("https://covers.openlibrary.org/b/olid/", vs, "-M.jpg");
        }
        else {
            vs = json.optString("cover_i");
            if (!vs.isEmpty()) {
                vs = StringUtils.concat("https://covers.openlibrary.org/w/id/", vs, "-M.jpg");
            }
        }
        vol.putIfPresent("thumbnail", vs);

        JSONArray isbns = json.optJSONArray("isbn");
        if (isbns != null) {
            for (int i=0; i < isbns.length(); i++) {
                String isbn = isbns.optString(i);
                if (isbn == null) continue;

                // An ISBN is used for the cover only when no thumbnail value is stored yet.
                if (vol.getValue("thumbnail") == null) {
                    vol.putIfPresent("thumbnail",
                            "https://covers.openlibrary.org/b/isbn/" + isbn + "-M.jpg");
                }

                // ISBNs are classed by length. The first 10-character and the first 13-character
                // entries are kept, and other lengths are ignored.
                if (isbn.length() == 10 && vol.getValue("identifier_ISBN_10") == null) {
                    vol.putIfPresent("identifier_ISBN_10", isbn);
                }
                if (isbn.length() == 13 && vol.getValue("identifier_ISBN_13") == null) {
                    vol.putIfPresent("identifier_ISBN_13", isbn);
                }
            }
        }

        // The link points to the page of the last edition key, and fetchDetails later reads the
        // description from that page.
        JSONArray eks = json.optJSONArray("edition_key");
        if (eks != null && eks.length() > 0) {
            vol.putIfPresent("link", "https://openlibrary.org/books/" +
                    eks.optString(eks.length() - 1) + "/");
        }

        // Only the first ia identifier is used for the preview. An empty ia array throws
        // JSONException, which search catches, dropping the whole page.
        if (json.has("ia")) {
            vol.putIfPresent("preview", "https://archive.org/stream/" +
                    json.getJSONArray("ia").getString(0));
        }

        StringBuilder names = new StringBuilder();
        JSONArray nj = json.optJSONArray("author_name");
        if (nj != null && nj.length() > 0) {
            for (int i=0; i < nj.length(); i++) {
                String nv = nj.getString(i);
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(nv);
            }
            vol.putIfPresent("authors", names.toString());
        }

        return vol;
    }

    /**
     * Joins the name of each object in the array under key with commas, skipping empty names and
     * repeats, so A, B, A gives "A, B". Wrapping the built string in ", " on both sides makes the
     * check match whole names only, so Ann is not treated as a repeat of Anne. A missing array
     * gives an empty string.
     */
    public static String joinNames(JSONObject json, String key) {
        StringBuilder authors = new StringBuilder();

        JSONArray authorsJson = json.optJSONArray(key);
        if (authorsJson != null && authorsJson.length()>0) {

            for (int i = 0; i < authorsJson.length(); i++) {
                JSONObject aj = authorsJson.optJSONObject(i);
                if (aj == null) continue;
                String nv = aj.optString("name");
                if (nv.isEmpty() || (", " + authors + ", ").contains(", " + nv + ", ")) continue;

                if (authors.length() > 0) {
                    authors.append(", ");
                }
                authors.append(nv);
            }
        }
        return authors.toString();
    }

    @Override
    public List<Offer> getOffers(BookVolume book) {
        return null;
    }

    @Override
    public HashMap<String, String> getParamMap() {
        return queryParamKeys;
    }

    @Override
    public BookVolume fetchDetails(BookVolume book) {
        // The link is the book page set by parseDoc. The description is cut from its HTML, from
        // the book-description marker to the next closing div.
        String bd = book.getValue("link");

        if (bd != null) {
            String contentP = HttpClient.instance.get(bd);
            if (contentP != null) {
                book.putIfPresent("description", HtmlUtils.substringBetween(contentP,
                        "book-description\">", "</div"));
            }
        }
        // The lookup runs whether or not a link was present.
        GoogleBooksSearch lookup = BookStores.googleBooks;
        if (lookup == null) return book;
        lookup.fillFromIsbn(book);
        return book;
    }

    @Override
    public BookList search(HashMap<String, String> params) {
        BookList books = null;

        // a valid ISBN is looked up directly and gives a single, unpaged result
        String isbn = params.get("isbn");
        if (isbn!= null) {
            // Hyphens are removed before the length check, so a hyphenated 13-digit ISBN passes
            // it.
            isbn = isbn.replaceAll("-", "");
            // Any other length falls through to the text search below, which does not use isbn.
            if (isbn.length() == 10 || isbn.length() == 13) {
                BookVolume item = new BookVolume();

                // linkTemplate holds XXX, which is replaced by the cleaned ISBN.
                String url = linkTemplate.replace("XXX", isbn);
                String responseP = HttpClient.instance.get(url);

                // A response of two characters or fewer, such as an empty JSON object, or one
                // starting with HTTP, is treated as no match and gives null.
                if (responseP != null && responseP.length() > 2 && !responseP.startsWith("HTTP")) {
                    try {
                        JSONObject response = new JSONObject(responseP);
                        // The result object is keyed by "ISBN:" plus the cleaned ISBN. A missing
                        // key throws, and the catch returns null.
                        JSONObject json = response.getJSONObject("ISBN:"+isbn);
                        int totalItems = 1;
                        books = new BookList(totalItems);

                        item.putJsonValue(json, "title", "title");
                        item.putIfPresent("description", BookVolume.findJsonValue(json, "description"));

                        // Without a description, one is built from the first excerpt and the table
                        // of contents titles, each line ending in <br/>, e.g. the excerpt followed
                        // by " - Chapter 1<br/>".
                        if (item.getValue("description") == null) {
                            StringBuilder notes = new StringBuilder();
                            if (json.has("excerpts")) {
                                JSONArray excerpts = json.getJSONArray("excerpts");
                                if (excerpts.length() > 0) {
                                    notes.append(excerpts.getJSONObject(0).getString("text"));
                                    notes.append("<br/>");
                                }
                            }

                            if (json.has("table_of_contents")) {
                                JSONArray toc = json.getJSONArray("table_of_contents");
                                for (int i = 0; i < toc.length(); i++) {
                                    JSONObject tc = toc.getJSONObject(i);
                                    notes.append(" - ");
                                    notes.append(tc.getString("title"));
                                    notes.append("<br/>");
                                }
                            }
                            item.putIfPresent("description", notes.toString());
                        }

                        // The medium cover is preferred, then the large, then the small.
                        if (json.has("cover")) {
                            JSONObject cover = json.getJSONObject("cover");
                            if (cover.has("medium")) {
                                item.putIfPresent("thumbnail", cover.getString("medium"));
                            }
                            else if (cover.has("large")) {
                                item.putIfPresent("thumbnail", cover.getString("large"));
                            }
                            else if (cover.has("small")) {
                                item.putIfPresent("thumbnail", cover.getString("small"));
                            }
                        }
                        if (json.has("publish_date")) {
                            item.putIfPresent("publishedDate", json.getString("publish_date"));
                        }

                        // The searched ISBN is stored first, so the isbn_13 and isbn_10 lists
                        // below only fill a length it does not cover.
                        if (isbn.length() == 13) {
                            item.putIfPresent("identifier_ISBN_13", isbn);
                        }
                        if (isbn.length() == 10) {
                            item.putIfPresent("identifier_ISBN_10", isbn);
                        }

                        if (json.has("isbn_13")) {
                            JSONArray isbns = json.getJSONArray("isbn_13");
                            for (int i=0; i<isbns.length(); i++) {
                                String s = isbns.getString(i);
                                if (s==null || s.length() != 13) continue;
                                if (item.getValue("identifier_ISBN_13") == null) {
                                    item.putIfPresent("identifier_ISBN_13", s);
                                }
                            }
                        }

                        if (json.has("isbn_10")) {
                            JSONArray isbns = json.getJSONArray("isbn_10");
                            for (int i=0; i<isbns.length(); i++) {
                                String s = isbns.getString(i);
                                if (s==null || s.length() != 10) continue;
                                if (item.getValue("identifier_ISBN_10") == null) {
                                    item.putIfPresent("identifier_ISBN_10", s);
                                }
                            }
                        }

                        item.putIfPresent("authors", joinNames(json, "authors"));
                        item.putIfPresent("publisher", joinNames(json, "publishers"));

                        books.addBook(item);
                        return books;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        }

        int offset = getPageOffset(params.get("page"));
        // Twelve items per page are kept, however many docs the server returns.
        int pageLength = 12;

        String[] searchFields = new String[] {"query", "authors", "title"};
        StringBuilder url = new StringBuilder();

        // Each filled field becomes one term, joined to the others with +. query is used bare and
        // the other fields get a prefix, so query war with authors Tolstoy gives
        // war+author:Tolstoy.
        for (int i = 0; i < searchFields.length; i++) {
            String k = searchFields[i];
            String v = HtmlUtils.urlEncode(params.get(k));
            if (v != null && !v.isEmpty()) {
                String fieldKey = "query".equals(k) ? "" :
                        StringUtils.concat(new StringBuilder(), queryParamKeys.get(k), ":");
                if (url.length() > 0) {
                    url.append("+");
                }
                url.append(fieldKey).append(v);
            }
        }

        // The base is inserted only after the loop, so the separator check above sees only the
        // terms.
        url.insert(0, searchUrl + "?q=");

        url.append("&page=").append(getPageIndex(params.get("page")));
        String responseP = HttpClient.instance.get(url.toString());

        if (responseP != null && responseP.length() > 2 && !responseP.startsWith("HTTP")) {
            try {
                JSONObject response = new JSONObject(responseP);
                // numFound defaults to 0 when absent.
                int totalItems = response.optInt("numFound");
                JSONArray items = response.getJSONArray("docs");

                books = new BookList(totalItems);
                for (int i=0; i < items.length(); i++) {
                    JSONObject doc = items.optJSONObject(i);
                    if (doc != null) {
                        books.addBook(parseDoc(doc));
                    }
                }
            }
            catch (Exception e) {
                // Any parse failure, including one thrown by parseDoc, discards the whole page and
                // gives null.
                e.printStackTrace();
                books = null;
            }
        }

        // subList receives the offset from the page parameter and the fixed length of 12.
        return books == null ? null
                : books.subList(offset, pageLength);
    }
}
