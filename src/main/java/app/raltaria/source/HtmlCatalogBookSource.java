/*
 * Scrapes an HTML e-book catalogue. search appends the query, a mapped sort value and the page
 * index to searchUrl. It reads the last pager number to estimate the total and splits the result
 * list into items to extract link, title, cover and authors, then copies a page-sized slice into a
 * BookList. fetchDetails downloads a book's own page, using the link search stored, to add
 * description, language, a read-online or EPUB preview link and tags. toAbsoluteUrl prefixes
 * siteUrl onto relative paths for both methods.
 */
package app.raltaria.source;

import app.model.BookList;
import app.model.BookVolume;
import app.net.HtmlUtils;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HTML catalog book source.
 */
public final class HtmlCatalogBookSource extends PagedProvider {

    /**
     * Static map from app parameter names to the site's parameter names, shared by all instances.
     */
    public static final HashMap paramMap = new HashMap();
    static {
        paramMap.put("query", "query");
        paramMap.put("orderBy", "sort");
    }
    
    @Override
    public final HashMap getParamMap() {
        return paramMap;
    }
    
    /**
     * map RaltaRia sort values to "real" site sort parameters
     */
    public static final HashMap sortValues = new HashMap();
    static {
        sortValues.put("newest", "datedesc");
        sortValues.put("author", "author-alpha");
        sortValues.put("relevance", "reading-ease");
    }
 
    /**
     * Fetches the book page at the stored link; an empty or failed fetch returns the book
     * unchanged.
     */
    @Override
    public final BookVolume fetchDetails(final BookVolume book) {
        final String link = book.getLink();
        final String content = HttpClient.instance.get(link);
        if(content == null || content.isEmpty()){
            return book;
        }

        // Takes the inner markup of the description section; the tags inside it stay, and only
        // whitespace is normalised later.
        String description = HtmlUtils.substringBetween(content, "<section id=\"description\">", "</section>");
        if (description != null && !description.isEmpty()) {
            //<h2 class="top20 bottom20">General Information</h2>
            String aside = HtmlUtils.substringBetween(description, "<aside", "</aside>");
            if (aside != null && !aside.isEmpty()) {
                // The aside is removed by rebuilding its full markup from the two markers and the
                // text between them and replacing that with nothing.
                description = description.replace("<aside" + aside + "</aside>", "");
            }
            // Keeps only the text after the first heading end; 5 is the length of "</h2>".
            final int loc = description.indexOf("</h2>");
            if(loc > 0){
                description = description.substring(loc+5);
            }
            // Runs of spaces, tabs and newlines become a single space before the description is
            // stored.
            description = description.replaceAll("\\s+", " ");
            book.putIfPresent("description", description);
        }

        // Language comes from the RDFa inLanguage attribute.
        String lang = HtmlUtils.substringBetween(content, "schema:inLanguage\" content=\"", "\"");
        book.putIfPresent("language", lang);

        //
        // read online
        //
        String section = HtmlUtils.substringBetween(content, "<section id=\"read-online\">", "</section>");
        String htmlUrl = null;
        // A read-online link is preferred as the preview, and the download section is searched
        // only when none is found.
        if(section != null){
            htmlUrl = HtmlUtils.substringBetween(section, "schema:contentUrl\" href=\"", "\"");
            if (htmlUrl != null) {
                htmlUrl = toAbsoluteUrl(htmlUrl);
                book.putIfPresent("preview", htmlUrl);
            }
        }
        if(htmlUrl == null){
            // download
            // <section id="download">
            section = HtmlUtils.substringBetween(content, "<section id=\"download\">", "</section>");
            // <p><a rel="schema:contentUrl" class="htmlnoimages " type="application/xhtml+xml" href="/files/4/4400-h/4400-h.htm">Read online &rsaquo;</a></p>
            // <p><a rel="schema:contentUrl" class="text " type="text/plain" href="/files/4/4400-8.txt">Read online &rsaquo;</a> Plain Text UTF-8 (639.6 kB)</p>
            // <p><a rel="schema:contentUrl" class="epub " type="application/epub+zip" href="/files/4/4400-8.epub">Download &rsaquo;</a> EPUB (7 MB)</p>
            // <p><a rel="schema:contentUrl" class="pdf " type="application/pdf" href="/ebooks/4400.pdf">Download &rsaquo;</a> PDF (240 kB)</p>
            // <p><a rel="schema:contentUrl" class="kindle " type="application/x-mobipocket-ebook" href="/ebooks/4400.kindle.noimages">Read online &rsaquo;</a> Kindle</p>
            // <p><a rel="schema:contentUrl" class="kindle " type="application/x-mobipocket-ebook" href="/ebooks/4400.kf8.noimages">Read online &rsaquo;</a> Kindle (no images)</p>
            // <p>
            // <a rel="schema:contentUrl" class="epub.images " type="application/epub+zip" href="/cache/epub/4400/pg4400-images.epub">Download &rsaquo;</a> EPUB (with images) (8.3 MB)</p>
            // <p>
            // <a rel="schema:contentUrl" class="pdf.images " type="application/pdf" href="/ebooks/4400.pdf.images">Download &rsaquo;</a> PDF (with images) (1 MB)</p>
            if(section != null && !section.isEmpty()){
                String previewLink = null;
                // Each paragraph of the download section is checked as one candidate link.
                for(String stem : section.split("</p>")){
                    // The class value is read from the text that follows a quoted attribute before
                    // it, as in the rel attribute of the sample markup above.
                    String epub = HtmlUtils.substringBetween(stem, "\" class=\"", "\"");
                    previewLink = HtmlUtils.substringBetween(stem, " href=\"", "\"");
                    // Only a class of "epub", trailing spaces aside, matches; "epub.images " does
                    // not, and a later match overwrites an earlier one.
                    if(epub != null && "epub".equals(epub.trim()) && previewLink != null){
                        book.putIfPresent("preview_type", "epub");
                        previewLink = toAbsoluteUrl(previewLink);
                        book.putIfPresent("preview", previewLink);
                    }
                }
            }
        }

        // <ul class="tags">
        section = HtmlUtils.substringBetween(content, "<ul class=\"tags\">", "</ul>");
        // Tag list items are stripped of markup and joined into the subtitle, for example
        // "Fiction, Satire".
        if(section != null){
            StringBuilder buf = new StringBuilder();
            String[] li = section.split("</li>");
            for(String stem : li){
                String tag = HtmlUtils.stripHtml(stem);
                if(tag != null && !tag.isEmpty()){
                    if(buf.length()>0){
                        buf.append(", ");
                    }
                    buf.append(tag);
                }
            }
            book.putIfPresent("subtitle", buf.toString());
        }

        return book;
    }

