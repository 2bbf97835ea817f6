/*
 * Queries the Google Books volumes API, turns its JSON into BookVolume objects, and enriches
 * volumes that came from other providers. search builds a query URL from the request map, fetches
 * it through the shared HttpClient and passes each item to parseVolume. fillFromIsbn reuses search
 * with an isbn: query and merges the first hit into an existing volume. The detail paths
 * (fetchDetails and every branch of fillFromIsbn) end in addFallbackOffers, which asks up to three
 * other registered stores for offers and sorts the combined list. paramNames is filled once in the
 * static block and shared by all instances.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleBooksSearch extends PagedProvider {
    /**
     * Maps the app's generic request keys to Google query names. getParamMap returns this same
     * static object, so a caller that edits it changes it for every instance.
     */
    public static final HashMap paramNames = new HashMap();

    static {
        paramNames.put("query", "q");
        paramNames.put("title", "intitle");
        paramNames.put("authors", "inauthor");
        paramNames.put("isbn", "isbn");
        paramNames.put("langRestrict", "langRestrict");
        paramNames.put("orderBy", "orderBy");

        // country code to Google domain suffix; filled but not read
        HashMap domains = new HashMap();
        domains.put("af", "com.af");
        domains.put("ag", "com.ag");
        domains.put("ai", "com.ai");
        domains.put("ao", "co.ao");
        domains.put("ar", "com.ar");
        domains.put("au", "com.au");
        domains.put("bd", "com.bd");
        domains.put("bh", "com.bh");
        domains.put("bn", "com.bn");
        domains.put("bo", "com.bo");
        domains.put("br", "com.br");
        domains.put("bw", "co.bw");
        domains.put("bz", "com.bz");
        domains.put("kh", "com.kh");
        domains.put("ck", "co.ck");
        domains.put("co", "com.co");
        domains.put("cr", "co.cr");
        domains.put("cu", "com.cu");
        domains.put("cy", "com.cy");
        domains.put("cn", "com.hk");
        domains.put("do", "com.do");
        domains.put("ec", "com.ec");
        domains.put("eg", "com.eg");
        domains.put("et", "com.et");
        domains.put("fj", "com.fj");
        domains.put("gh", "com.gh");
        domains.put("gi", "com.gi");
        domains.put("gt", "com.gt");
        domains.put("hk", "com.hk");
        domains.put("id", "co.id");
        domains.put("il", "co.il");
        domains.put("in", "co.in");
        domains.put("jm", "com.jm");
        domains.put("jp", "co.jp");
        domains.put("ke", "co.ke");
        domains.put("kr", "co.kr");
        domains.put("kw", "com.kw");
        domains.put("lb", "com.lb");
        domains.put("lc", "com.lc");
        domains.put("ls", "co.ls");
        domains.put("ly", "com.ly");
        domains.put("ma", "co.ma");
        domains.put("mm", "com.mm");
        domains.put("mt", "com.mt");
        domains.put("mx", "com.mx");
        domains.put("my", "com.my");
        domains.put("mz", "co.mz");
        domains.put("na", "com.na");
        domains.put("nf", "com.nf");
        domains.put("ng", "com.ng");
        domains.put("ni", "com.ni");
        domains.put("np", "com.np");
        domains.put("nz", "co.nz");
        domains.put("om", "com.om");
        domains.put("pa", "com.pa");
        domains.put("pe", "com.pe");
        domains.put("ph", "com.ph");
        domains.put("pk", "com.pk");
        domains.put("pg", "com.pg");
        domains.put("pr", "com.pr");
        domains.put("py", "com.py");
        domains.put("qa", "com.qa");
        domains.put("sa", "com.sa");
        domains.put("sb", "com.sb");
        domains.put("sg", "com.sg");
        domains.put("sl", "com.sl");
        domains.put("sv", "com.sv");
        domains.put("th", "co.th");
        domains.put("tj", "com.tj");
        domains.put("tr", "com.tr");
        domains.put("tw", "com.tw");
        domains.put("tz", "co.tz");
        domains.put("ua", "com.ua");
        domains.put("ug", "co.ug");
        domains.put("gb", "co.uk");
        domains.put("uk", "co.uk");
        domains.put("uy", "com.uy");
        domains.put("uz", "co.uz");
        domains.put("vc", "com.vc");
        domains.put("ve", "co.ve");
        domains.put("vi", "co.vi");
        domains.put("vn", "com.vn");
        domains.put("za", "co.za");
        domains.put("zm", "co.zm");
        domains.put("zw", "co.zw");
    }

    /**
     * Appends offers from three named stores found through BookStores, then sorts v.offers in
     * place with the natural ordering of Offer.
     */
    public static void addFallbackOffers(BookVolume v) {
        String[] sources = {"BetterWorld US", "InformIT US", "Eurobuch.com"};
        for (String name : sources) {
            // The check runs before each store, so once the volume holds six or more offers the
            // remaining stores are not asked. A volume that arrives with ten offers gets none
            // added.
            if (v.offers.size() > 5) break;
            SearchProvider source = BookStores.findSource(name);
            // A store is used if it declares no country list, if no current country is set, or if
            // its list contains the current country. A store missing from BookStores is skipped.
            if (source != null && (source.countries == null || HtmlUtils.country == null || source.countries.contains(HtmlUtils.country))) {
                List<Offer> offers = source.getOffers(v);
                if (offers != null) v.offers.addAll(offers);
            }
        }
        int size = v.offers.size();
        // Sorting happens on every call, even when no store added anything.
        Collections.sort(v.offers);
    }

    @Override
    public final List getOffers(BookVolume v) {
        // Google offers come from saleInfo inside parseVolume, so this provider has no separate
        // offer lookup and returns null.
        return null;
    }

    @Override
    public final HashMap getParamMap() {
        return paramNames;
    }

    @Override
    public final BookVolume fetchDetails(BookVolume v) {
        // No second request is made. The volume already holds everything parseVolume read, and
        // this only adds offers from other stores.
        addFallbackOffers(v);
        return v;
    }

    @Override
    public final BookList search(HashMap reqParams) {
        String pageStr = (String) reqParams.get("page");
        // A missing page means page 1. A non-numeric value makes parseInt throw out of search.
        int pageNo = pageStr == null ? 1 : Integer.parseInt(pageStr);
        if (pageNo < 1) pageNo = 1;
        // The API pages by item index. If requestSize were 20, page 3 gives startIndex 40, and
        // page 0 or below is clamped to page 1, giving 0.
        int offset = (pageNo - 1) * requestSize;
        String qry = HtmlUtils.urlEncode((String) reqParams.get("query"));
        // The free-text query directly follows searchUrl. Author, title and ISBN filters are then
        // added as "+keyword:value" terms of the same q parameter.
        StringBuilder url = new StringBuilder(StringUtils.concat(new StringBuilder(), searchUrl, qry));
        qry = HtmlUtils.urlEncode((String) reqParams.get("authors"));
        // Author and title filters are kept only when the encoded text is longer than two
        // characters, so one- or two-letter values are dropped.
        if (qry != null && qry.length() > 2) url.append("+inauthor:").append(qry);
        qry = HtmlUtils.urlEncode((String) reqParams.get("title"));
        if (qry != null && qry.length() > 2) url.append("+intitle:").append(qry);
        qry = (String) reqParams.get("isbn");
        if (qry != null) {
            // Only a 10- or 13-character code after removing dashes is sent. "978-0-13-468599-1"
            // becomes a 13-character code and is appended, while "12-34" is ignored.
            String code = qry.replaceAll("-", "");//strip ISBN dashes
            if (code.length() == 10 || code.length() == 13) {
                url.append("+isbn:").append(code);
            }
        }
        qry = (String) reqParams.get("langRestrict");
        // Only a two-character language code is passed on. Longer values such as "eng" are
        // dropped.
        if (qry != null && qry.length() == 2) {
            url.append("&langRestrict=").append(qry);
        }
        String orderBy = (String) reqParams.get("orderBy");
        if (orderBy != null) {
            // Everything from the first slash on is cut, so "newest/desc" is sent as "newest".
            if (orderBy.contains("/")) orderBy = orderBy.substring(0, orderBy.indexOf("/"));
            url.append("&orderBy=").append(orderBy);
        }
        String filter = "&printType=books";
        // printType=books is always added, so non-book print types are left out of the results.
        url.append(filter + "&maxResults=").append(requestSize);
        url.append("&startIndex=").append(offset);
        String json = HttpClient.instance.get(url.toString());
        BookList result = null;
        if (json != null) {
            // An empty reply, or one beginning with "HTTP", is treated as no result, and the
            // method returns null.
            if (!json.isEmpty() && !json.startsWith("HTTP")) {
                try {
                    JSONObject jsoResponse = new JSONObject(json);
                    int count = jsoResponse.optInt("totalItems");
                    // With totalItems 0 or missing, no BookList is built and the caller gets null
                    // rather than an empty list.
                    if (count > 0) {
                        JSONArray jsaBooks = jsoResponse.getJSONArray("items");
                        //on the first page a short item list gives the real total
                        if (offset == 0 && jsaBooks.length() < requestSize) count = jsaBooks.length();
                        result = new BookList(count);
                        for (int i = 0; i < jsaBooks.length(); i++) {
                            JSONObject jsoBook = jsaBooks.getJSONObject(i);
                            try {
                                // parseVolume throws JSONException when required parts such as
                                // volumeInfo or saleInfo.isEbook are missing. Only that item is
                                // skipped, so the list can hold fewer books than the items array.
                                result.addBook(parseVolume(jsoBook));
                            } catch (JSONException ex) {
                                //skip entries that fail to parse
                                continue;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Other failures, including a missing items array, end up here. result stays
                    // null if the failure came before the BookList was created. Otherwise the
                    // books added so far are returned.
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Fills missing fields from a lookup by ISBN, then adds the fallback offers.
     */
    public final void fillFromIsbn(BookVolume v) {
        // The keys come from parseVolume's "identifier_" + type naming. The 13-digit ISBN is
        // preferred, and the 10-digit one is the fallback.
        String isbn = v.getValue("identifier_ISBN_13");
        if (isbn == null) isbn = v.getValue("identifier_ISBN_10");
        if (isbn == null) {
            // Without any ISBN there is nothing to look up, but the volume still gets the fallback
            // offers.
            addFallbackOffers(v);
            return;
        } else {
            HashMap params = new HashMap();
            // The ISBN goes into the free-text query, not the isbn parameter, so search's 10/13
            // length check does not apply here.
            params.put("query", "isbn:" + isbn.replace("-", ""));
            BookList books = search(params);
            if (books == null) {
                addFallbackOffers(v);
                return;
            } else {
                if (books.books != null && !books.books.isEmpty()) {
                    // Only the first hit is used. Its id is written into v, so later code sees the
                    // Google id rather than the id v had before.
                    v.putIfPresent("id", books.books.get(0).getValue("id"));
                    String descr = v.getValue("description");
                    String bookDescr = books.books.get(0).getValue("description");
                    if (bookDescr != null) {
                        // Description and authors from Google replace the current ones only when
                        // they are longer. A 40-character local description loses to a
                        // 300-character Google one but is kept against a 20-character one.
                        if (descr == null || bookDescr.length() > descr.length()) {
                            v.putIfPresent("description", bookDescr);
                        }
                    }
                    String authors = v.getValue("authors");
                    String bookAuthors = books.books.get(0).getValue("authors");
                    if (bookAuthors != null) {
                        if (authors == null || bookAuthors.length() > authors.length()) {
                            v.putIfPresent("authors", bookAuthors);
                        }
                    }
                    String p = v.getValue("publisher");
                    String bp = books.books.get(0).getValue("publisher");
                    // Publisher, date, preview and thumbnail are only filled in when v has none,
                    // and existing values are never replaced.
                    if (bp != null && p == null) v.putIfPresent("publisher", bp);
                    String pd = v.getValue("publishedDate");
                    String bpd = books.books.get(0).getValue("publishedDate");
                    if (bpd != null && pd == null) v.putIfPresent("publishedDate", bpd);
                    String pr = v.getValue("preview");
                    String bpr = books.books.get(0).getValue("preview");
                    if (bpr != null && pr == null) v.putIfPresent("preview", bpr);
                    String thumb = v.getValue("thumbnail");
                    String bthumb = books.books.get(0).getValue("thumbnail");
                    if (bthumb != null && thumb == null) v.putIfPresent("thumbnail", bthumb);
                }
                // Reached whether or not the search found any books.
                addFallbackOffers(v);
            }
        }
    }
    //--------------------------------------------------------------------------

    public final BookVolume parseVolume(JSONObject jsoBook) throws JSONException {
        // Builds a fresh volume from one Google item, reading sale data, the text snippet,
        // volumeInfo fields, identifiers and preview links in that order. It throws JSONException
        // when volumeInfo is missing, or when saleInfo exists without isEbook.
        BookVolume v = new BookVolume();
        v.putJsonValue(jsoBook, "id", "id");
        String volumeId = v.getValue("id");
        // The volume is new, so clearing leaves it holding only the Google Play offer added below,
        // if any.
        v.offers.clear();
        if (jsoBook.has("saleInfo")) {
            JSONObject jsoSales = jsoBook.getJSONObject("saleInfo");
            // Only e-books produce an offer. Print volumes keep an empty offer list here.
            if (jsoSales.getBoolean("isEbook")) {
                // The retail price is preferred, and the list price is used only when no retail
                // price is present.
                JSONObject jsoOffer = jsoSales.has("retailPrice") ? jsoSales.getJSONObject("retailPrice") : null;
                if (jsoOffer == null && jsoSales.has("listPrice")) {
                    jsoOffer = jsoSales.getJSONObject("listPrice");
                }
                if (jsoOffer != null) {
                    String buyLink = jsoSales.optString("buyLink");
                    // Without a buyLink, the offer points to the Play Store details page for this
                    // volume id.
                    if (buyLink.isEmpty()) buyLink = "https://play.google.com/store/books/details?id=" + v.getValue("id");
                    // The price text is the currency code, a space and the amount, for example
                    // "USD 9.99". currencyCode and amount must both be present, or JSONException
                    // drops the whole item in search.
                    v.addOffer(new Offer(buyLink, jsoOffer.getString("currencyCode") + " " + jsoOffer.getDouble("amount"), "Google Play", countries, flagResource, false));
                }
            }
        }
        String searchInfo = BookVolume.findJsonValue(jsoBook, "searchInfo.textSnippet");
        if (searchInfo != null) {
            // The snippet is stored first and HTML tags are stripped. The volumeInfo description
            // is put after it on the next lines.
            v.putIfPresent("description", HtmlUtils.stripHtml(searchInfo));
        }
        JSONObject jsoSubBook = jsoBook.getJSONObject("volumeInfo");
        v.putJsonValue(jsoSubBook, "title", "title");
        v.putIfPresent("subtitle", BookVolume.findJsonValue(jsoSubBook, "subtitle"));
        v.putIfPresent("publisher", BookVolume.findJsonValue(jsoSubBook, "publisher"));
        v.putIfPresent("description", BookVolume.findJsonValue(jsoSubBook, "description"));
        if (v.getValue("link") == null) v.putIfPresent("link", BookVolume.findJsonValue(jsoSubBook, "infoLink"));
        if (jsoSubBook.has("publishedDate")) {
            String date = jsoSubBook.getString("publishedDate");
            // Only the year is kept, so "2004-05-01" becomes "2004", while a plain "2004" passes
            // unchanged.
            v.putIfPresent("publishedDate", date.length() > 4 ? date.substring(0, 4) : date);
        }
        String thumbnail = BookVolume.findJsonValue(jsoSubBook, "imageLinks.thumbnail");
        if (thumbnail != null) {
            // Image links are switched to https, and the same URL serves as both thumbnail and
            // full image.
            thumbnail = thumbnail.replace("http:", "https:");
            v.putIfPresent("thumbnail", thumbnail);
            v.putIfPresent("image", thumbnail);
        }
        if (jsoSubBook.has("authors")) {
            JSONArray jsaAuthors = jsoSubBook.getJSONArray("authors");
            if (jsaAuthors.length() > 0) {
                StringBuilder sbAuthors = new StringBuilder();
                // With authors ["Dune", "Frank Herbert"] and title "Dune", the result is "Frank
                // Herbert". If every name is skipped, an empty string is stored.
                for (int a = 0; a < jsaAuthors.length(); a++) {
                    String authorShort = jsaAuthors.getString(a);
                    String title = v.getValue("title");
                    String subtitle = v.getValue("subtitle");
                    if (!authorShort.equals(title) && !authorShort.equals(subtitle)) {//skip names equal to title or subtitle
                        if (sbAuthors.length() > 0) sbAuthors.append(", ");
                        sbAuthors.append(authorShort);
                    }
                }
                v.putIfPresent("authors", sbAuthors.toString());
            }
        }
        if (jsoSubBook.has("industryIdentifiers")) {
            JSONArray jsa = jsoSubBook.getJSONArray("industryIdentifiers");
            if (jsa.length() > 0) {
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jsd = jsa.getJSONObject(i);
                    // Each identifier is stored as "identifier_" plus its type, for example
                    // identifier_ISBN_13, which fillFromIsbn later reads.
                    v.putIfPresent("identifier_" + jsd.getString("type"), jsd.getString("identifier"));
                }
            }
        }
        // A PDF preview link wins. The EPUB link is checked only when no non-empty PDF link
        // exists.
        String preview = BookVolume.findJsonValue(jsoBook, "accessInfo.pdf.acsTokenLink");
        if (preview != null && !preview.isEmpty()) {
            v.putIfPresent("preview_type", "pdf");
            v.putIfPresent("preview", preview);
        } else {
            preview = BookVolume.findJsonValue(jsoBook, "accessInfo.epub.acsTokenLink");
            if (preview != null && !preview.isEmpty()) {
                v.putIfPresent("preview_type", "epub");
                v.putIfPresent("preview", preview);
            }
        }
        return v;
    }
}
