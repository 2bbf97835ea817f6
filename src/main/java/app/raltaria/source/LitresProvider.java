/*
 * Searches the Litres store through its JSON search API, turns each result's "instance" object
 * into a BookVolume, and completes a chosen book from the JSON embedded in its HTML page.
 * parseBook builds absolute links and passes book and author links through appendTrackingParam. It
 * keeps only persons with the author role and makes one offer from the final price. search asks
 * for a whole block of requestSize rows at a row offset, then slices out the displayed page.
 * fetchDetails adds the year, description, ISBN and genres, then hands the book to the shared
 * enricher when one is set.
 */
package app.raltaria.source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/**
 * Book search provider implementation for the Litres store.
 *
 * <p>Search results come from a JSON search API, details from the JSON data
 * embedded in the book pages. Book and author links carry a partner
 * parameter.</p>
 */
public final class LitresProvider extends PagedProvider
{
  public static final HashMap paramNames = new HashMap();
  static
  {
		paramNames.put("query", "query");
	}
	
	// appends the partner parameter to a store link
	public static String appendTrackingParam(String link)
	{
		// Uses "&" when the link already has a query string, else "?"; for example, "/book/1"
		// becomes "/book/1?lfrom=PARTNER_ID".
		String separator = link.contains("?") ? "&" : "?";
		String trackingCode = "lfrom=PARTNER_ID";
		return StringUtils.concat(new StringBuilder()
			.append(link), separator, trackingCode);
	}
	
