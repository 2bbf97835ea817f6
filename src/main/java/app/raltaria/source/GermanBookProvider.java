/*
 * Searches a book API by author, query or title plus a language, and reads the JSON "bookList"
 * into BookVolumes. Later it completes a chosen book from that book's detail page. search builds
 * the URL and the result size, and parseBook maps each hit to a volume with id, title, link,
 * authors and images. fetchDetails loads the book's page. When the page embeds an
 * initialReduxState script, it is read as JSON, which yields the publisher, ISBN and one offer per
 * priced format, and the book then goes to the shared enricher. Otherwise the page's description
 * section and labelled detail list are scraped. The static maps translate parameter names,
 * language codes and page labels.
 */
package app.raltaria.source;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;
import app.model.Author;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

import com.brodski.android.raltaria.R;

/**
 * Book search provider that reads a JSON search API and the book detail pages,
 * which carry their data either as embedded JSON state or as plain HTML.
 */
public final class GermanBookProvider  extends PagedProvider
{
	/**
	 * "langRestrict" is sent as the "languages" parameter.
	 */
	public static final HashMap paramNames = new HashMap();
	static
	{
		paramNames.put("query", "query");
		paramNames.put("langRestrict", "languages");
	}
	/**
	 * Two-letter codes mapped to English names; search sends the lowercased name, so "de" becomes
	 * "german".
	 */
	public static final HashMap languageNames = new HashMap();
	static
	{
		languageNames.put("", "all Languages");
		languageNames.put("nl", "Dutch");
		languageNames.put("en", "English");
		languageNames.put("fi", "Finnish");
		languageNames.put("fr", "French");
		languageNames.put("de", "German");
		languageNames.put("hi", "Hindi");
		languageNames.put("hu", "Hungarian");
		languageNames.put("id", "Indonesian");
		languageNames.put("it", "Italian");
		languageNames.put("ja", "Japanese");
		languageNames.put("ko", "Korean");
		languageNames.put("no", "Norwegian");
		languageNames.put("pl", "Polish");
		languageNames.put("pt", "Portuguese");
		languageNames.put("ro", "Romanian");
		languageNames.put("ru", "Russian");
		languageNames.put("es", "Spanish");
		languageNames.put("tr", "Turkish");
		languageNames.put("uk", "Ukrainian");
		languageNames.put("vi", "Vietnamese");
	}
	/**
	 * German labels from the detail page's list, mapped to volume keys; labels not listed here are
	 * ignored.
	 */
	public static final HashMap labelMap = new HashMap();
	static
	{
		labelMap.put("Herausgeber", "publisher");
		labelMap.put("Kategorie", "subtitle");
		labelMap.put("Sprache", "language");
		labelMap.put("Veröffentlichungsjahr", "publishedDate");
	}
	@Override
	public final List getOffers(BookVolume volume)
	{
		// There is no separate offer lookup; fetchDetails adds offers straight to book.offers.
		return null;
	}
	@Override
	public final HashMap getParamMap()
	{
		return paramNames;
	}
	@Override
	public final Map getHeaders()
	{
		return languageNames;
	}
	@Override
	public final BookVolume fetchDetails(BookVolume book)
	{
		String detailUrlHtml = book.getLink();
		String html = HttpClient.instance.get(detailUrlHtml);
		if (html != null)
		{
			String jsonBook = HtmlUtils.substringBetween(html, 
				"<script>window.initialReduxState = ", "</script>");
			if (jsonBook == null)
			{
				// no embedded JSON state, parse the HTML detail page
				String keySection = HtmlUtils.substringBetween(html, 
					"<div class=\"description-section\"", "</div></div>");
				if (keySection != null)
				{
					// Taking the text after the first ">" drops the rest of the opening div tag
					// and keeps its content as the description.
					String desc = keySection.substring(keySection.indexOf(">") + 1);
					book.putIfPresent("description", desc);
				}
				String details = HtmlUtils.substringBetween(html,
					"<section class=\"book-description", "</ul>");
				if (details != null)
				{
					// Each list item becomes one "Label:value" line once its tags are stripped;
					// for example, "Sprache:Deutsch" sets language to "Deutsch".
					String[] parts = details.split("</li>");
					for (String part : parts)
					{
						part = HtmlUtils.stripHtml(part);
						if (part != null && part.contains(":"))
						{
							// Splits on the first colon only, so a value may hold colons and an
							// empty value gives an empty second part.
							String[] attributes = part.split(":", 2);
							String key = (String) labelMap.get(attributes[0]);
							if (key != null) book.putIfPresent(key, attributes[1]);
						}
					}
				}
			}
			else
			{
				// use the embedded JSON state
				final String TYPE_EBOOK = "ebook";
				final String TYPE_AUDIOBOOK = "audiobook";
				final String TYPE_PAPERBOOK = "paperBook";
				// Each of these format objects that exists can set the publisher and add its own
				// offer, so a book priced in all three formats gets three offers.
				final String[] CATEGORIES = new String[] {TYPE_EBOOK, TYPE_AUDIOBOOK, TYPE_PAPERBOOK};

				try
				{
					JSONObject data = new JSONObject(jsonBook);
					JSONObject bookContainer = data.getJSONObject("bookContainer");
					// A missing "bookContainer", "response" or "book" object throws a
					// JSONException, which the handler below reports.
					data = bookContainer.getJSONObject("response");
					JSONObject bookData = data.getJSONObject("book");
					book.putIfPresent("description", bookData.optString("description"));
					book.putIfPresent("link", bookData.optString("url"));
					book.putIfPresent(isbnKey, bookData.optString("isbn"));
					book.putIfPresent("publishedDate", bookData.optString("publicationYear"));
					
					JSONObject formats;
					for (String cat : CATEGORIES)
					{
						formats = bookData.optJSONObject(cat);
						if (formats != null)
						{
							book.putIfPresent("publisher", formats.optString("publisherName"));
							String price = formats.optString("regularPrice");
							if (!price.isEmpty())
							{
								Offer offer = new Offer(book.getLink(), price, 
									title, countries, R.drawable.flag_de, false);
								book.offers.add(offer);
							}
						}
					}
				}
				catch (JSONException e)
				{
					// A failed parse keeps whatever fields were already set, and the enricher
					// below still runs.
					e.printStackTrace();
				}
              
				// let the enricher complete the book
				if (BookStores.googleBooks != null)
				{
					// The enricher is called only on this JSON branch; pages read as plain HTML
					// are returned without it.
					BookStores.googleBooks.fillFromIsbn(book);
				}
			}
		}
		return book;
	}

