/*
 * Searches a JSON product catalogue with a single text value and turns each returned product into
 * a BookVolume through parseProduct. parseProduct maps custom attributes to volume fields with
 * attributeFieldMap and turns a final price into one offer in PLN. fetchDetails makes no request
 * of its own; it only passes the volume to the shared GoogleBooksSearch when one is registered in
 * BookStores.
 */
package app.raltaria.source;

import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shop product search over a JSON catalogue API; prices are offered in PLN.
 */
public final class ShopProvider extends PagedProvider {

    /**
     * Returned by getParamMap. search itself reads query, title and authors directly.
     */
    public static final HashMap<String, String> queryParamKeys = new HashMap<>();
    public static final HashMap<String, String> requestHeaders = new HashMap<>();
    /**
     * Maps catalogue attribute codes to volume fields, and codes that are not listed are ignored
     * by parseProduct.
     */
    public static final HashMap<String, String> attributeFieldMap = new HashMap<>();

    static {
        requestHeaders.put("Content-Type", "application/json");

        attributeFieldMap.put("description", "description");
        queryParamKeys.put("query", "query");
        queryParamKeys.put("authors", "authors");
        queryParamKeys.put("title", "title");

        attributeFieldMap.put("isbn", "identifier_ISBN_13");
        attributeFieldMap.put("author", "authors");
        attributeFieldMap.put("release_date", "publishedDate");
        attributeFieldMap.put("url_key", "link");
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
        GoogleBooksSearch lookup = BookStores.googleBooks;
        if (lookup == null) return book;
        lookup.fillFromIsbn(book);
        return book;
    }

    @Override
    public BookList search(HashMap<String, String> query) {
        StringBuilder url = new StringBuilder(searchUrl);
        HashMap<String, String> params = query;

        // Only one text is sent: query if given, otherwise title, otherwise authors. With title X
        // and authors Y, only X is sent.
        String v = HtmlUtils.urlEncode(params.get("query"));
        if (v == null || v.isEmpty()) {
            v = HtmlUtils.urlEncode(params.get("title"));
        }
        if (v == null || v.isEmpty()) {
            v = HtmlUtils.urlEncode(params.get("authors"));
        }
        if (v != null && !v.isEmpty()) {
            url.append("&q=").append(v);
        }

        int page = getPageIndex(params.get("page"));
        // The page index is sent as p.
        url.append("&p=").append(page);

        String responseP = HttpClient.instance.get(url.toString(), requestHeaders);

        // A response of two characters or fewer is treated as empty and gives null.
        if (responseP != null && responseP.length() > 2) {
            try {
                JSONObject response = new JSONObject(responseP);
                JSONArray items = response.optJSONArray("items");

                // A response without an items array gives null. An entry that is not a JSON object
                // makes getJSONObject throw, and the whole page is dropped.
                if (items != null) {
                    int totalItems = response.optInt("total_count");
                    BookList bookList = new BookList(totalItems);
                    for (int i=0; i<items.length(); i++) {
                        BookVolume item = parseProduct(items.getJSONObject(i));
                        bookList.addBook(item);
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

    public BookVolume parseProduct(JSONObject json) {
        BookVolume item = new BookVolume();
        item.putJsonValue(json, "id", "id");
        item.putIfPresent("title", BookVolume.findJsonValue(json, "name"));

        item.putIfPresent("thumbnail", BookVolume.findJsonValue(json, "extension_attributes.thumbnail"));
        item.putIfPresent("image", BookVolume.findJsonValue(json, "extension_attributes.image"));

        JSONArray attributes = json.optJSONArray("custom_attributes");
        if (attributes != null) {
            for (int i=0; i< attributes.length(); i++) {
                JSONObject attr = attributes.optJSONObject(i);
                String code = attr.optString("attribute_code");
                String value = attr.optString("value");

                // Attributes with an empty code or an empty value are skipped.
                if (code.isEmpty() || value.isEmpty()) continue;

                String key = attributeFieldMap.get(code);
                if (key != null) {
                    // Dates keep only the year, so 2019-03-01 becomes 2019.
                    if ("publishedDate".equals(key) && value.length() > 4) {
                        value = value.substring(0, 4);
                    }
                    // The url_key value is appended to siteUrl under /product/ to form the product
                    // link.
                    if ("link".equals(key)) {
                        value = siteUrl + "/product/" + value;
                    }
                    item.putIfPresent(key, value);
                }
            }
        }

        // Runs after the attribute loop, so the link built from url_key is already stored when the
        // offer reads it. An offer is added only when a final price is present.
        String price = BookVolume.findJsonValue(json, "extension_attributes.price.final");
        if (price != null && !price.isEmpty()) {
            Offer offer = new Offer(item.getValue("link"), price + " PLN",
                    title, countries, flagResource, false);
            item.addOffer(offer);
        }

        return item;
    }
}