    /**
     * Returns null when the page is empty or has no result list.
     */
    @Override
    public final BookList search(final HashMap params) {
        
        // Parameters are appended as "&name=value" pairs, so searchUrl must already end in a query
        // string.
        StringBuilder buf = new StringBuilder();
        buf.append(this.searchUrl);

        // query 
        String query = HtmlUtils.urlEncode((String) params.get("query"));
        if (query != null && !query.isEmpty()) {
            buf.append("&query=").append(query);
        }

        // sort
        final String sort = (String) params.get("orderBy");
        // Only the part before a slash is mapped, so "newest/desc" becomes "newest" and then
        // "datedesc"; a value not in sortValues adds no sort parameter.
        if(sort != null){
            String sortVal = sort.contains("/") ? sort.substring(0, sort.indexOf("/")) : sort;
            // map book finder sort value to local
            sortVal = (String)sortValues.get(sortVal);
            if(sortVal != null){
                buf.append("&sort=").append(sortVal);
            }
        }
        
        // page
        final String pageParam = (String) params.get("page");
        // The page index is always sent, even when no page parameter is given.
        final int pageIndex = getPageIndex(pageParam);
        buf.append("&page=").append(pageIndex);

        final String url = buf.toString();
        String content = HttpClient.instance.get(url);

        if(content == null || content.isEmpty()){
            return null;
        }

        // <main> pager <nav> <a rel="next" href="
        // <div class="pager__pages" tabindex="0" role="navigation">
        // <span class="pager__num pager__num--active">1</span>
        // <nav class="pager__nav">
        final String main = HtmlUtils.substringBetween(content, "<main", "</main>");
        // The total starts at one page; when a pager list is found, the text of its last item is
        // parsed as the page count, and non-numeric text there throws NumberFormatException.
        int found = 1;
        if(main != null) {
            String nav = HtmlUtils.substringBetween(main, "<nav", "</nav>");
            if(nav != null){
                String pages = HtmlUtils.substringBetween(nav, "<ol", "</ol>");
                if(pages != null){
                    // The pager list is split at each "<li" so that the last piece holds the
                    // highest page number.
                    String[] pp = pages.split("<li");
                    pages = HtmlUtils.stripHtml(pp[pp.length-1]);
                    if(!pages.isEmpty()){
                        found = Integer.parseInt(pages);
                    }
                }
            }
        }

        // The page count becomes an estimated result count, for example 5 pages with a requestSize
        // of 25 give 125.
        found *= requestSize;
        final List<BookVolume> books = new ArrayList<BookVolume>();

        //
        // <ol class="ebooks-list grid grid--is-3">
        // <li class="grid__col grid__col--span-1" resource="/ebooks/14999" about="/ebooks/14999">
        // <article class="ebooks-item"><figure class="ebooks-item__cover thumbnail"><img src="/cache/covers/14999.cover.small.jpg" alt="Rhymes for the Nursery"></figure><div class="ebooks-item__inner"><span class="binary none__fo" property="schema:bookFormat" content="schema:EBook"></span> <a class="ebooks-item__hdr" href="/ebooks/14999"><span property="schema:name">Rhymes for the Nursery</span></a><div class="ebooks-item__authors"><p class="author" property="schema:author" typeof="schema:Person"><a property="schema:url" href="/ebooks/author/2707"></a></p></div></div></article>
        // </li>
        //
        final String searchContainer = HtmlUtils.substringBetween(content, "<ol class=\"ebooks-list", "</ol>");
        // A page without the result list returns null.
        if(searchContainer != null && !searchContainer.isEmpty()){
            // Splitting at "</li>" leaves a trailing fragment, which yields no volume when it
            // lacks a link or title.
            final String[] lines = searchContainer.split("</li>");
            final int N = lines.length;
            for(int i=0; i<N; i++){
                final String part = lines[i];
                BookVolume volume = null;

                // part:<li resource="/ebooks/22" about="/ebooks/22"><article class="ebooks-item"><figure class="ebooks-item__cover thumbnail"><img src=""/></figure><div
                String link = HtmlUtils.substringBetween(part, " href=\"", "\"");
                // The first href in an item is taken as the book's page link.
                link = toAbsoluteUrl(link);

                // The title runs up to the next tag, so any markup inside the span cuts it short.
                String title = HtmlUtils.substringBetween(part, "<span property=\"schema:name\">", "<");
                title = HtmlUtils.stripHtml(title);
                if (link != null && title != null) {
                    volume = new BookVolume();
                    volume.putIfPresent("title", title);
                    // The description starts out as the title and is replaced in fetchDetails when
                    // the book page has one.
                    volume.putIfPresent("description", title);
                    volume.putIfPresent("link", link);
                    // cover page thumbnail
                    String thumbnail = HtmlUtils.substringBetween(part, " src=\"", "\"");
                    // The first src in an item is the cover, used for both thumbnail and image.
                    thumbnail = toAbsoluteUrl(thumbnail);
                    volume.putIfPresent("thumbnail", thumbnail);
                    volume.putIfPresent("image", thumbnail);

                    // <p class="author">
                    // <a href="/ebooks/author/148">Swift, Jonathan</a>
                    // </p>
                    final String authorPart = HtmlUtils.substringBetween(part, "<p class=\"author\">", "</div>");
                    // Author text runs to the item's closing div and is split per paragraph,
                    // skipping empty names.
                    if (authorPart != null) {
                        StringBuilder authorNames = new StringBuilder();
                        for (String bb : authorPart.split("</p>")) {
                            String author = HtmlUtils.stripHtml(bb);
                            if (author == null || author.isEmpty()) {
                                continue;
                            }
                            if (authorNames.length() > 0) {
                                authorNames.append(", ");
                            }
                            authorNames.append(author);
                        }
                        volume.putIfPresent("authors", authorNames.toString());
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
        // Copies items from offset up to offset plus pageSize, stopping early at the list end;
        // with offset 0, pageSize 10 and 25 items it copies items 0 to 9.
        final int count = this.pageSize;

        final BookList bookList = new BookList(found);
        for (int b = offset; b < (offset + count) && b < books.size(); b++) {
            BookVolume book = books.get(b);
            bookList.books.add(book);
        }
        return bookList;
    }
    
    /**
     * Null or empty links are returned unchanged, a link starting with "http" is kept, and
     * "/ebooks/1" becomes siteUrl followed by "/ebooks/1".
     */
    public final String toAbsoluteUrl(String link){
        if(link != null && !link.isEmpty() && !link.startsWith("http")){
            link = new StringBuilder().append(siteUrl).append(link).toString();
        }
        return link;
    }

    /**
     * Returns the book's own offers list.
     */
    @Override
    public final List getOffers(BookVolume b) {
        return b.offers;
    }
}
