package com.belrivel.simple.http;

/**
 * A request that RequestQueue holds, answering with a T.
 */
public interface IRequest<T> {
}
