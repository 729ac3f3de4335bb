/*
 * List definition that splits a string on delimiter characters and parses each token with a
 * supplied element parser. Each element passes through validateListValue before it is added, and
 * validateValue then sees the whole list.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ConfDefinitionList<T>  extends AConfDefinition<List<T>> 
	implements ConfValueValidator<List<T>>, ConfValueParser<List<T>>{

	
	/**
	 * StringTokenizer treats each character here as its own delimiter, so ",;" splits on either
	 * comma or semicolon.
	 */
	private final String delimetr;

	private final ConfValueParser<T> listValueParser;
	
	public ConfDefinitionList(final String key, final String delimetr, final ConfValueParser<T> listValueParser, final List<T> defaultValue) {
		super(key, defaultValue);

		this.delimetr = delimetr;
		this.listValueParser = listValueParser;
	}
	
	public List<T> parseValue(String value) throws Exception {
		List<T> res = new ArrayList<T>();
		// Empty tokens are skipped: "a,,b" with "," yields two elements, and "" yields an empty
		// list. The first parse failure aborts the whole list.
		for (StringTokenizer st = new StringTokenizer(value, delimetr); st.hasMoreTokens();) {
			String token = st.nextToken();
			res.add(
				validateListValue(
					listValueParser.parseValue(token)
				)
			);
		}
		return res;
	}

	/**
	 * Per-element hook applied after parsing; by default it passes the element through.
	 */
	public T validateListValue(T value) throws Exception {
		return value;
	}

	@Override
	public List<T> validateValue(List<T> value) throws Exception {
		return value;
	}
	
	@Override
	public String toString() {
		return "List:" + super.toString();
	}

	@Override
	public ConfValueParser<List<T>> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<List<T>> getValidator() {
		return this;
	}
}
