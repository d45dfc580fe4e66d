/*
 * Pairs one category with the session items listed under it; both are set only in the constructor
 * and exposed through getters, with no setters to change them.
 */
package com.ixranor.encode.sessionindex.model;

import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.SessionCategoryItem;

import java.util.List;

public class SessionIndexCategory {
	private Category category;
	private List<SessionCategoryItem> items;
	
	public SessionIndexCategory(Category category, List<SessionCategoryItem> items) {
		this.category = category;
		this.items = items;
	}
	
	public Category getCategory() {
		return category;
	}
	
	public List<SessionCategoryItem> getItems() {
		return items;
	}
}
