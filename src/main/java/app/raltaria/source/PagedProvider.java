package app.raltaria.source;

import android.os.Bundle;

import app.model.BookList;
import app.model.BookVolume;

import com.brodski.android.raltaria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Provides search results split in pages. */
public abstract class PagedProvider extends SearchProvider {

public int logo;
public String siteUrl;
public int requestSize = 12;
public int pageSize = 12;

public Map getHeaders() {
	return null;
}

public final int[] defaultTabs = new int[]{ R.string.overview, R.string.offers, R.string.author };

/** Returns the detail tabs, leaving out author and offers tabs when the book has none. */
public final int[] getTabIds( BookVolume book ) {
	final List<Integer> tabs = new ArrayList();
	for( int tab : defaultTabs ) {
		boolean addTab = true;
		// The author tab is dropped only when the book has no authors, and the offers tab only when
		// it has no offers.
		addTab = tab != R.string.author || !book.authorList.isEmpty() ? addTab : false;
		addTab = tab != R.string.offers || !book.offers.isEmpty() ? addTab : false;
		if( addTab ) tabs.add( tab );
	}
	final int[] array = new int[ tabs.size() ];
	for( int i = 0; i < tabs.size(); i++ ) {
		array[ i ] = tabs.get( i ).intValue();
	}
	return array;
}

/** Maps a displayed page number to the page requested from the provider. */
public final int getPageIndex( String page ) {
	int inputIndex = page == null ? 1 : Integer.parseInt( page );
	// One request covers ceil(requestSize / pageSize) displayed pages; with requestSize 24 and
	// pageSize 12, displayed pages 1 and 2 map to request 1 and page 3 to request 2.
	return ( ( inputIndex - 1 ) / ( ( requestSize - 1 ) / pageSize + 1 ) ) + 1;
}
/** Offset of a displayed page inside the page requested from the provider. */
public final int getPageOffset( String page ) {
	int inputIndex = page == null ? 1 : Integer.parseInt( page );
	// Pairs with getPageIndex: with requestSize 24 and pageSize 12, displayed page 2 gives offset
	// 12. A non-numeric page throws NumberFormatException.
	return ((inputIndex-1) % ((requestSize - 1) / pageSize + 1)) * pageSize;
}

/** Searches Books by key-value pairs, mapping between params and keys specific to each Provider. */
public abstract BookList search( HashMap<String, String> params );
/** Returns a map between the common key names and the specific ones required by each provider */
public abstract HashMap<String, String> getParamMap();
/** The search fields this provider takes: the keys of its param map. */
public final Set<String> getSearchFields() {
	return getParamMap().keySet();
}
/** Fetch extra details from the web for the given Book. */
public abstract BookVolume fetchDetails( BookVolume book );

/** Search form tabs offered by providers. */
public static final int[] searchTabs = { R.string.search_simple, R.string.search_advanced };
public static final int[] simpleTabs = { R.string.search_simple };

public final BookList searchBundle( Bundle params ) {
	HashMap<String, String> map = new HashMap<String, String>();
	for( String key : params.keySet() ) {
		String value = params.getString( key );
		// Only string values are copied; other bundle values come back null from getString and are
		// skipped.
		if( value != null ) {
			map.put( key, value.toString() );
		}
	}
	BookList books = search( map );
	return books;
}// end searchBundle()
}
