/*
 * Searches a JSON book API by free text and turns each returned object into a BookVolume with
 * parseBook, which uses appendAuthor and resolveUrl to build author entries and absolute image and
 * page links. Paging is done by the server, through an offset computed from the page number and
 * requestSize. fetchDetails returns the volume unchanged, and getOffers returns null.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.Author;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Book search against the mybook.io JSON API, paged by offset.
 */
public final class MyBookProvider extends PagedProvider {

    /**
     * Maps only query, to q, which is the single field search sends.
     */
    public static final HashMap<String, String> queryParamKeys = new HashMap<>();
    public static final HashMap<String, String> requestHeaders = new HashMap<>();

    static {
        HashMap<String, String> sortKeys = new HashMap<>();
        // Sent with each search request and selects version 6 of the JSON response.
        requestHeaders.put("Accept", "application/json; version=6");
        queryParamKeys.put("query", "q");
        sortKeys.put("newest", "publication_date");
        sortKeys.put("relevance", "relevance");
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
        return book;
    }

    /**
     * Search books by full text query.
     *
     * Query parameters:
     * - query - text to search for
     * - page - page number
     */
    @Override
    public BookList search(HashMap<String, String> query) {
        StringBuilder url = new StringBuilder();
        HashMap<String, String> params = query;
        url.append(searchUrl);

        // With no text, the request is sent without q.
        String v = HtmlUtils.urlEncode(params.get("query"));
        if (v != null && !v.isEmpty()) {
            url.append("&q=").append(v);
        }

        int page = getPageIndex(params.get("page"));
        // The offset is (page - 1) * requestSize. Page 3 with requestSize 20 gives 40, and page 1
        // gives 0.
        url.append("&offset=").append((page - 1)*requestSize);

        String responseP = HttpClient.instance.get(url.toString(), requestHeaders);

        if (responseP != null) {
            try {
                JSONObject response = new JSONObject(responseP);
                // meta.total_count is a dotted path into nested objects. If it is missing or not
                // numeric, the parse throws, the catch below handles it, and search returns null.
                int totalItems = Integer.parseInt(BookVolume.findJsonValue(response, "meta.total_count"));

                JSONArray items = response.optJSONArray("objects");
                // A response without an objects array gives null, not an empty list.
                if (items != null) {
                    BookList bookList = new BookList(totalItems);
                    for (int i=0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            bookList.addBook(parseBook(item));
                        }
                    }
                    return bookList;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null and http-prefixed values are returned unchanged. A relative value is appended to
     * baseUrl, with one slash dropped when both sides have one, so .../x256/ and /a.jpg give
     * .../x256/a.jpg. An empty value or a null base gives null.
     */
    public static String resolveUrl(String baseUrl, String val) {
        if (val != null && !val.startsWith("http")) {
            if (baseUrl==null || val.isEmpty()) return null;
            val = baseUrl + (baseUrl.endsWith("/") && val.startsWith("/") ? val.substring(1) : val);
        }
        return val;
    }

    /**
     * Appends one author's cover_name to names, separated by commas, and adds a matching Author to
     * authors. A null object leaves both unchanged. names is returned so the caller can keep
     * passing it on.
     */
    public StringBuilder appendAuthor(JSONObject json, ArrayList<Author> authors, StringBuilder names) {
        if (json == null) return names;
        Author a = new Author();
        a.id = json.optString("id");
        String name = json.optString("cover_name");
        if (names.length() > 0) {
            names.append(", ");
        }
        names.append(name);
        a.name = name;

        // The photo path is resolved against a fixed image host at x256 size.
        a.imageUrl = resolveUrl("https://i3.mybook.io/p/x256/", json.optString("photo"));
        a.link = json.optString("share_url");
        // A resolvable absolute_url replaces share_url as the author link. When absolute_url is
        // empty, resolveUrl returns null and share_url stays.
        String absoluteUrl = resolveUrl(siteUrl, json.optString("absolute_url"));
        if (absoluteUrl != null) a.link = absoluteUrl;
        authors.add(a);
        return names;
    }

    public BookVolume parseBook(JSONObject json) {
        BookVolume item = new BookVolume();
        item.putIfPresent("id", BookVolume.findJsonValue(json, "id"));
        item.putIfPresent("title", BookVolume.findJsonValue(json, "name"));

        // thumbnailVal feeds both the thumbnail and the larger image, each resolved against a
        // different fixed size on the cover host.
        String thumbnailVal = StringUtils.putAndGetString(json, "lang",
                item, "language", "default_cover");
        item.putIfPresent("thumbnail", resolveUrl("https://i4.mybook.io/c/248x392/", thumbnailVal));
        item.putIfPresent("image", resolveUrl("https://i4.mybook.io/p/512x852/", thumbnailVal));

        item.putIfPresent("subtitle", BookVolume.findJsonValue(json, "genres_names"));
        // Three description sources are put in turn: the plain, the short, then the full
        // annotation.
        item.putIfPresent("description", BookVolume.findJsonValue(json, "annotation_plain"));
        item.putIfPresent("description", BookVolume.findJsonValue(json, "annotation_short"));
        item.putIfPresent("description", BookVolume.findJsonValue(json, "annotation"));
        String linkValue = StringUtils.putAndGetString(json, "share_url",
                item, "link", "absolute_url");
        item.putIfPresent("link", resolveUrl(siteUrl, linkValue));

        item.putIfPresent("publisher", BookVolume.findJsonValue(json, "rightholder.name"));

        String writtenDate = StringUtils.putAndGetString(json, "ean",
                item, "identifier_ISBN_13", "written_dt");
        // Only the year is kept, so 2015-06-01 becomes 2015. Values of four characters or fewer
        // are stored as they are.
        if (!writtenDate.isEmpty()) {
            item.putIfPresent("publishedDate",
                    writtenDate.length() > 4 ? writtenDate.substring(0, 4) : writtenDate);
        }

        StringBuilder names = new StringBuilder();
        ArrayList<Author> authors = new ArrayList<>();
        JSONArray authorsJson = json.optJSONArray("authors");
        // When the authors array has entries, names and authorList are filled from it.
        if (authorsJson != null && authorsJson.length() > 0) {
            for (int i=0; i < authorsJson.length(); i++) {
                names = appendAuthor(authorsJson.optJSONObject(i), authors, names);
            }

            item.putIfPresent("authors", names.toString());
            item.authorList = authors;
        }
        // If no author was added, main_author is tried instead. authorList is set even when it
        // stays empty.
        if (authors.isEmpty()) {
            names = appendAuthor(json.optJSONObject("main_author"), authors, names);
            item.authorList = authors;
        }

        // Stores the joined names again, which covers the main_author case. With no authors at
        // all, the string is empty.
        item.putIfPresent("authors", names.toString());
        return item;
    }

}
