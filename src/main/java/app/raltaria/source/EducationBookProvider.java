/*
 * Searches an educational catalogue by POSTing a JSON body built from the query and page, then
 * turns each hit's "document" object into a BookVolume through parseBook. parseBook fills the
 * title, cover, year, description, authors and a store link. When the hit has a price, it also
 * adds an offer to the volume's own offer list, which getOffers later returns. fetchDetails makes
 * no request of its own; it only hands the book to the shared enricher when one is set. The
 * class-level maps are tables that are only read: the parameter name, the JSON content type header
 * and the catalogue path segments.
 */
package app.raltaria.source;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.StringUtils;
import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HttpClient;

/**
 * Book search provider for an educational catalogue. The search is sent as
 * a JSON body in a POST request; the offers are collected while parsing the
 * search results.
 */
public final class EducationBookProvider extends PagedProvider
{
	/**
	 * Maps the app's "query" parameter to the name the search body uses for the terms.
	 */
	public static final HashMap paramNames = new HashMap();
	/**
	 * Sent with each search POST so the body is read as JSON.
	 */
	public static final HashMap headers = new HashMap();
	static
	{
		paramNames.put("query", "searchTerms");
		headers.put("Content-Type", "application/json");
	}
	private static final String PRODUCTS = "Products";
	private static final String HIGHERED = "HigherEd";
	private static final String PROGRAMS = "Programs";
	/**
	 * Link path segment per document type, used by parseBook when a hit carries no "path"; the
	 * Products entry is the fallback for a missing or unknown type.
	 */
	public static final HashMap catalogPaths = new HashMap();
	static
	{
		catalogPaths.put(PRODUCTS, "prek-12/product");
		catalogPaths.put(HIGHERED, "highered/product");
		catalogPaths.put(PROGRAMS, "prek-12/program");
	}

	@Override
	public final List getOffers(BookVolume volume)
	{
		// Offers are collected while parseBook runs, so this only returns the list already on the
		// volume.
		return volume.offers;
	}

	@Override
	public final HashMap getParamMap()
	{
		return paramNames;
	}

	@Override
	public final BookVolume fetchDetails(BookVolume book)
	{
		GoogleBooksSearch enricher = BookStores.googleBooks;
		// Without a shared enricher the book is returned exactly as the search built it.
		if(enricher == null) return book;
		enricher.fillFromIsbn(book);
		return book;
	}

