/*
 * Holds a paged response with a numeric code, a message, and a result holding a list of items plus
 * a next_id string; Gson fills the fields, passing result and items through a custom adapter.
 */
package com.mobile.network.bean;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

public class ResponseNextBean<T> implements Serializable {

    public int code;

    /**
     * Gson reads this field with EmptyStringAsNullTypeAdapter instead of its default reflective
     * adapter.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public Result<T> result;

    public String message;

    /**
     * A null message prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();
	sb.append("ResponseNextBean{");
	sb.append("code=");
	sb.append(code);
	sb.append(", result=");
	sb.append(result);
	sb.append(", message='");
	sb.append(message);
	sb.append('\'');
	sb.append('}');
	return sb.toString();
    }

    public static class Result<T> implements Serializable {

	/**
	 * The items list uses the same adapter as the outer result field.
	 */
	@JsonAdapter(EmptyStringAsNullTypeAdapter.class)
	public List<T> items;

	public String next_id;

	@Override
	public String toString() {
	    final StringBuilder sb = new StringBuilder("Result{");
	    sb.append("items=").append(items);
	    sb.append(", next_id='").append(next_id).append('\'');
	    sb.append('}');
	    return sb.toString();
	}
    }
}
