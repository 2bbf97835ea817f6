/*
 * Scrapes a bookshop's HTML search results and product pages. search picks one term, fills QQQ and
 * the start offset SSS in searchUrl and reads the total from the result count text. It splits the
 * result area into articles, building each volume with title, link, an id taken from the link,
 * thumbnail, authors and a USD offer when a dollar price appears, then copies a page-sized slice.
 * fetchDetails reads the JSON-LD block of the book's page and then asks Google Books to fill the
 * book by ISBN. getOffers returns the offers that search attached.
 */
package app.raltaria.source;

import app.model.Author;
import app.model.BookList;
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
 * Generic book search functionality.
 * Capable of parsing html and extracting info from the page
 */
public final class HtmlSearchBookSource extends PagedProvider {

    /**
     * maps RaltaRia API parameter names to the ones used for extracting info from web page
     */
    public static final HashMap paramMap = new HashMap();
    static {
        paramMap.put("query", "query");
        paramMap.put("orderBy", "options[sort]");
    }

    /**
     * Hands out the shared static parameter map.
     */
    @Override
    public final HashMap getParamMap() {
        return paramMap;
    }

    /**
     * Returns the book unchanged when its page cannot be fetched or is empty.
     */
    @Override
    public final BookVolume fetchDetails(final BookVolume book) {
        final String link = book.getLink();
        final String html = HttpClient.instance.get(link);
        if (html == null || html.isEmpty()) {
            return book;
        }
        // The JSON-LD block ends at the first "</", so a value containing that sequence truncates
        // the JSON, and the book keeps only what it already had.
        String json = HtmlUtils.substringBetween(html, "<script type=\"application/ld+json\">", "</");
        // Only a block starting with "{" is parsed; an array or a missing block skips both parsing
        // and enrichment.
        if (json != null && json.startsWith("{")) {
            try {
                JSONObject j = new JSONObject(json);
                book.putIfPresent("title", BookVolume.findJsonValue(j, "name"));
                book.putIfPresent("subtitle", BookVolume.findJsonValue(j, "keywords"));
                book.putIfPresent("identifier_ISBN_13", BookVolume.findJsonValue(j, "isbn"));
                book.putIfPresent("description", BookVolume.findJsonValue(j, "description"));
                book.putIfPresent("image", BookVolume.findJsonValue(j, "image"));
                String date = j.optString("datePublished");
                // The year is the first four characters of the date, so "2019-05-01" becomes
                // "2019", and a shorter value is stored whole.
                book.putIfPresent("publishedDate", date.length() > 4 ? date.substring(0, 4) : date);
                JSONObject publisher = j.optJSONObject("publisher");
                if (publisher != null) {
                    // The publisher is the first entry of the imprint_s array.
                    JSONArray arr = publisher.optJSONArray("imprint_s");
                    if (arr != null && arr.length() > 0) {
                        book.putIfPresent("publisher", arr.optString(0));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Enrichment runs only when a JSON-LD object was found.
            BookStores.googleBooks.fillFromIsbn(book);
        }
        return book;
    }

    /**
     * Returns null when the fetch fails, the total is zero or the results area is missing.
     */
    @Override
    public final BookList search(final HashMap params) {

        // The first non-empty value wins in the order authors, query, title.
        String query = HtmlUtils.urlEncode((String) params.get("authors"));
        if (query == null || query.isEmpty())
            query = HtmlUtils.urlEncode((String) params.get("query"));

        if (query == null || query.isEmpty())
            query = HtmlUtils.urlEncode((String) params.get("title"));

        if (query == null) {
            query = "";
        }
        // parse page param
        final String pageParam = (String) params.get("page");
        final int pageIndex = getPageIndex(pageParam);
        // SSS is the zero-based start of the page, so a requestSize of 20 on page 3 gives 40.
        final String url = searchUrl.replace("QQQ", query).replace("SSS", "" + (requestSize * (pageIndex - 1)));
        final String content = HttpClient.instance.get(url);
        if (content == null || content.isEmpty()) {
            return null;
        }

        int found = 0;
        // <div class="book-count">
        // Showing 1 to 20 of 39</div>
        String book_count = HtmlUtils.substringBetween(content, "book-count\">", "</div>");
        // The total is read from the text after " of "; commas are removed, so "1,039" gives 1039.
        if (book_count != null) {
            final String totals = HtmlUtils.substringBetween(book_count, " of ", "<");
            if (totals != null && !totals.trim().isEmpty()) {
                found = Integer.parseInt(totals.replace(",", "").trim());
            }
        }

        // A page without a readable count gives a total of zero and the search returns null.
        if (found == 0) {
            return null;
        }
        final List<BookVolume> books = new ArrayList<>();

        // <div id="search-results-container">
        final String container = HtmlUtils.substringBetween(content, "id=\"search-results-container\"", "<nav class");
        // The results area runs from the container id to the next nav element; without it the
        // search returns null.
        if (container != null && !container.isEmpty()) {
            // <article class="etalage" id="etalage">
            // <div class="v-align">
            // <figure class="img-container">
            // <img alt="image" class="img-responsive" src="//www.lehmanns.de/images/lp/9783824805263-b200" title="Das große CSS & JavaScript Lehrbuch: Modernes Webdesign mit aktuellen Standards "/>
            final String[] lines = container.split("</article>");
            final int N = lines.length;
            // Each article piece becomes a volume only when it has a title attribute, taken from
            // the first one and HTML-unescaped.
            for (int i = 0; i < N; i++) {
                final String part = lines[i];
                final String title = HtmlUtils.unescapeHtml(HtmlUtils.substringBetween(part, " title=\"", "\""));
                BookVolume volume = null;
                if (title != null) {
                    volume = new BookVolume();
                    volume.putIfPresent("title", title);
                    volume.putIfPresent("description", title);

                    String link = HtmlUtils.substringBetween(part, " href=\"", "\"");
                    volume.putIfPresent("link", link);

                    if(link != null){
                        // The last path segment of the link is stored under isbnKey, so a link
                        // ending "/a/123" gives "123".
                        final String id = link.substring(link.lastIndexOf("/") + 1);
                        volume.putIfPresent(isbnKey, id);
                    }
                    
                    // The first src in the article is stored as the thumbnail without changes.
                    String img = HtmlUtils.substringBetween(part, " src=\"", "\"");
                    volume.putIfPresent("thumbnail", img);

                    // authors
                    // <a data-click-tracking="notimetrack" href="/autor-914255.html" notimetrack="">Author name</a>
                    String authorPart = HtmlUtils.substringBetween(part, "<p><a data-click-tracking", "</p>");
                    // Each piece after splitting at "<a " yields one author, whose name is the
                    // text between the first ">" and the next "<".
                    if (authorPart != null) {
                        StringBuilder buf = new StringBuilder();
                        for (String bb : authorPart.split("<a ")) {
                            String alink = HtmlUtils.substringBetween(bb, " href=\"", "\"");
                            String aname = HtmlUtils.substringBetween(bb, ">", "<");
                            if (buf.length() > 0) {
                                buf.append(", ");
                            }
                            buf.append(aname);

                            Author a = new Author();
                            a.name = aname;
                            a.link = alink;
                            volume.authorList.add(a);
                        }
                        volume.putIfPresent("authors", buf.toString());
                    }

                    // <dd class="etalage_price"><p>34.95</p></dd>
                    String price = HtmlUtils.substringBetween(part, "<p>$", "<");
                    // A price is read only where it follows "<p>$", and the offer text becomes
                    // "USD" plus the price, for example "USD 34.95".
                    if (price != null) {
                        String currency = "USD";
                        volume.addOffer(new Offer(link, currency + " " + price, title, countries, flagResource, false));
                    }

                }

                if (volume != null) {
                    books.add(volume);
                }
            }
        } else {
            return null;
        }

        // extract books for current page
        final int offset = getPageOffset(pageParam);
        // Copies items from offset up to offset plus pageSize, stopping early at the end of the
        // parsed list.
        final int count = this.pageSize;

        final BookList bookList = new BookList(found);
        for (int b = offset; b < (offset + count) && b < books.size(); b++) {
            BookVolume book = books.get(b);
            bookList.books.add(book);
        }

        return bookList;
    }

    /**
     * Returns the offers that search attached to the book.
     */
    @Override
    public final List getOffers(BookVolume b) {
        return b.offers;
    }

}