	@Override
	public final BookList search(HashMap uriParams)
	{
		// The first non-empty search value wins, in the order authors, query, title; each is
		// URL-encoded before use.
		String input = (String) uriParams.get("authors");
		String terms = HtmlUtils.urlEncode(input);
		if (terms == null || terms.isEmpty())
		{
			input = (String) uriParams.get("query");
			terms = HtmlUtils.urlEncode(input);
		}
		if (terms == null || terms.isEmpty())
		{
			input = (String) uriParams.get("title");
			terms = HtmlUtils.urlEncode(input);
		}
		if (terms == null) terms = "";
		int maxSize = requestSize;
		int page = this.getPageIndex((String) uriParams.get("page"));
		String uri = this.searchUrl.replace("QQQ", terms);
		String language = (String) uriParams.get("langRestrict");
		// A code that is not two characters long falls back to the app's language, and a code
		// missing from the table falls back to English.
		if (language == null || language.length() != 2) language = HtmlUtils.language;
		if (!languageNames.containsKey(language)) language = "en";
		language = ((String) languageNames.get(language)).toLowerCase(Locale.ENGLISH);
		
		StringBuilder sb = new StringBuilder(uri);
		sb.append("&languages=[\"");
		sb.append(language);
		sb.append("\"]&page=");
		// The page index itself goes into the URL, not a row offset.
		sb.append(page);

		BookList bookList = null;
		String jsonResponse = HttpClient.instance.get(sb.toString());
		if (jsonResponse != null)
		{
			try
			{
				JSONObject data = new JSONObject(jsonResponse);
				JSONObject root = data.optJSONObject("bookList");
				// A response without "bookList" returns null at once, which skips the slice at the
				// end.
				if (root == null) return null;
				String temp = BookVolume.findJsonValue(root, "pagination.totalPages");
				if (temp == null)
				{
					maxSize = this.requestSize;
				}
				else
				{
					// The total is estimated as full pages: totalPages 5 with requestSize 24 gives
					// 120.
					maxSize = this.requestSize * Integer.parseInt(temp);
				}
				 
				JSONArray books = root.optJSONArray("books");
				if (books != null)
				{
					bookList = new BookList(maxSize);
					for (int i = 0; i < books.length(); i++)
					{
						JSONObject item = books.optJSONObject(i);
						if (item != null)
						{
							BookVolume volume = this.parseBook(item);
							bookList.addBook(volume);
						}
					}
					// A short page is taken as the last one, so its shortfall is taken off the
					// estimate: 120 with 10 books gives 120 - 14 = 106.
					if (bookList.books.size() < requestSize)
					{
						int offset = requestSize - bookList.books.size();
						bookList.totalResults = maxSize - offset;
					}
				}
			}
			catch (Exception e)
			{
				// Any failure, including a page count that is not a number, gives a null result.
				e.printStackTrace();
				bookList = null;
			}
		}
		// The displayed page of pageSize rows is sliced out of the request's rows at the page
		// offset.
		int pageOffset = this.getPageOffset((String) uriParams.get("page"));
		return (bookList != null) ? bookList.subList(pageOffset, pageSize) : null;
	}