	@Override
	public final BookList search(HashMap uriParams)
	{
		String input = (String) uriParams.get("query");
		String terms = input == null ? null : JSONObject.quote(input);
		// A missing query becomes an empty JSON string literal, so the body stays valid JSON.
		if (terms == null) terms = "\"\"";
		// The page length sent is requestSize, which can hold more rows than one displayed page;
		// the displayed page is sliced out at the end.
		int maxSize = this.requestSize;
		String pageParam = (String) uriParams.get("page");
		// Page 0 or below counts as page 1, so with requestSize 20, page 3 gives start 41 and page
		// 0 gives start 1.
		int page = getPageIndex(pageParam);
		// the API counts results from 1
		int start = ((page < 1 ? 1 : page) - 1) * requestSize + 1;

		String uri = this.searchUrl;
		StringBuilder sb = new StringBuilder();
		sb.append("{\"hits\":true,\"facets\":false,\"searchTerms\":");
		// The terms go into the JSON body as a quoted JSON string, so quotes cannot end the
		// string early.
		sb.append(terms);
		sb.append(",\"start\":");
		sb.append(start);
		sb.append(",\"pageLength\":");
		sb.append(maxSize);
		sb.append(",\"catalog\":\"UNIFIED\",\"sorts\":[{\"name\":\"COPYRIGHT_YEAR\",\"direction\":\"DESCENDING\"}]}");

		BookList bookList = null;
		String jsonResponse = HttpClient.instance.post(uri, sb.toString(), headers);
		if (jsonResponse != null)
		{
			try
			{
				JSONObject data = new JSONObject(jsonResponse);
				// The reported total sizes the BookList, so it can state more results than this
				// request returned.
				int count = data.optInt("total");
				JSONArray array = data.optJSONArray("hits");
				if (array != null)
				{
					bookList = new BookList(count);
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject itemTemp = array.optJSONObject(i);
						if (itemTemp == null) continue;

						// Each hit wraps the book fields in a "document" object.
						itemTemp = itemTemp.optJSONObject("document");
						BookVolume book = parseBook(itemTemp);
						bookList.addBook(book);
					}
				}
			}
			catch (Exception e)
			{
				// A parse failure anywhere drops the whole result, so search returns null rather
				// than a partial list.
				e.printStackTrace();
				bookList = null;
			}
		}
		// The request covers requestSize rows; getPageOffset picks where the displayed page of
		// pageSize rows starts inside it.
		int subOffset = getPageOffset((String) uriParams.get("page"));
		return bookList != null ? bookList.subList(subOffset, pageSize) : null;
	}

	public final BookVolume parseBook(JSONObject item)
	{
		BookVolume volume = new BookVolume();
		volume.putJsonValue(item, "title", "title");
		// A non-empty returned value is used as a path relative to siteUrl for the thumbnail.
		String temp = StringUtils.putAndGetString(item, "isbn13", volume, "identifier_ISBN_13", "imagePath");
		if (!temp.isEmpty())
		{
			temp = siteUrl + "/" + temp;
			volume.putIfPresent("thumbnail", temp);
		}
		else
		{
			// Fallback cover: the "image" value, else "mhid", named as a JPEG in a fixed cover
			// directory; for example, mhid "abc" gives siteUrl +
			// "/cover-images/Jpeg_400-high/abc.jpeg".
			temp = item.optString("image");
			if(temp.isEmpty()) temp = item.optString("mhid");
			if(!temp.isEmpty()) volume.putIfPresent("thumbnail", 
				siteUrl + "/cover-images/Jpeg_400-high/" + temp + ".jpeg");
		}
		temp = item.optString("publicationDate");
		if(!temp.isEmpty())
		{
			// Only the first four characters, the year, are kept from the date.
			if(temp.length() > 4) temp = temp.substring(0, 4);
			volume.putIfPresent("publishedDate", temp);
		}

		temp = StringUtils.putAndGetString(item, "copyrightYear", volume, "publishedDate", "description");
		// Each run of line breaks becomes one <br/>, so "a\n\nb" becomes "a<br/>b".
		temp = temp.replaceAll("[\n]+", "<br/>");
		volume.putIfPresent("description", BookVolume.findJsonValue(item, "title"));
		volume.putIfPresent("description", temp);

		StringBuilder sb = new StringBuilder();
		JSONArray authors = item.optJSONArray("contributors");
		if (authors != null)
		{
			for (int j = 0; j < authors.length(); j++)
			{
				// Contributors are joined with ", "; an absent array gives an empty string.
				if (sb.length() > 0) sb.append(", ");
				sb.append(authors.optString(j));
			}
		}
		volume.putIfPresent("authors", sb.toString());
		volume.putIfPresent("publisher", title);

		temp = item.optString("path");
		// Without a "path", the link is built as catalogue path / seoTitle / id (or isbn13) +
		// ".html"; for example, documentType "HigherEd", seoTitle "s" and id "7" give
		// "highered/product/s/7.html".
		if(temp.isEmpty())
		{
			String lastLabel = item.optString("documentType");
			if(lastLabel.isEmpty()) lastLabel = PRODUCTS;
			temp = (String) catalogPaths.get(lastLabel);
			if(temp == null || temp.isEmpty()) temp = (String) catalogPaths.get(PRODUCTS);

			lastLabel = item.optString("seoTitle");
			StringBuilder link = new StringBuilder().append(temp)
				.append("/").append(lastLabel);

			temp = item.optString("id");
			if(temp.isEmpty()) temp = item.optString("isbn13");
			link.append("/").append(temp).append(".html");
			temp = link.toString();
		}
		// The relative path is always prefixed with siteUrl and is reused as the offer's link
		// below.
		temp = siteUrl + "/" + temp;
		volume.putIfPresent("link", temp);

		String price = item.optString("price");
		// An offer is made only when a price exists, with the currency appended after a space.
		if(!price.isEmpty())
		{
			String currency = item.optString("currency");
			price = StringUtils.concat(price," ",currency);
			Offer offer = new Offer(temp, price, 
				title, countries, flagResource, false);
			volume.offers.add(offer);
		}
		return volume;
	}
}
