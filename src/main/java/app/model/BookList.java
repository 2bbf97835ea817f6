package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Book list
 */
public final class BookList implements Serializable {
	public final ArrayList<BookVolume> books = new ArrayList<>();
	public int totalResults;

	public BookList(int totalResults) {
		this.totalResults = totalResults;
	}

	public void addBook(BookVolume book) {
		books.add(book);
	}

	/**
	 * The new list keeps this list's totalResults. At most pageSize books
	 * from start are copied, and a start past the end yields an empty list.
	 */
	public BookList subList(int start, int pageSize) {
		BookList bookList = new BookList(totalResults);
		for (int i = start; i < start + pageSize && i < books.size(); i++) {
			BookVolume nextItem = books.get(i);
			bookList.books.add(nextItem);
			if (i == start + pageSize - 1) {
				break;
			}
		}
		return bookList;
	}
}
