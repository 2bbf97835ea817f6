/*
 * Searches the IT Book Store JSON API by query and page, and parses each listed book into a
 * BookVolume. Each volume gets a store link, a detail API URL and a USD offer built from its
 * price. fetchDetails requests that detail URL and passes the answer through the same parseBook,
 * which fills the existing volume instead of making a new one. It then hands the book to the
 * shared enricher when one is set.
 */
package app.raltaria.source;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.BookList;
import app.model.BookVolume;
import app.model.Offer;
import app.net.BookStores;
import app.net.HtmlUtils;
import app.net.HttpClient;

/**
 * Book search provider implementation for the IT Book Store JSON API.
 */
public final class ItBookStoreProvider extends PagedProvider
{
	public static final HashMap paramNames = new HashMap();
	static
	{
		paramNames.put("query", "query");
	}

	@Override
	public final List getOffers(BookVolume book)
	{
		// Offers are added to the volume inside parseBook.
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
		// This value is set by parseBook only when the book has an ISBN-13; without it, only the
		// enricher runs.
		String link = book.getValue("detail_url");
		if (link != null)
		{
			String jsonResponse = HttpClient.instance.get(link);
			// A body of three characters or fewer is treated as no data.
			if (jsonResponse != null && jsonResponse.length() > 3)
			{
				try
				{
					JSONObject itemTemp = new JSONObject(jsonResponse);
					book = parseBook(book, itemTemp);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		GoogleBooksSearch enricher = BookStores.googleBooks;
		if (enricher != null)
		{
			enricher.fillFromIsbn(book);
		}
		return book;
	}

	@Override
	public final BookList search(HashMap uriParams)
	{
		String terms = HtmlUtils.urlEncode((String) uriParams.get("query"));
		if (terms == null) terms = "";

		String temp = (String) uriParams.get("page");
		// A missing or empty page means page 1; the number goes straight into the URL path, so
		// query "java" with page 2 gives .../search/java/2.
		int page = (temp == null || temp.isEmpty()) ? 1 : Integer.parseInt(temp);

		String uri = "https://api.itbook.store/1.0/search/QQQ/PPP".replace("QQQ", terms);
		uri = uri.replace("PPP", page + "");
		String jsonResponse = HttpClient.instance.get(uri);

		// no result from API, return quickly
		if (jsonResponse == null || jsonResponse.length() <= 2) return null;

		try
		{
			JSONObject resultsJson = new JSONObject(jsonResponse);
			JSONArray data = resultsJson.optJSONArray("books");
			if (data != null)
			{
				// "total" sizes the list; nothing is sliced, so each API page is returned as it
				// comes.
				int maxSize = resultsJson.optInt("total");
				BookList bookList = new BookList(maxSize);
				for (int i = 0; i < data.length(); i++)
				{
					JSONObject itemTemp = data.getJSONObject(i);
					BookVolume book = parseBook(null, itemTemp);
					bookList.addBook(book);
				}
				return bookList;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public final BookVolume parseBook(BookVolume volume, JSONObject item)
	{
		// A null volume means a search hit; a given volume is filled in place, as fetchDetails
		// does.
		if (volume == null) volume = new BookVolume();

		volume.putJsonValue(item, "title", "title");
		volume.putIfPresent("subtitle", BookVolume.findJsonValue(item, "subtitle"));
		volume.putIfPresent("publisher", BookVolume.findJsonValue(item, "publisher"));
		volume.putIfPresent("publishedDate", BookVolume.findJsonValue(item, "year"));

		volume.putIfPresent("thumbnail", BookVolume.findJsonValue(item, "image"));
		volume.putIfPresent("image", BookVolume.findJsonValue(item, "image"));
		volume.putIfPresent("identifier_ISBN_13", BookVolume.findJsonValue(item, "isbn13"));
		volume.putIfPresent("identifier_ISBN_10", BookVolume.findJsonValue(item, "isbn10"));

		volume.putIfPresent("authors", BookVolume.findJsonValue(item, "authors"));
		volume.putIfPresent("description", BookVolume.findJsonValue(item, "desc"));
		JSONObject obj = item.optJSONObject("pdf");
		if(obj != null)
		{
			// Only the first key of the "pdf" object, in its iteration order, supplies the preview
			// link.
			String key = (String) obj.keys().next();
			if(key != null) volume.putIfPresent("preview", obj.optString(key));
		}
		volume.putIfPresent("description", BookVolume.findJsonValue(item, "desc"));

		String isbn = volume.getValue("identifier_ISBN_13");
		if (isbn != null)
		{
			// The ISBN-13 replaces "XXX" in linkTemplate to form the store page link, and is
			// appended to the books endpoint for the detail request.
			volume.putIfPresent("link", linkTemplate.replace("XXX", isbn));
			volume.putIfPresent("detail_url", "https://api.itbook.store/1.0/books/"
																											+ isbn);
		}

		// The offer is made only while the volume has no price yet, so parsing the detail answer
		// after a search hit adds no second offer.
		if (volume.getValue("price") == null)
		{
			volume.putIfPresent("price", BookVolume.findJsonValue(item, "price"));
			String price = volume.getValue("price");
			if (price != null && !price.isEmpty())
			{
				// "$" is replaced by "USD", so "$29.99" becomes "USD29.99".
				Offer offer = new Offer(volume.getValue("link"),
																price.replace("$", "USD"), title, countries,
																flagResource, true);
				volume.addOffer(offer);
			}
		}
		return volume;
	}
}
