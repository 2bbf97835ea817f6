/*
 * Searches a JSON books API with one search term and turns each result entry into a BookVolume.
 * search picks the term, fills QQQ in searchUrl, parses the "books" array with parseBook, sets the
 * total to the number of books parsed and returns the current page slice. parseBook reads the main
 * "book" object and then the audio and ebook objects for description, ISBN, publisher and date.
 * fetchDetails makes no request of its own and only asks Google Books to fill the book by ISBN.
 */
package app.raltaria.source;

import app.core.StringUtils;
import app.model.BookList;
import app.model.BookVolume;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Book source backed by a JSON books API.
 * No authors join table, just comma separated texts.
 */
public final class BooksApiBookSource extends PagedProvider {
    
    /**
     * Static map from app parameter names to the API's names, shared by all instances.
     */
    public static final HashMap paramMap = new HashMap();

    static {
        paramMap.put("query", "query");
        paramMap.put("title", "title");
        paramMap.put("authors", "authors");
    }
    
    @Override
    public final HashMap getParamMap() {
        return paramMap;
    }
    
    /**
     * Returns the book untouched when no Google Books provider is set.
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
    
    /**
     * Builds one term from the parameters, fetches the results and returns one page of them, or
     * null on any failure.
     */
    @Override
    public final BookList search(final HashMap params){
            
        // build query from params
        String query = HtmlUtils.urlEncode((String) params.get("authors"));
        // The first non-empty value wins in the order authors, title, query, so an empty authors
        // field with title "Dune" searches for "Dune".
        if (query == null || query.isEmpty()) {
            query = HtmlUtils.urlEncode((String) params.get("title"));
        }
        if (query == null || query.isEmpty()) {
            query = HtmlUtils.urlEncode((String) params.get("query"));
        }
        if (query == null) {
            query = "";
        }
        // Every "QQQ" in the template is replaced by the encoded term.
        final String url = searchUrl.replace("QQQ", query);
        final String content = HttpClient.instance.get(url);
        if (content == null) {
            return null;
        }
        BookList bookList = null;
        try {
            JSONObject jo2 = new JSONObject(content);
            JSONArray jarr = jo2.optJSONArray("books");
            // A response without a "books" array gives null rather than an empty list.
            if(jarr == null){
                return null;
            }
            bookList = new BookList(0);
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jbook = jarr.optJSONObject(i);
                // Entries that are not objects, and entries whose parse gives null, are skipped
                // without counting toward the total.
                if(jbook == null){
                    continue;
                }
                BookVolume volume = parseBook(jbook);
                if(volume != null){
                    bookList.addBook(volume);
                }
            }
            // The total is the number of books parsed.
            bookList.totalResults = bookList.books.size();
        } catch (Exception ex) {
            // Any exception in parsing is printed and the whole search returns null.
            ex.printStackTrace();
            bookList = null;
        }

        // limit to current page from webservice
        final String pageParam = (String) params.get("page");
        // The page parameter sets the offset, and subList keeps pageSize books from there.
        final int offset = getPageOffset(pageParam);
        return bookList != null ? bookList.subList(offset, pageSize) : null;
    } // end search

    /**
     * Returns null when the item has no "book" object; the share link comes from the outer item,
     * everything else from the inner objects.
     */
    public final BookVolume parseBook(final JSONObject item) {

        JSONObject volInfo = item.optJSONObject("book");
        if(volInfo == null){
            return null;
        }
        final BookVolume b = new BookVolume();
        String link = BookVolume.findJsonValue(item, "shareUrl");
        b.putIfPresent("link", link);
        b.putIfPresent("id", BookVolume.findJsonValue(volInfo, "id"));
        b.putIfPresent("title", BookVolume.findJsonValue(volInfo, "name"));
        b.putIfPresent("authors", BookVolume.findJsonValue(volInfo, "authorsAsString"));
        // cover
        String thumbnail = StringUtils.putAndGetString(volInfo, "category.title", b, "subtitle", "smallCover");
        String image = volInfo.optString("largeCover");
        String largeImage = volInfo.optString("largeCover");

        // image and largeImage both read largeCover, so the second fallback never changes the
        // result.
        if(thumbnail.isEmpty()) thumbnail = image;
        if(thumbnail.isEmpty()) thumbnail = largeImage;
        // A relative path gets siteUrl in front, so "/thumbs/m/1.jpg" becomes siteUrl followed by
        // that path.
        if(!thumbnail.isEmpty()){
            // "/bit-bundles/bboss-service/thumbs/m/1133117.jpg"
            b.putIfPresent("thumbnail", !thumbnail.startsWith("http") ? new StringBuilder().append(siteUrl).append(thumbnail).toString() : thumbnail);
        }
        
        // The large image falls back on the thumbnail, which may already carry the siteUrl prefix,
        // and is made absolute the same way.
        if(largeImage.isEmpty()) largeImage = image;
        if(largeImage.isEmpty()) largeImage = thumbnail;
        if(!largeImage.isEmpty()){
            if(!largeImage.startsWith("http")){
                largeImage = new StringBuilder().append(siteUrl).append(largeImage).toString();
            }
            b.putIfPresent("image", largeImage);
        }
        
        b.putIfPresent("language", BookVolume.findJsonValue(volInfo, "language.name"));
        b.putIfPresent("publishedDate", BookVolume.findJsonValue(volInfo, "latestReleaseDate"));

        // The audio-book block is read first for description, ISBN, publisher and date.
        final JSONObject aInfo = item.optJSONObject("abook"); // audio
        if (aInfo != null) {
            b.putIfPresent("description", BookVolume.findJsonValue(aInfo, "description"));
            b.putIfPresent("identifier_ISBN_13", BookVolume.findJsonValue(aInfo, "isbn"));
            b.putIfPresent("publisher", BookVolume.findJsonValue(aInfo, "publisher.name"));
            b.putIfPresent("publishedDate", BookVolume.findJsonValue(aInfo, "releaseDateFormat"));
        }
        // The ebook block is read after the audio block for the same four keys.
        final JSONObject eInfo = item.optJSONObject("ebook");
        if (eInfo != null) {
            b.putIfPresent("description", BookVolume.findJsonValue(eInfo, "description"));
            b.putIfPresent("identifier_ISBN_13", BookVolume.findJsonValue(eInfo, "isbn"));
            b.putIfPresent("publisher", BookVolume.findJsonValue(eInfo, "publisher.name"));
            b.putIfPresent("publishedDate", BookVolume.findJsonValue(eInfo, "releaseDateFormat"));
        }

        return b;
    }

    /**
     * Returns null; this source builds no offers.
     */
    @Override
    public final List getOffers(BookVolume b) {
        return null;
    }
}
