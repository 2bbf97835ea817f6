/*
 * Searches a repository in two stages. search builds a query string of numbered filters from the
 * caller's fields, fetches an HTML results page and cuts each result block into a BookVolume with
 * an id, title, description, link and thumbnail. fetchDetails then takes one such volume, fetches
 * the item's JSON through linkTemplate using the stored id, and merges its metadata and bitstream
 * entries through applyMetadata, which maps repository keys onto volume fields with
 * metadataFieldMap. Relative links are made absolute against siteUrl in both stages. After a
 * non-empty details response, the shared GoogleBooksSearch in BookStores is called when one is
 * registered.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.BookList;
import app.model.Author;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository search: results are read from HTML pages, item details from the JSON endpoint.
 */
public final class DspaceProvider extends PagedProvider {

    /**
     * Sent with each details request in fetchDetails; the search request is sent without them.
     */
    public static final HashMap<String, String> requestHeaders = new HashMap<>();
    /**
     * Maps caller query keys to the filter type names used in the search URL, and is also returned
     * by getParamMap, so it decides which keys search turns into filters.
     */
    public static final HashMap<String, String> filterParamMap;
    /**
     * Maps repository metadata keys to volume fields. Several keys share one target, such as the
     * two ISBN keys and the two abstract keys, and applyMetadata keeps the longest value among
     * them.
     */
    public static final HashMap<String, String> metadataFieldMap;

    static {
        requestHeaders.put("Content-Type", "application/json");

        filterParamMap = new HashMap<>();
        filterParamMap.put("authors", "contributor");
        filterParamMap.put("title", "title");
        filterParamMap.put("isbn", "isbn");

        metadataFieldMap = new HashMap<>();
        metadataFieldMap.put("dc.contributor.author", "authors");
        metadataFieldMap.put("dc.identifier.isbn", "identifier_ISBN_13");
        metadataFieldMap.put("oapen.identifier.isbn", "identifier_ISBN_13");
        metadataFieldMap.put("dc.language", "language");
        metadataFieldMap.put("dc.identifier.uri", "link");
        metadataFieldMap.put("dc.description.abstract", "description");
        metadataFieldMap.put("oapen.abstract.otherlanguage", "description");
        metadataFieldMap.put("dc.date.issued", "publishedDate");
        metadataFieldMap.put("dc.title.alternative", "subtitle");

        metadataFieldMap.put("publisher.name", "publisher");

        // Competes with other link values for "link"; under applyMetadata's rule the longer value
        // is kept.
        metadataFieldMap.put("dc.identifier.urlwebshop", "link");
    }

    @Override
    public List<Offer> getOffers(BookVolume volume) {
        // Returns the volume's own offer list as it is; this provider builds no offers of its own.
        return volume.offers;
    }

    @Override
    public HashMap<String, String> getParamMap() {
        return filterParamMap;
    }

