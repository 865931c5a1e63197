/*
 * A generic holder whose result type the caller picks; a field absent from the answer stays null.
 */
package com.mobile.network.bean;

import java.io.Serializable;

/**
 * The envelope of one answer: result on success, message on failure.
 */
public class ResponseBean<T> implements Serializable {

    public T result;

    public String message;
}