	public final BookVolume parseBook(JSONObject item)
	{
		BookVolume volume = new BookVolume();
		volume.putIfPresent("id", BookVolume.findJsonValue(item, "id"));
		// The returned url may be relative; it is then prefixed with siteUrl, as the author urls
		// below are.
		String link = StringUtils.putAndGetString(item, "title", volume, "title", "url");
		if (!link.isEmpty())
		{
			if (!link.startsWith("http")) link = StringUtils.concat(new StringBuilder(), siteUrl, link);
			volume.putIfPresent("link", link);
		}
		StringBuilder sb = new StringBuilder();
		JSONArray persons = item.optJSONArray("authors");
		if (persons != null && persons.length() > 0)
		{
			for (int j = 0; j < persons.length(); j++)
			{
				// Each person becomes an Author with id, name, link and description, and the names
				// are also joined with ", " into the authors field.
				JSONObject p = persons.optJSONObject(j);
				Author tag = new Author();
				tag.id = p.optString("id");
				String name = p.optString("name");
				tag.name = name;
				if (sb.length() > 0) sb.append(", ");
				sb.append(name);
				String url = p.optString("url");
				if (!url.isEmpty())
				{
					if (!url.startsWith("http")) url = StringUtils.concat(new StringBuilder(), siteUrl, url);
					tag.link = url;
				}
				String descr = p.optString("description");
				// The literal text "null" counts as no description.
				if (!descr.isEmpty() && !"null".equals(descr)) tag.setDescription(descr);
				volume.authorList.add(tag);
			}
			volume.putIfPresent("authors", sb.toString());
		}
		// Each key is offered two image sizes in turn: thumbnail gets 200 then 100, and image gets
		// 200 then 300.
		volume.putIfPresent("thumbnail", BookVolume.findJsonValue(item, "images.200"));
		volume.putIfPresent("thumbnail", BookVolume.findJsonValue(item, "images.100"));
		volume.putIfPresent("image", BookVolume.findJsonValue(item, "images.200"));
		volume.putIfPresent("image", BookVolume.findJsonValue(item, "images.300"));
		volume.putIfPresent("subtitle", BookVolume.findJsonValue(item, "alternativeText"));
		return volume;
	}
}
