package com.dalletia.operating.http;

/**
 * Base of every body the operating server returns.
 */
public class BaseResponse {
}
