/*
 * Queries a book web service that needs a token and turns its JSON into volumes with a priced
 * offer each. search POSTs to linkTemplate for a token response and keeps the token in static
 * fields for up to ten hours. It then appends each mapped parameter to searchUrl with the token
 * substituted, unwraps the returnValue string into a second JSON object and parses its "Book"
 * array with parseBook before cutting out the current page. fetchDetails only asks Google Books to
 * fill the book by ISBN.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import com.brodski.android.raltaria.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book search web service that needs a REST API token.
 */
public final class RestApiBookSource extends PagedProvider {

    static final HashMap countriesMap = new HashMap();
    
    public static final HashMap paramMap = new HashMap();
    static {
        paramMap.put("query", "keyword");
        paramMap.put("title", "title");
        paramMap.put("authors", "author");
        paramMap.put("isbn", "isbn");
    }

    @Override
    public final HashMap getParamMap() {
        return paramMap;
    }
    
    // token has limited lifetime
    public static String token = null;
    /**
     * The token and the time it was taken are static, so every instance shares one cached token.
     */
    public static long tokenTime;
    
    /**
     * Returns the book unchanged when no Google Books provider is set.
     */
    @Override
    public final BookVolume fetchDetails(final BookVolume book) {
        final GoogleBooksSearch googleBooks = BookStores.googleBooks;
        if(googleBooks == null){
            return book;
        }
        googleBooks.fillFromIsbn(book);
        return book;
    }
    
    @Override
    public final BookList search(final HashMap params) {
        
        // get secure token
        String securityToken = HttpClient.instance.post(linkTemplate, "", null);
        // The token POST is made on every search; a response not starting with "{" ends the search
        // with null.
        if(securityToken != null && securityToken.startsWith("{")){
            // 60*60*1000*10 is 36,000,000 ms, ten hours, which fits in an int before it is added
            // to the long time.
            if(token == null || (tokenTime + 60*60*1000*10 < System.currentTimeMillis())){
                try {
                    JSONObject jt = new JSONObject(securityToken);
                    token = jt.optString("returnValue");
                    tokenTime = System.currentTimeMillis();
                } catch(JSONException je){
                    return null;
                }
            }
            StringBuilder sb = new StringBuilder();
            
            // build query from params
            for (String k : (Set<String>) paramMap.keySet()) {
                // Each mapped parameter with a non-empty name and value is added as a pair, so
                // title "Faust" adds "&title=Faust"; the pair order follows the HashMap's
                // iteration order.
                final String v = (String) paramMap.get(k);
                final String value = (String) params.get(k);
                if(v == null || v.isEmpty() || value == null || value.isEmpty()){
                    continue;
                }
                sb.append("&").append(v).append("=").append(HtmlUtils.urlEncode(value));
            }
            // The cached token replaces the REST_API_TOKEN placeholder before the parameters are
            // appended.
            final String url = searchUrl.replace("REST_API_TOKEN", token) + sb;
            final String content = HttpClient.instance.get(url);
            if(content == null || !content.startsWith("{")){
                return null;
            }
            BookList bookList = null;
            try {
                JSONObject envelope = new JSONObject(content);
                // returnValue holds the result as a JSON string, which is parsed a second time.
                String payload = envelope.optString("returnValue");
                if(!payload.startsWith("{")){
                    return null;
                }
                JSONObject jo = new JSONObject(payload);
                JSONArray jbooks = jo.optJSONArray("Book");
                if(jbooks != null && jbooks.length() > 0){
                    // The total is the number of books in this response.
                    bookList = new BookList(jbooks.length());
                    for(int i=0; i < jbooks.length(); i++){
                        JSONObject jbook = jbooks.optJSONObject(i);
                        BookVolume volume = parseBook(jbook);
                        bookList.addBook(volume);
                    }
                }
            } catch (JSONException ex) {
                // A parse error in either JSON layer returns null.
                return null;
            }
            
            // limit to current page from webservice
            final String pageParam = (String) params.get("page");
            final int offset = getPageOffset(pageParam);
            return bookList != null ? bookList.subList(offset, pageSize) : null;
        }
        return null;
    }

    /**
     * Maps the service's capitalised fields onto a volume and adds one offer when a price is
     * present.
     */
    public final BookVolume parseBook(final JSONObject bookJson) {
        BookVolume v = new BookVolume();
        v.putJsonValue(bookJson, "title", "Title");
        v.putIfPresent("authors", BookVolume.findJsonValue(bookJson, "Author"));
        v.putIfPresent("identifier_ISBN_13", BookVolume.findJsonValue(bookJson, "ISBN"));
        v.putIfPresent("publisher", BookVolume.findJsonValue(bookJson, "Publisher"));
        v.putIfPresent("publishedDate", BookVolume.findJsonValue(bookJson, "Year"));
        
        // Every "http:" in the picture URL becomes "https:", and the same value serves as
        // thumbnail and image.
        String thumbnail = StringUtils.putAndGetString(bookJson, "Country", v, "country", "PicURL").replace("http:", "https:");
        v.putIfPresent("thumbnail", thumbnail);
        v.putIfPresent("image", thumbnail);
        // Escaped slashes are turned back into plain ones, so "a\/b" becomes "a/b".
        v.putIfPresent("link", bookJson.optString("DetailLinkUrl").replace("\\/", "/"));
        
        String price = bookJson.optString("Price");
        if(!price.isEmpty()){
            int sourceFlag;
            final String country = bookJson.optString("Country");
            // AT gets the Austrian flag, CH the Swiss flag and CHF, and any other country the
            // German flag, with EUR as the currency unless the country is CH.
            if("AT".equals(country)){
                sourceFlag = R.drawable.flag_at;
            } else {
                sourceFlag = R.drawable.flag_de;
            }
            String currency = "EUR";
            if("CH".equals(country)){
                sourceFlag = R.drawable.flag_ch;
                currency = "CHF";
            }
            // The offer text is price then currency, for example "12.90 CHF", and the country code
            // is lowercased, for example "ch".
            Offer offer = new Offer(v.getLink(), price+" "+currency, title, country.toLowerCase(), sourceFlag, true);
            v.offers.add(offer);
        }
        return v;
    }
    
    /**
     * Returns null; offers are attached to each volume in parseBook.
     */
    @Override
    public final List getOffers(BookVolume b) {
        return null;
    }
}
