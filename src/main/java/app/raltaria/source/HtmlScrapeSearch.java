/*
 * Scrapes a bookstore's HTML pages. search reads one results page into volumes with prices, links
 * and author entries, and fetchDetails loads a volume's own page for its description, seller
 * offers and author pages. Text is cut out with substringBetween on fixed markup markers, so any
 * change in the site's HTML makes the affected fields come back null. When the detail page yields
 * no offers, the volume is handed to BookStores.googleBooks.fillFromIsbn to fill gaps and add
 * offers from other stores.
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

public final class HtmlScrapeSearch extends PagedProvider {
    /**
     * Only the query and sort keys have site-specific names. Other generic keys have no mapping
     * here.
     */
    public static final HashMap paramNames = new HashMap();

    static {
        paramNames.put("query", "s");
        paramNames.put("orderBy", "sortby");
    }

    @Override
    public final List getOffers(BookVolume v) {
        // Offers are collected into the volume during search and fetchDetails, so the volume's own
        // list is returned as is.
        return v.offers;
    }

    @Override
    public final HashMap getParamMap() {
        return paramNames;
    }

    @Override
    public final BookVolume fetchDetails(BookVolume v) {
        String url = v.getValue("link");
        // The link saved by search is fetched. Nothing changes if the page is null or empty, and
        // in that case the Google fallback is not tried either.
        String html = HttpClient.instance.get(url);
        if (html != null && !html.isEmpty()) {
            String description = HtmlUtils.substringBetween(html, "<ai-truncate", "/ai-truncate>");
            if (description != null) {
                // The description is the text between the first ">" and the next "<" inside the
                // truncate element, so any nested tag cuts it short.
                description = HtmlUtils.substringBetween(description, ">", "<");
                if (description != null) v.putIfPresent("description", HtmlUtils.unescapeHtml(description.trim()));
            }
            String offers = HtmlUtils.substringBetween(html, "<h3 class=\"title-buy-direct", "</ul>");
            if (offers != null) {
                // The buy-direct section is split at each closing li. A piece becomes an offer
                // only when it has both a data-label seller name and an href.
                for (String offer : offers.split("</li")) {
                    String seller = HtmlUtils.unescapeHtml(HtmlUtils.substringBetween(offer, "data-label=\"", "\""));
                    String prodUrl = HtmlUtils.substringBetween(offer, "href=\"", "\"");
                    if (seller != null && prodUrl != null) {
                        Offer ofr;
                        // A fixed token in the seller URL is replaced before the URL becomes the
                        // offer link. Offers built here carry an empty price.
                        String cdownloadUrl = prodUrl.replace("8040641", "YOUR_AFFILIATE_ID");
                        ofr = new Offer(cdownloadUrl, "", seller, countries, flagResource, false);
                        v.addOffer(ofr);
                    }
                }
            }
            // authorList was filled by search. Each author page is fetched for an image source and
            // the text after "About the Author", and this costs one extra request per author.
            for (Author a : v.authorList) {
                String asite = HttpClient.instance.get(a.link);
                if (asite != null) {
                    String article = HtmlUtils.substringBetween(asite, "<header class=\"meet-the-author", "</header>");
                    if (article != null) {
                        a.imageUrl = HtmlUtils.substringBetween(article, " src=\"", "\"");
                        a.setDescription(HtmlUtils.substringBetween(article, "About the Author", "</div>"));
                    }
                }
            }
            if (v.offers.isEmpty()) {
                // Reached only when neither search nor the detail page produced an offer. It
                // merges Google data by ISBN and adds fallback offers.
                BookStores.googleBooks.fillFromIsbn(v);
            }
        }
        return v;
    }

    @Override
    public final BookList search(HashMap reqParams) {
        String pageStr = (String) reqParams.get("page");
        // The page index replaces the PPP placeholder in searchUrl, and the query is then added as
        // the s parameter.
        StringBuilder url = new StringBuilder(searchUrl.replace("PPP", "" + getPageIndex(pageStr)));
        String qry = HtmlUtils.urlEncode((String) reqParams.get("query"));
        if (qry != null && !qry.isEmpty()) url.append("&s=").append(qry);
        String html = HttpClient.instance.get(url.toString());
        if (html != null && !html.isEmpty()) {
            String tmp = HtmlUtils.substringBetween(html, "<h1 class=\"search-results__heading\">", " result");
            int count = 0;
            // The heading text before " result" holds the total, so "42 results" gives 42 and "No
            // results" gives 0.
            if (tmp != null && !"No".equals(tmp.trim())) count = Integer.parseInt(tmp.trim());
            String item;
            List<BookVolume> items = new ArrayList();
            String itemlist = HtmlUtils.substringBetween(html, "<ol", "</ol>");
            // Without a result list the method returns null, even when a count was read.
            if (itemlist == null || itemlist.isEmpty()) return null;
            String[] products = itemlist.split("</article>");
            for (String product : products) {
                item = HtmlUtils.unescapeHtml(HtmlUtils.substringBetween(product, " alt=\"", "\""));
                // Each piece between article closings is one product. Pieces without an alt
                // attribute, such as the tail after the last article, are skipped.
                if (item == null) continue;
                BookVolume v = new BookVolume();
                v.putIfPresent("title", item);
                // The alt text is first stored as the description, then the summary text is put
                // over it.
                v.putIfPresent("description", item);
                v.putIfPresent("description", HtmlUtils.stripHtml(HtmlUtils.substringBetween(product, "<div class=\"search-result__summary\">", "</div>")));
                String link = HtmlUtils.substringBetween(product, " href=\"", "\"");
                v.putIfPresent("link", link);
                v.putIfPresent("thumbnail", HtmlUtils.substringBetween(product, " src=\"", "\""));
                // The text after the add-to-cart marker, up to the next quote, is stored under
                // isbnKey.
                v.putIfPresent(isbnKey, HtmlUtils.substringBetween(product, "product-component-add-to-cart", "\""));
                String authors = HtmlUtils.substringBetween(product, "<a class=\"product-details__contributor-link\"", "</div>");
                if (authors != null) {
                    StringBuilder authorString = new StringBuilder();
                    // Splitting on "<a " gives one piece per contributor link. Each name goes into
                    // the comma-joined authors string and also into authorList with its link for
                    // fetchDetails.
                    for (String aut : authors.split("<a ")) {
                        String authorLink = HtmlUtils.substringBetween(aut, " href=\"", "\"");
                        String name = HtmlUtils.substringBetween(aut, ">", "<");
                        if (authorString.length() > 0) authorString.append(", ");
                        authorString.append(name);
                        Author a = new Author();
                        a.name = name;
                        a.link = authorLink;
                        v.authorList.add(a);
                    }
                    v.putIfPresent("authors", authorString.toString());
                }
                String prices = HtmlUtils.substringBetween(product, "<dt class=\"screen-reader-text\">Price</dt>", "</dl>");
                if (prices != null) {
                    for (String price : prices.split("<dd class")) {
                        String currency = HtmlUtils.substringBetween(price, " data-price-currency=\"", "\"");
                        price = HtmlUtils.substringBetween(price, ">", "<");
                        if (currency != null && price != null) {
                            // Dollar signs and "CAD" are removed from the shown price, so currency
                            // "USD" with text "$12.99" becomes "USD 12.99". Pieces lacking either
                            // part, such as the text before the first dd, are skipped.
                            currency += " " + price.replace("$", "").replace("CAD", "").trim();
                        } else continue;
                        v.addOffer(new Offer(link, currency, title, countries, flagResource, false));
                    }
                }
                items.add(v);
            }
            int offset = getPageOffset((String) reqParams.get("page"));
            int visible_size = pageSize;
            BookList bookList = new BookList(count);
            // All products on the fetched page are parsed, and then only a pageSize window
            // starting at the page offset is returned. With offset 0, pageSize 10 and 25 products,
            // items 0 to 9 are kept. The BookList still carries the heading total.
            for (int i = offset; i < offset + visible_size && i < items.size(); i++) {
                BookVolume v = items.get(i);
                bookList.books.add(v);
            }
            return bookList;
        } else return null;
    }
}
