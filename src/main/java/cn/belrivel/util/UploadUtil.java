package cn.belrivel.util;

/**
 * The older screens' name for UploadClient.
 */
public class UploadUtil extends UploadClient {
}