    @Override
    public BookVolume fetchDetails(BookVolume book) {
        // The id is the data-itemid stored by search. Without it there is no item to fetch, and
        // the volume is returned unchanged.
        String itemId = book.getValue("id");
        if (itemId == null) return book;

        // linkTemplate holds the placeholder III, which is replaced by the item id to form the
        // item's JSON URL.
        String url = linkTemplate.replace("III", itemId);

        String response = HttpClient.instance.get(url, requestHeaders);
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject itemJson = new JSONObject(response);

                // Item-level metadata is applied first, so bitstream metadata applied later only
                // replaces fields when its values are longer.
                JSONArray metadata = itemJson.optJSONArray("metadata");
                applyMetadata(book, metadata);

                JSONArray bitstreams = itemJson.optJSONArray("bitstreams");
                if (bitstreams != null) {
                    for (int i=0; i<bitstreams.length(); i++) {
                        JSONObject bitstream = bitstreams.optJSONObject(i);
                        String bundleName = bitstream.optString("bundleName");

                        // A bitstream in the THUMBNAIL bundle supplies the cover image. A relative
                        // retrieveLink is prefixed with siteUrl, so a path starting with / becomes
                        // siteUrl followed by that path.
                        if ("THUMBNAIL".equals(bundleName)) {
                            String val = bitstream.optString("retrieveLink");
                            if (!val.isEmpty() && !val.startsWith("http")) {
                                val = siteUrl + val;
                            }
                            book.putIfPresent("image", val);
                        }

                        // A bitstream in the ORIGINAL bundle supplies the preview link, made
                        // absolute in the same way as the thumbnail.
                        if ("ORIGINAL".equals(bundleName)) {
                            String val = bitstream.optString("retrieveLink");
                            if (!val.isEmpty() && !val.startsWith("http")) {
                                val = siteUrl + val;
                            }
                            book.putIfPresent("preview", val);
                            // The preview type is the MIME type without its application/ prefix,
                            // so application/pdf gives pdf. Types without that prefix pass
                            // unchanged.
                            val = bitstream.optString("mimeType").replace("application/", "");
                            book.putIfPresent("preview_type", val);
                            // Metadata attached to this bitstream is merged as well, under the
                            // same longer-value rule.
                            applyMetadata(book, bitstream.optJSONArray("metadata"));
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed response keeps whatever fields were set before the failure, and the
                // lookup below still runs.
                e.printStackTrace();
            }

            // Placed after parsing, so any ISBN set above is already on the volume. The step is
            // skipped when no GoogleBooksSearch is registered in BookStores.
            GoogleBooksSearch lookup = BookStores.googleBooks;
            if (lookup != null) {
                lookup.fillFromIsbn(book);
            }
        }
        return book;
    }

    /**
     * Copies mapped metadata into the book; a field is only replaced by a longer value.
     * Authors are collected into authorList and joined into "authors".
     */
    public static void applyMetadata(BookVolume book, JSONArray metadata) {
        // A missing array leaves the volume untouched, including its authors.
        if (metadata == null) return;
        String val;

        StringBuilder authors = new StringBuilder();

        for (int i=0; i<metadata.length(); i++) {
            JSONObject md = metadata.optJSONObject(i);
            String key = md.optString("key");
            String mv = md.optString("value");
            String field;
            // dc.identifier.uri is routed by its value rather than through the map: a URI ending
            // in pdf becomes the preview, and any other URI becomes the link.
            if ("dc.identifier.uri".equals(key)) {
                field = mv.endsWith("pdf") ? "preview" : "link";
            }
            else {
                field = metadataFieldMap.get(key);
            }
            // Keys with no mapping are skipped.
            if (field == null) continue;

            // Authors are not compared by length. Each entry is added to authorList and to the
            // joined name list.
            if ("authors".equals(field)) {
                Author au = new Author();
                au.name = mv;
                book.authorList.add(au);
                if (authors.length() > 0) {
                    authors.append(", ");
                }
                authors.append(mv);
            }
            else {
                // The longer value wins. With a stored description of 40 characters, a
                // 120-character abstract replaces it and a 30-character one does not. When nothing
                // is stored yet, any value is put.
                val = book.getValue(field);
                if (val==null || mv.length() > val.length()) {
                    book.putIfPresent(field, mv);
                }
            }
        }

        // Written once after the loop, so the names of this array are stored joined, e.g. "A, B".
        book.putIfPresent("authors", authors.toString());
    }

    /**
     * Search by title, isbn, contributors etc.
     *
     */
    @Override
    public BookList search(HashMap<String, String> query) {
        // The URL is built as a run of &name=value pairs and then appended to searchUrl.
        StringBuilder url = new StringBuilder();
        HashMap<String, String> params = query;

        String v = HtmlUtils.urlEncode(params.get("query"));
        if (v != null && !v.isEmpty()) {
            url.append("&query=").append(v);
        }

        // i numbers the filters from 1 and increases only for fields that have a value. Two filled
        // fields therefore give filtertype_1 and filtertype_2 with no gap, whatever the map's
        // iteration order.
        int i=0;
        for (String key: filterParamMap.keySet()) {
            String field = filterParamMap.get(key);
            String fieldValue = params.get(key);

            if (field == null || field.isEmpty()) continue;
            if (fieldValue == null || fieldValue.isEmpty()) continue;

            i++;

            // Each filter takes three parameters that share one number: its type, the contains
            // operator and the encoded value.
            url.append("&filtertype_").append(i).append("=").append(field);
            url.append("&filter_relational_operator_").append(i).append("=")
                    .append("contains");
            url.append("&filter_").append(i).append("=").append(HtmlUtils.urlEncode(fieldValue));
        }

        String ps = params.get("page");
        url.append("&page=").append(getPageIndex(ps));

        String responseP = HttpClient.instance.get(searchUrl + url.toString());

        // An empty or failed response gives null rather than an empty list.
        if (responseP == null || responseP.isEmpty()) return null;

        // The total count is the text of the first badge span, up to the next tag. Without such a
        // span the total is 0.
        String tv = HtmlUtils.substringBetween(responseP, "<span class=\"badge pull-right\">", "<");
        int totalItems =  tv == null ? 0 : Integer.parseInt(tv);
        ArrayList<BookVolume> books = new ArrayList<>();

        // Only the markup between search-results and the pagination block is scanned. When nothing
        // is found between them, search returns null.
        String resultsTag = HtmlUtils.substringBetween(responseP, "search-results", "class=\"pagination");
        if (resultsTag == null || resultsTag.isEmpty()) return null;

        // Splitting on artifact-item yields one chunk per result, plus any text before the first
        // marker. Only chunks that contain both an item id and an h4 title become volumes.
        String[] articles = resultsTag.split("artifact-item");
        for (String article: articles) {
            BookVolume item = null;

            String labelId = HtmlUtils.substringBetween(article, "data-itemid=\"", "\"");
            String title = HtmlUtils.stripHtml(HtmlUtils.substringBetween(article, "<h4>", "</h4>"));

            if (labelId != null && title != null) {
                item = new BookVolume();

                item.putIfPresent("id", labelId);
                item.putIfPresent("title", title);

                // The title is put first as a fallback description, and the abstract is put after
                // it when the result has one.
                item.putIfPresent("description", title);
                String descTag = HtmlUtils.substringBetween(article, "abstract\">", "</div>");
                item.putIfPresent("description", HtmlUtils.stripHtml(descTag));
                // The first href and the first src in the chunk are taken as the link and the
                // thumbnail, each made absolute against siteUrl.
                item.putIfPresent("link", absoluteUrl(HtmlUtils.substringBetween(article, " href=\"", "\"")));
                item.putIfPresent("thumbnail", absoluteUrl(HtmlUtils.substringBetween(article, " src=\"", "\"")));
            }

            if (item!=null) books.add(item);
        }

        // the page of results is cut locally from the parsed list
        int offset = getPageOffset(params.get("page"));
        // pageSize items are copied, starting at offset. With offset 20 and pageSize 10, indices
        // 20 to 29 are copied; fewer are copied if the list is shorter, and none if offset is past
        // its end.
        int pageLength = pageSize;

        // The BookList carries the total read from the badge, not the number of items copied.
        BookList bookList = new BookList(totalItems);
        for (int j=offset; j < offset + pageLength && j < books.size(); j++) {
            BookVolume b = books.get(j);
            bookList.books.add(b);
        }

        return bookList;
    }

    public String absoluteUrl(String val) {
        if (val==null || val.isEmpty() || val.startsWith("http")) {
            return val;
        }
        return StringUtils.concat(new StringBuilder(), siteUrl, val);
    }

}