	@Override
	public final List getOffers(BookVolume volume)
	{
		// Offers come from parseBook through addOffer.
		return null;
	}
	@Override
	public final HashMap getParamMap()
	{
		return paramNames;
	}
	@Override
	public final BookVolume fetchDetails(BookVolume book)
	{
		String url = book.getLink();
		String json = HttpClient.instance.get(url);
		if (json != null && !json.isEmpty())
		{
			// The page is HTML; only the JSON in the __NEXT_DATA__ script is parsed, and a page
			// without it is read as an empty object.
			json = HtmlUtils.substringBetween(json, 
				"<script id=\"__NEXT_DATA__\" type=\"application/json\">", "</script>");
			try
			{
				JSONObject props = new JSONObject(json != null ? json : "{}");
				JSONObject pageProps = props.optJSONObject("props");
				// The book data sits at props.pageProps.art; if any level is missing, only the
				// enricher changes the book.
				if (pageProps != null) pageProps = pageProps.optJSONObject("pageProps");
				if (pageProps != null)	pageProps = pageProps.optJSONObject("art");
				if (pageProps != null)
				{
					// only the year of the publication date is kept
					String year = BookVolume.findJsonValue(pageProps, "publication_date");
					if (year != null && year.length() > 4) year = year.substring(0, 4);
					book.putIfPresent("publishedDate", year);
					book.putIfPresent("description", BookVolume.findJsonValue(pageProps, "html_annotation"));
					book.putIfPresent(isbnKey, BookVolume.findJsonValue(pageProps, "isbn"));
					JSONArray topics = pageProps.optJSONArray("genres");
					// Genre names are joined with ", " and stored as the subtitle.
					if (topics != null && topics.length() > 0)
					{
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < topics.length(); i++)
						{
							JSONObject posLabels = topics.optJSONObject(i);
							if (sb.length() > 0) sb.append(", ");
							sb.append(posLabels.optString("name"));
						}
						book.putIfPresent("subtitle", sb.toString());
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// The enricher runs even when the page could not be fetched or parsed.
		GoogleBooksSearch gbs = BookStores.googleBooks;
		if (gbs != null)
		{
		  BookStores.googleBooks.fillFromIsbn(book);
		}
		return book;
	}

	@Override
  public final BookList search(HashMap uriParams)
  {
		String input = (String) uriParams.get("query");
		String terms = HtmlUtils.urlEncode(input);
		if (terms == null) terms = "";
		String temp = (String) uriParams.get("page");
		// One request covers several displayed pages, so the offset counts whole requests: with 120
		// results per request, displayed pages 1 to 10 give offset 0.
		final int offset = (getPageIndex(temp) - 1) * this.requestSize;

		String baseUri = this.searchUrl.replace("QQQ", terms);
		StringBuilder sb = new StringBuilder().append(baseUri)
			.append("&offset=")
			.append(offset);
		String jsonResponce = HttpClient.instance.get(sb.toString());

		BookList bookList = null;
		if (jsonResponce != null && jsonResponce.length() > 2)
		{
			try
			{
				JSONObject data = new JSONObject(jsonResponce);
				// All counts and rows sit under "payload"; without it, search returns null at once
				// and skips the slice.
				data = data.optJSONObject("payload");
				if (data == null) return null;
				String total = BookVolume.findJsonValue(data, "extra.counters.text_book");

				// A missing count gives 0; a count that is not a number throws, and the whole
				// result becomes null.
				int maxCount = total == null ? 0 : Integer.parseInt(total);
				JSONArray resultArray = data.optJSONArray("data");

				bookList = new BookList(maxCount);
				for (int i = 0; i < resultArray.length(); i++)
				{
					JSONObject item = resultArray.optJSONObject(i);
					// Each result wraps the book in an "instance" object; parseBook returns null
					// for a missing one, and such entries are skipped.
					item = item.optJSONObject("instance");
					BookVolume volume = this.parseBook(item);
					if (volume != null) bookList.addBook(volume);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				bookList = null;
			}
		}
		// The displayed page of pageSize rows is then cut from the request's rows at the page
		// offset.
		int subOffset = this.getPageOffset((String) uriParams.get("page"));
		return bookList != null ? bookList.subList(subOffset, pageSize) : null;
  }

	public final BookVolume parseBook(JSONObject item)
	{
		if (item == null) return null;
		BookVolume volume = new BookVolume();

		volume.putIfPresent("id", BookVolume.findJsonValue(item, "id"));
		// The url may be relative, in which case siteUrl is prefixed before the partner parameter
		// is added.
		String link = StringUtils.putAndGetString(item, "title", volume, "title", "url");
		if (!link.isEmpty())
		{
			if (!link.startsWith("http")) link = StringUtils.concat(new StringBuilder(), siteUrl, link);
			link = appendTrackingParam(link);
			volume.putIfPresent("link", link);
		}
		String image = item.optString("cover_url");
		if (!image.isEmpty())
		{
			// A relative cover path is joined to a fixed image host, and the result is used for
			// both thumbnail and image.
			if (!image.startsWith("http")) image = "https://cv8.litres.ru" + image;
			volume.putIfPresent("thumbnail", image);
			volume.putIfPresent("image", image);
		}

		JSONArray persons = item.optJSONArray("persons");
		if (persons != null && persons.length() > 0)
		{
			StringBuilder sb = new StringBuilder();
			ArrayList tempList = new ArrayList();
			for (int j = 0; j < persons.length(); j++)
			{
				JSONObject p = persons.optJSONObject(j);
				Author tag = new Author();
				String role = p.optString("role");
				// Only persons with the role "author" count, and they replace any authors already on
				// the volume.
				if (!"author".equals(role)) continue;
				String name = p.optString("full_name");
				tag.id = p.optString("id");
				tag.name = name;
				String url = p.optString("url");
				if (!url.isEmpty())
				{
					if (!url.startsWith("http")) url = StringUtils.concat(new StringBuilder(), siteUrl, url);
					url = appendTrackingParam(url);
					tag.link = url;
				}
				if (sb.length() > 0) sb.append(", ");
				sb.append(name);
				tempList.add(tag);
			}
			// When persons exist but none has the author role, the author list is replaced by an
			// empty one.
			volume.putIfPresent("authors", sb.toString());
			volume.authorList = tempList; 
		}

		JSONObject prices = item.optJSONObject("prices");
		if (prices != null)
		{
			String price = prices.optString("final_price");
			if (!price.isEmpty())
			{
				// Price and currency are joined with a space, and the offer uses the volume's
				// link, which already carries the partner parameter when a url was present.
				price = price + " " + prices.optString("currency");
				Offer offer = new Offer(volume.getLink(), price, 
					title, countries, flagResource, true);
				volume.addOffer(offer);
			}
		}
		return volume;
	}
}
