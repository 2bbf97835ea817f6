/*
 * Turns a JSON book-catalogue web service into BookVolume records. search fills the query, title
 * and page placeholders of searchUrl, parses the "books" array through parseBook, sizes the list
 * from pageCnt times requestSize and cuts out the current page with subList. fetchDetails needs an
 * id already set by parseBook: it loads that book's JSON from linkTemplate plus the id, adds
 * fields, Author entries and RUB shop offers to the same BookVolume, then lets Google Books fill
 * in more by ISBN when that service is available.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.Author;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import com.brodski.android.raltaria.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AzbookaBookSource extends PagedProvider {
    
    /**
     * Static map from the app's parameter names to the service's own names, shared by all
     * instances and handed out by getParamMap.
     */
    public static final HashMap paramMap = new HashMap();

    static {
        paramMap.put("query", "word");
        paramMap.put("title", "name");
    }
    
    @Override
    public final HashMap getParamMap() {
        return paramMap;
    }
    
    /**
     * Builds a summary volume from one search hit: code becomes id and name becomes title, and the
     * string returned by putAndGetString is used as the cover path for both thumbnail and image.
     */
    public static BookVolume parseBook(final JSONObject j){
        BookVolume b = new BookVolume();
        b.putJsonValue(j, "id", "code");
        b.putIfPresent("title", BookVolume.findJsonValue(j, "name"));
        String thumbnail = StringUtils.putAndGetString(j, "short_text", b, "description", "image");
        if(!thumbnail.isEmpty()){
            if(!thumbnail.startsWith("http")){
                thumbnail = "https:" + thumbnail;
            }
            b.putIfPresent("thumbnail", thumbnail);
            b.putIfPresent("image", thumbnail);
        }
        String published = j.optString("lastprint");
        // A trailing dot is dropped and the last four characters are taken as the year, so
        // "1 2004." yields "2004".
        if(published.endsWith(".")){
            published = published.substring(0, published.length()-1);
        }
        // Only values longer than four characters are used, so a bare four-character year is not
        // stored by this step.
        if(!published.isEmpty() && published.length() > 4){
            // "1 2004."
            b.putIfPresent("publishedDate", published.substring(published.length()-4));
        }
        return b;
    }

    @Override
    public final BookVolume fetchDetails(final BookVolume book) {
        final String id = book.getValue("id");
        if(id != null){
            final String link = "https://azbooka.ru/books/" + id;
            book.putIfPresent("link", link);
            // Details are fetched by id from linkTemplate, while the stored link points at the
            // public book page.
            final String content = HttpClient.instance.get(linkTemplate + id);
            // With no response the book keeps only the link added above.
            if(content == null){
                return book;
            }

            try {
                JSONObject jo = new JSONObject(content);
                JSONObject j = jo.optJSONObject("book");
                book.putJsonValue(j, "title", "name");
                book.putIfPresent("original_title", BookVolume.findJsonValue(j, "nativename"));
                // Here the year field is stored whole once a trailing dot is dropped, unlike
                // parseBook, which keeps only the last four characters.
                String year = j.optString("year");
                if(year.endsWith(".")){
                    year = year.substring(0, year.length()-1);
                }
                book.putIfPresent("publishedDate", year);
                book.putIfPresent("subtitle", BookVolume.findJsonValue(j, "serie"));
                book.putIfPresent("description", BookVolume.findJsonValue(j, "text"));
                book.putIfPresent("publisher", BookVolume.findJsonValue(j, "imprint"));

                String isbn = j.optString("isbn");
                if(!isbn.isEmpty()){
                    // Hyphens are removed before storing, so "123-4-56" becomes "123456".
                    isbn = isbn.replace("-", "");
                    book.putIfPresent("identifier_ISBN_13", isbn);
                }
                // Collects the author names as one comma-separated string while each author also
                // gets its own Author entry.
                StringBuilder buf = new StringBuilder();
                final JSONArray jauthors = j.optJSONArray("authors");
                if(jauthors != null && jauthors.length() > 0) {
                    for(int n=0; n < jauthors.length(); n++){
                        JSONObject ja = jauthors.optJSONObject(n);
                        Author auth = new Author();
                        // The author's code serves as its id and as the last segment of its
                        // profile link.
                        auth.id = ja.optString("code");
                        auth.link = "https://azbooka.ru/author/" + auth.id;
                        String name = ja.optString("name");
                        auth.name = name;

                        if(buf.length() > 0){
                            buf.append(", ");
                        }
                        buf.append(name);
                        auth.name = name;
                        auth.setDescription(ja.optString("text"));
                        // The name variable is reused for the author's image path, which gets
                        // "https:" when it does not start with "http".
                        name = ja.optString("image");
                        // An author without an image keeps a null imageUrl.
                        if(!name.isEmpty()) {
                            if(!name.startsWith("http")) {
                                name = "https:" + name;
                            }
                            auth.imageUrl = name;
                        }
                        
                        book.authorList.add(auth);
                    }
                    // The joined authors string is written only when the array has at least one
                    // entry.
                    book.putIfPresent("authors", buf.toString());
                }

                final JSONArray jarr = j.optJSONArray("shops");
                if(jarr != null && jarr.length() > 0) {
                    for(int i=0; i < jarr.length(); i++){
                        JSONObject offJ = jarr.optJSONObject(i);
                        String offerLink = offJ.optString("link");
                        String buyLink = null;
                        // Only absolute links become offers; an empty or relative shop link adds
                        // nothing.
                        if(offerLink.startsWith("http")){
                            buyLink = offerLink;
                        }
                        if(buyLink != null) {
                           // Each shop becomes an offer priced in RUB under the shop's name, using
                           // the provider's countries value and the Russian flag.
                           Offer off = new Offer(offerLink, "RUB", offJ.optString("name"), countries, R.drawable.flag_ru, false);
                           book.offers.add(off);
                        }
                    } // for
                } // if shops != null
            } catch (JSONException e) {
                // A JSON error is printed and the fields stored before it stay on the book.
                e.printStackTrace();
            }   
            
            // Google Books enrichment runs even after a parse error, as long as the book had an
            // id.
            if(BookStores.googleBooks != null){
                BookStores.googleBooks.fillFromIsbn(book);
            }
        } // if id!=null
        return book;
    }

    @Override
    public final BookList search(final HashMap params) {
            
        // Empty query or title values are sent as empty strings, and a missing page defaults to
        // "1".
        String query = HtmlUtils.urlEncode((String) params.get("query"));
        if (query == null) {
            query = "";
        }
        String name = HtmlUtils.urlEncode((String) params.get("title"));
        if (name == null) {
            name = "";
        }

        String page = (String) params.get("page");
        if (page == null) {
            page = "1";
        }
        // Every placeholder is replaced in turn, for example query "war", title "" and page "2"
        // fill [QQQ], [NNN] and [PPP].
        final String url = searchUrl.replace("[QQQ]", query).replace("[NNN]", name).replace("[PPP]", page);
        final String content = HttpClient.instance.get(url);
        BookList bookList = null;
        // A body of two characters or fewer, such as "{}", is not parsed, and the method returns
        // null.
        if (content != null && content.length() > 2) {
            try{
                JSONObject j = new JSONObject(content);
                int pages = j.optInt("pageCnt");
                // A missing pageCnt is treated as no results.
                if(pages < 1){
                    return null;
                }
                JSONArray jarr = j.optJSONArray("books");
                // The total is an estimate from the page count, so 3 pages with a requestSize of
                // 20 give 60.
                bookList = new BookList(pages * this.requestSize);
                // A missing "books" array throws inside the try, and the catch turns that into a
                // null result.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jbook = jarr.optJSONObject(i);
                    bookList.addBook(parseBook(jbook));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                bookList = null;
            }
        }

        // limit to current page from webservice
        final String pageParam = (String) params.get("page");
        // The offset comes from the page parameter, and subList keeps pageSize books from there.
        final int offset = getPageOffset(pageParam);
        return bookList != null ? bookList.subList(offset, pageSize) : null;
    }
    
    /**
     * Returns null; this provider's offers are added to the book in fetchDetails.
     */
    @Override
    public final List getOffers(BookVolume b) {
        return null;
    }
}
