/*
 * Talks to a JSON catalogue API whose results already carry authors, languages, subjects and a map
 * of download formats. search fills the searchUrl template, fetches the JSON and converts each
 * result with parseBook, and fetchDetails later loads the HTML format link that parseBook stored
 * as detail_url. Paging uses the API's page parameter, and the list is then trimmed with the page
 * offset and pageSize from PagedProvider.
 */
package app.raltaria.source;

import app.model.BookList;
import app.model.BookVolume;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search over a JSON API that answers with "count" and "results".
 */
public final class JsonApiSearch extends PagedProvider {
    public static final HashMap paramNames = new HashMap();

    static {
        paramNames.put("query", "search");
        paramNames.put("langRestrict", "languages");
    }

    /**
     * Null input gives null, and an empty array gives an empty string. ["en", "fr"] with ", "
     * gives "en, fr", and non-string elements are turned to text by optString.
     */
    public static String joinArray(JSONArray jsa, String sep) {
        if (jsa == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < jsa.length(); i++) {
            if (sb.length() > 0) sb.append(sep);
            sb.append(jsa.optString(i));
        }
        return sb.toString();
    }

    @Override
    public final List getOffers(BookVolume v) {
        // This API offers free downloads rather than priced offers, so null is returned.
        return null;
    }

    @Override
    public final HashMap getParamMap() {
        return paramNames;
    }

    @Override
    public final BookVolume fetchDetails(BookVolume v) {
        // detail_url is set only when a format key contains "html". Without it the volume is
        // returned unchanged.
        String url = v.getValue("detail_url");
        if (url != null) {
            String html = HttpClient.instance.get(url);
            if (html != null && !html.isEmpty()) {
                int pos = html.lastIndexOf("<body");
                if (pos > 0) {
                    // Everything before the last "<body" is cut off, and a match at index 0 leaves
                    // the text as is.
                    html = html.substring(pos);
                }
                String withoutHtmlHeader = HtmlUtils.substringBetween(html, "<body>", "</body>");
                // If no exact "<body>" tag is found, for example because the tag has attributes,
                // the whole text from "<body" on is stored as the description, markup included.
                v.putIfPresent("description", withoutHtmlHeader == null || withoutHtmlHeader.isEmpty() ? html : withoutHtmlHeader);
            }
        }
        return v;
    }

    @Override
    public final BookList search(HashMap reqParams) {
        String qry = HtmlUtils.urlEncode((String) reqParams.get("query"));
        // A missing query becomes an empty string so the QQQ placeholder is always replaced.
        if (qry == null) qry = "";
        StringBuilder url = new StringBuilder(searchUrl.replace("QQQ", qry));
        qry = (String) reqParams.get("langRestrict");
        if (qry != null && qry.length() == 2) url.append("&languages=").append(qry);

        int pageNo = getPageIndex((String) reqParams.get("page"));
        // Page 1 sends no page parameter, and only later pages add one.
        if (pageNo > 1) url.append("&page=").append(pageNo);

        String json = HttpClient.instance.get(url.toString());
        BookList result = null;
        // Replies of two characters or fewer, such as "{}", are treated as no result.
        if (json != null && json.length() > 2) {
            try {
                JSONObject jsoResponse = new JSONObject(json);
                int count = jsoResponse.optInt("count");
                JSONArray jsaBooks = jsoResponse.optJSONArray("results");
                if (jsaBooks != null) {
                    result = new BookList(count);
                    for (int i = 0; i < jsaBooks.length(); i++) {
                        JSONObject jsoBook = jsaBooks.getJSONObject(i);
                        result.addBook(parseBook(jsoBook));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure discards the whole page, including books already added.
                result = null;
            }
        }
        // The result is trimmed with BookList.subList, starting at the page offset and using
        // pageSize.
        return result != null ? result.subList(getPageOffset((String) reqParams.get("page")), pageSize) : null;
    }

    public final BookVolume parseBook(JSONObject jsoBook) {
        BookVolume v = new BookVolume();
        v.putJsonValue(jsoBook, "id", "id");
        v.putIfPresent("title", BookVolume.findJsonValue(jsoBook, "title"));
        // The link is built by putting the id into linkTemplate, and a missing id becomes an empty
        // string.
        v.putIfPresent("link", linkTemplate.replace("XXX", jsoBook.optString("id")));
        JSONArray jsaAuthors = jsoBook.optJSONArray("authors");
        if (jsaAuthors != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jsaAuthors.length(); i++) {
                if (sb.length() > 0) sb.append("; ");
                // Each author is an object whose name field is read, and the names are joined with
                // "; ".
                sb.append(jsaAuthors.optJSONObject(i).optString("name"));
            }
            v.putIfPresent("authors", sb.toString());
        }
        v.putIfPresent("language", joinArray(jsoBook.optJSONArray("languages"), ", "));
        // Subjects are joined with "; " and stored as the subtitle.
        v.putIfPresent("subtitle", joinArray(jsoBook.optJSONArray("subjects"), "; "));
        JSONObject jsoFormats = jsoBook.optJSONObject("formats");
        if (jsoFormats != null) {
            Iterator<String> keys = jsoFormats.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String val = jsoFormats.optString(key);
                // Keys are checked in the order image, html, pdf, fb2, so a key matching more than
                // one goes to the first branch. When several keys match the same branch, each
                // writes in turn, and org.json gives no fixed key order.
                if (key.contains("image")) {
                    v.putIfPresent("thumbnail", val);
                    v.putIfPresent("image", val);
                } else if (key.contains("html")) {
                    v.putIfPresent("detail_url", val);
                } else if (key.contains("pdf")) {
                    v.putIfPresent("preview_type", "pdf");
                    v.putIfPresent("preview", val);
                } else if (key.contains("fb2")) {
                    v.putIfPresent("preview_type", "fb2");
                    v.putIfPresent("preview", val);
                }
            }
        }
        return v;
    }
}
